/*
 * Switches pull-to-refresh off when a list row starts to swipe and back on when the swipe ends.
 * The refresh view is looked up again on each call from the fragment's current view. A fragment
 * with no view yet, or one already destroyed, is skipped without error.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 侧滑某一行时关掉下拉刷新，滑完再打开，免得两个手势冲突。
 */
public class SwipeListener implements SwipeMenuListView.OnSwipeListener {

    private final CommonFragment fragment;

    public SwipeListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    private PullToRefreshBase<?> refreshView() {
        return fragment.getView() == null ? null
                : (PullToRefreshBase<?>) fragment.getView().findViewById(R.id.auction_listview);
    }

    @Override
    public void onSwipeStart(int position) {
        PullToRefreshBase<?> refreshView = refreshView();
        if (refreshView != null) {
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onSwipeEnd(int position) {
        PullToRefreshBase<?> refreshView = refreshView();
        if (refreshView != null) {
            // Restores PULL_FROM_START whatever mode the view had before the swipe, so a list set
            // to any other mode ends up pull-from-start only.
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
