/*
 * Click handler for the next-image arrow in the image viewer window.
 */
package unnamed;

import android.view.View;

import com.aldalor.netauction.detection.ViewImageWindow;

/**
 * 看图弹窗的右箭头：翻到下一张，已是最后一张时不动。
 */
public class RightClickListener implements View.OnClickListener {

    private final ViewImageWindow window;

    public RightClickListener(ViewImageWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        int current = ViewImageWindow.getViewPager(window).getCurrentItem();
        // getCount() - 1 is the last index. With 5 images, current 3 moves to 4, and current 4
        // leaves the pager where it is.
        if (current < ViewImageWindow.getAdapter(window).getCount() - 1) {
            ViewImageWindow.getViewPager(window).setCurrentItem(current + 1);
        }
    }
}
