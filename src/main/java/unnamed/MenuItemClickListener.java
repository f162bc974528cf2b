/*
 * Passes the row position to the fragment, which toggles that car's collection. The menu item
 * index is ignored because MenuCreator builds only one item.
 */
package unnamed;

import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenu;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 点侧滑菜单的“收藏/取消收藏”：切换该车的收藏状态，菜单随后收起。
 */
public class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    private final CommonFragment fragment;

    public MenuItemClickListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        fragment.toggleCollection(position);
        return false;
    }
}
