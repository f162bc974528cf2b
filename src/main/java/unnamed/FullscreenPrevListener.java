/*
 * Moves the full-screen image pager back one page when its left arrow is clicked, reading the
 * pager through FullscreenWindow's static accessor.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.report.FullscreenWindow;

/**
 * 全屏看图的左箭头：翻到上一张。
 */
public class FullscreenPrevListener implements View.OnClickListener {

    private final FullscreenWindow window;

    public FullscreenPrevListener(FullscreenWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // At item 0 the click does nothing, so the pager is never asked for item -1.
        int current = FullscreenWindow.getImagePager(window).getCurrentItem();
        if (current > 0) {
            FullscreenWindow.getImagePager(window).setCurrentItem(current - 1);
        }
    }
}
