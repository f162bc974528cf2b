/*
 * Reloads bid info when the auction countdown ends, unless the activity is already finishing.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;
import com.rennevel.aldalor.netauction.weight.TimeCount;

/**
 * 出价页倒计时结束（开拍或拍卖结束）时重新获取出价信息，页面按新的状态刷新。
 */
public class CountdownFinishListener implements TimeCount.OnFinishListener {

    private final AuctionActivity activity;

    public CountdownFinishListener(AuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            AuctionActivity.refreshBidInfo(activity);
        }
    }
}
