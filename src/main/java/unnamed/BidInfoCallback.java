/*
 * Turns a bid-information request's outcome into toasts on AuctionActivity. A reply with result
 * code 0 shows nothing here. The firstLoad flag, fixed at construction, picks the wording for a
 * transport error.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.BidInformation;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;

/**
 * 出价信息的结果：失败时提示原因（首次加载失败时提示网络）。出价页自身的显示由页面完成。
 */
public class BidInfoCallback extends RequestCallback<Result<BidInformation>> {
    private final AuctionActivity activity;
    private final boolean firstLoad;

    public BidInfoCallback(AuctionActivity activity, boolean firstLoad) {
        this.activity = activity;
        this.firstLoad = firstLoad;
    }

    @Override
    protected void onSuccess(Result<BidInformation> result) {
        // A null result and any nonzero code both count as failure; the server's message is shown
        // when present, otherwise a fixed fallback text.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null && result.getResultMessage() != null ? result.getResultMessage() : "获取出价信息失败", activity);
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast(firstLoad ? "您的网络不太顺畅~" : "刷新出价信息失败", activity);
    }
}
