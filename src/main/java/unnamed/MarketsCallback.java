/*
 * Fetches the markets for the account.register RegisterActivity and keeps the loading dialog up
 * for the whole request. On success it stores the list in the public markets field, which
 * MarketSelectListener indexes into, and opens the picker with it.
 */
package unnamed;

import com.aldalor.netauction.account.register.RegisterActivity;
import com.aldalor.netauction.core.model.Market;
import com.aldalor.netauction.core.model.Result;

import java.util.List;

/**
 * 所选城市的市场列表：记下列表并弹出市场选择（末尾附“其他”）。
 */
public class MarketsCallback extends RequestCallback<Result<List<Market>>> {

    private final RegisterActivity activity;

    public MarketsCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    protected void onSuccess(Result<List<Market>> result) {
        if (result == null || result.getResultCode() != 0) {
            // Error results go to AppUtils.handleResultError. A null result is dropped without any
            // message.
            if (result != null) {
                AppUtils.handleResultError(result, activity);
            }
            return;
        }
        activity.markets = result.getResultData();
        activity.showMarketPicker(activity.markets);
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }
}
