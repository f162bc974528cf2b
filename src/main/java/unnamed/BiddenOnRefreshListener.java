/*
 * Pull-down refresh of the bid records, restarting from page 1.
 */
package unnamed;


import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BiddenActivity;

/**
 * 下拉刷新出价记录：从第 1 页重新加载。
 */
public class BiddenOnRefreshListener implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
    private final BiddenActivity activity;

    public BiddenOnRefreshListener(BiddenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // The third argument is true here, while the filter-change and retry listeners pass false.
        BiddenActivity.loadBids(activity, 1, true);
    }
}
