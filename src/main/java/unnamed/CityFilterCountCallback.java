/*
 * Handles the count request for the chosen cities in the filter. A valid integer count is handed
 * to the activity to show. A failed result shows its message, and any request error shows one
 * fixed network message.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.common.FilterActivity;

/**
 * 按所选城市筛选时符合条件的车辆数（resultData 为数量），显示在确定按钮上。
 */
public class CityFilterCountCallback extends RequestCallback<Result<Integer>> {

    private final FilterActivity activity;

    public CityFilterCountCallback(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<Integer> result) {
        // A null count is treated as failure even when the code is 0, so showResultCount always
        // gets a value.
        if (result == null || result.getResultCode() != 0 || result.getResultData() == null) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            return;
        }
        FilterActivity.showResultCount(activity, result.getResultData());
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // The error details are not used; the user always sees the same network message.
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }
}
