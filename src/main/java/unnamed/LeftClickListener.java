/*
 * Moves the image viewer's pager back one image on a left-arrow click; at the first image nothing
 * happens.
 */
package unnamed;

import android.view.View;

import com.aldalor.netauction.detection.ViewImageWindow;

/**
 * 看图窗口的左箭头：翻到上一张。
 */
public class LeftClickListener implements View.OnClickListener {

    private final ViewImageWindow window;

    public LeftClickListener(ViewImageWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The current item is read on each click, so the arrow stays correct after the user
        // swipes.
        int current = ViewImageWindow.getViewPager(window).getCurrentItem();
        if (current > 0) {
            ViewImageWindow.getViewPager(window).setCurrentItem(current - 1);
        }
    }
}
