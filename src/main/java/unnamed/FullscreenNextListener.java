/*
 * Click listener that moves the window's image pager forward by one page.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.report.FullscreenWindow;

/**
 * 全屏看图的右箭头：翻到下一张。
 */
public class FullscreenNextListener implements View.OnClickListener {

    private final FullscreenWindow window;

    public FullscreenNextListener(FullscreenWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        int current = FullscreenWindow.getImagePager(window).getCurrentItem();
        // Does nothing without an adapter or on the last page, e.g. with 5 images item 4 stays
        // where it is.
        if (FullscreenWindow.getAdapter(window) != null && current < FullscreenWindow.getAdapter(window).getCount() - 1) {
            FullscreenWindow.getImagePager(window).setCurrentItem(current + 1);
        }
    }
}
