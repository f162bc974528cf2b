/*
 * Routes the city list response to the city switch screen: a valid result shows the regions, while
 * a bad result code or a transport error shows the retryable error state.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Region;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.common.SwitchCityActivity;

import java.util.List;

/**
 * 可选城市列表的结果：显示城市和各城市的车辆数；失败时显示可重试的错误页。
 */
public class RegionsCallback extends RequestCallback<Result<List<Region>>> {

    private final SwitchCityActivity activity;

    public RegionsCallback(SwitchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<List<Region>> result) {
        if (result == null || result.getResultCode() != 0) {
            // Prefers the server's message; a null result or null message falls back to a fixed
            // text.
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "接口异常", activity);
            SwitchCityActivity.showLoadError(activity);
            return;
        }
        // The data list is handed over as is, even if null.
        SwitchCityActivity.showRegions(activity, result.getResultData());
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // Transport errors show the error page without a toast, unlike a bad result code.
        SwitchCityActivity.showLoadError(activity);
    }
}
