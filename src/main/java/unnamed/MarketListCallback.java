/*
 * Stores the market list returned for the chosen city on CopyOfRegisterActivity and hands it to
 * showMarketChooser. No loading dialog is involved.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity;

import java.util.List;

/**
 * 所选城市的市场列表：记下列表，交给页面选择市场（只有一个时直接选中）。
 */
public class MarketListCallback extends RequestCallback<Result<List<CopyOfRegisterActivity.MarketItem>>> {

    private final CopyOfRegisterActivity activity;

    public MarketListCallback(CopyOfRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<List<CopyOfRegisterActivity.MarketItem>> result) {
        // Only the code is checked. The data is stored and passed on as it is, and it may be null.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            return;
        }
        // The list is stored before the chooser opens because MarketSelectListener looks up the
        // picked index in copyActivity.markets.
        activity.markets = result.getResultData();
        activity.showMarketChooser(activity.markets);
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }
}
