/*
 * Hands the row of a tapped swipe menu button to the fragment's cancelCollect.
 */
package unnamed;

import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenu;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 侧滑菜单“取消关注”：取消该车的关注，菜单随后收起。
 */
public class AttentionMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    private final MyAttentionFragment fragment;

    public AttentionMenuItemClickListener(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        MyAttentionFragment.cancelCollect(fragment, position);
        return false;
    }
}
