/*
 * Pull-to-refresh handler for the auction list that reloads page 1 with page size 10.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 拍卖列表下拉刷新：从第 1 页重新加载。
 */
public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    private final CommonFragment fragment;

    public PullRefreshListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // Same page and size as the retry listener, but the last argument is true where the retry
        // path passes false.
        fragment.onStateChanged(1, 10, true);
    }
}
