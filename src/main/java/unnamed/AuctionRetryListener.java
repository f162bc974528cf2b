/*
 * Retry button handler: each click calls AuctionActivity.refreshBidInfo with the activity given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;

/**
 * 出价页加载失败后点“重新加载”：重新获取出价信息。
 */
public class AuctionRetryListener implements View.OnClickListener {
    private final AuctionActivity activity;

    public AuctionRetryListener(AuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuctionActivity.refreshBidInfo(activity);
    }
}
