/*
 * Calls the fragment's refreshAdapter each time the swipe list reports that its menu adapter has
 * changed.
 */
package unnamed;

import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 侧滑菜单的适配器变化时刷新拍卖列表。
 */
public class MenuAdapterChangeListener implements SwipeMenuListView.OnMenuAdapterChange {

    private final CommonFragment fragment;

    public MenuAdapterChangeListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuAdapterChange() {
        fragment.refreshAdapter();
    }
}
