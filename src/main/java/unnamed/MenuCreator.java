/*
 * Supplies the one-item swipe menu for each auction row. The item built here is the one
 * MenuItemClickListener reacts to, whatever its index.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenu;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuItem;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 拍卖列表每行的侧滑菜单：一个“收藏”按钮，已收藏的车（行类型非 0）为“取消收藏”。
 */
public class MenuCreator implements SwipeMenuCreator {

    private final CommonFragment fragment;

    public MenuCreator(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem();
        // View type 0 means the car is not collected yet, so the list adapter's view types have to
        // follow the same numbering.
        item.setTitle(menu.getViewType() == 0 ? "收藏" : "取消收藏");
        item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // The width is 90dp, converted to pixels for the device density.
        item.setWidth(AppUtils.dpToPx(menu.getContext().getResources(), 90));
        menu.addMenuItem(item);
    }
}
