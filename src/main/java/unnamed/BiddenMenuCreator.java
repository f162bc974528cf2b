/*
 * Builds the swipe menu behind each bid record row: a single delete item on a fixed RGB
 * background.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenu;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuItem;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BiddenActivity;

/**
 * 出价记录每行的侧滑菜单：一个“删除”按钮。
 */
public class BiddenMenuCreator implements SwipeMenuCreator {
    private final BiddenActivity activity;

    public BiddenMenuCreator(BiddenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem();
        item.setTitle("删除");
        item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // The width is 90 dp converted to pixels with the menu context's resources, so the button
        // keeps its physical size across screen densities.
        item.setWidth(AppUtils.dpToPx(menu.getContext().getResources(), 90));
        menu.addMenuItem(item);
    }
}
