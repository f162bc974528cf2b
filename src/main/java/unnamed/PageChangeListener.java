/*
 * Page listener for the image viewer window: on each selected page it copies the adapter's page
 * title into both description views. It shows an arrow only where there is another page in that
 * direction.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.detection.ViewImageWindow;

/**
 * 看图窗口翻页：两处说明换成当前图片的标题，到第一张隐藏左箭头、到最后一张隐藏右箭头。
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final ViewImageWindow window;

    public PageChangeListener(ViewImageWindow window) {
        this.window = window;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        CharSequence title = ViewImageWindow.getAdapter(window).getPageTitle(position);
        ViewImageWindow.getDefectDesc(window).setText(title);
        ViewImageWindow.getImageDesc(window).setText(title);
        // The count comes from the defect list, which must match the pager's page count. With 3
        // items, position 0 hides the left arrow, and position 2 hides the right one because 2 < 2
        // fails.
        int count = ViewImageWindow.getDefects(window).size();
        ViewImageWindow.getLeftButton(window).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        ViewImageWindow.getRightButton(window).setVisibility(position < count - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
