/*
 * Retry button of the bid page's error view. It runs the same two steps as a filter change: show
 * progress, then reload from page 1.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BiddenActivity;

/**
 * 出错页点“重新加载”：从第 1 页重新加载。
 */
public class BiddenProgressRefreshListener implements View.OnClickListener {
    private final BiddenActivity activity;

    public BiddenProgressRefreshListener(BiddenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BiddenActivity.getProgressLayout(activity).showProgress();
        BiddenActivity.loadBids(activity, 1, false);
    }
}
