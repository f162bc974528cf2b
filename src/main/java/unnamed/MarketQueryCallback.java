/*
 * Fetches the markets for RegisterActivity and shows the loading dialog from onStart until
 * onFinish. On success it stores the list through setMarkets before showMarketList, so
 * MarketPickListener later resolves wheel indexes against this same list.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Market;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.account.RegisterActivity;

import java.util.List;

/**
 * 所选城市的市场列表：记下列表并弹出市场选择（末尾附“其他”）。
 */
public class MarketQueryCallback extends RequestCallback<Result<List<Market>>> {

    private final RegisterActivity activity;

    public MarketQueryCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        RegisterActivity.getLoadingDialog(activity).show();
    }

    @Override
    protected void onSuccess(Result<List<Market>> result) {
        // On failure the server message or a fixed text is shown, and any markets stored earlier
        // are kept.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            return;
        }
        RegisterActivity.setMarkets(activity, result.getResultData());
        RegisterActivity.showMarketList(activity, result.getResultData());
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }

    @Override
    public void onFinish() {
        RegisterActivity.getLoadingDialog(activity).dismiss();
    }
}
