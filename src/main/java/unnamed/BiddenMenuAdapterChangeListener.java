/*
 * When the swipe menu list reports that its menu adapter changed, BiddenActivity's adapter is
 * notified so the rows redraw.
 */
package unnamed;

import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BiddenActivity;

/**
 * 侧滑菜单的适配器变化时刷新出价记录列表。
 */
public class BiddenMenuAdapterChangeListener implements SwipeMenuListView.OnMenuAdapterChange {
    private final BiddenActivity activity;

    public BiddenMenuAdapterChangeListener(BiddenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuAdapterChange() {
        BiddenActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
