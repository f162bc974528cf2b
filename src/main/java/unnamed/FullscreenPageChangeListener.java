/*
 * Page change listener that updates the window's caption and arrow buttons whenever a page is
 * selected; the two scroll callbacks do nothing.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.ui.report.FullscreenWindow;

/**
 * 全屏看图翻页：说明换成当前图片的标题，到第一张隐藏左箭头、到最后一张隐藏右箭头。
 */
public class FullscreenPageChangeListener implements ViewPager.OnPageChangeListener {

    private final FullscreenWindow window;

    public FullscreenPageChangeListener(FullscreenWindow window) {
        this.window = window;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The caption comes from the adapter's page title for the selected position.
        FullscreenWindow.getDescView(window).setText(FullscreenWindow.getAdapter(window).getPageTitle(position));
        int count = FullscreenWindow.getAdapter(window).getCount();
        // With 3 pages, position 0 hides only the left arrow, 1 shows both and 2 hides only the
        // right; with one page both are hidden.
        FullscreenWindow.getLeftButton(window).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        FullscreenWindow.getRightButton(window).setVisibility(position < count - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
