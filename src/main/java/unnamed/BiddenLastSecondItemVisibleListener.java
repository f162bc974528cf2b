/*
 * Requests the next page of bid records when the second-to-last row becomes visible.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BiddenActivity;

/**
 * 滑到倒数第二条时加载下一页；已出现“没有更多”页脚时不再请求。
 */
public class BiddenLastSecondItemVisibleListener implements PullToRefreshAdapterViewBase.OnLastSecondItemVisibleListener {
    private final BiddenActivity activity;

    public BiddenLastSecondItemVisibleListener(BiddenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastSecondItemVisible() {
        // The no-more footer has a parent only while it is attached to the list, which
        // BiddenListCallback does after a short page, so nothing is requested past the last page.
        if (BiddenActivity.getNomoreFooter(activity).getParent() == null) {
            BiddenActivity.loadBids(activity, BiddenActivity.getPage(activity) + 1, false);
        }
    }
}
