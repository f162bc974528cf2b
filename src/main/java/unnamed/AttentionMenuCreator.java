/*
 * Gives every attention row a swipe menu with one button on a solid colored background.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenu;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuItem;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 关注列表每行的侧滑菜单：一个“取消关注”按钮。
 */
public class AttentionMenuCreator implements SwipeMenuCreator {
    private final MyAttentionFragment fragment;

    public AttentionMenuCreator(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem();
        item.setTitle("取消关注");
        item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // 90 is converted from dp to pixels with the menu's resources, so the button keeps its
        // physical width on any screen density.
        item.setWidth(AppUtils.dpToPx(menu.getContext().getResources(), 90));
        menu.addMenuItem(item);
    }
}
