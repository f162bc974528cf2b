/*
 * Handles the reply to a bid submission on AuctionActivity. A zero result code toasts the bid
 * price and calls AuctionActivity.refreshBidInfo. Any other reply toasts the server message, or a
 * fallback when it is null.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;

/**
 * 出价结果：成功时提示并重新获取出价信息（价格、状态随之刷新），失败时提示原因。
 */
public class BidSubmitCallback extends RequestCallback<Result<Object>> {
    private final AuctionActivity activity;
    private final String price;
    private final String auctionCarId;

    public BidSubmitCallback(AuctionActivity activity, String price, String auctionCarId) {
        this.activity = activity;
        this.price = price;
        this.auctionCarId = auctionCarId;
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        if (result != null && result.getResultCode() == 0) {
            ToastHelper.showToast("出价成功：" + price + "元", activity);
            // This callback updates no views itself; the new price and state reach the page only
            // through this refresh.
            AuctionActivity.refreshBidInfo(activity);
        } else {
            ToastHelper.showToast(result != null && result.getResultMessage() != null ? result.getResultMessage() : "出价失败", activity);
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // error, code and msg are ignored; every transport failure gives the same network toast.
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }
}
