/*
 * Keeps the tab indicator and the module buttons in step with the pager: scroll progress moves the
 * indicator smoothly, and a settled page checks the matching radio button.
 */
package unnamed;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.ui.report.ReportActivity;

/**
 * 翻页时移动标签下的滑块，停在某页时选中对应的模块按钮。
 */
public class ReportPageChangeListener implements ViewPager.OnPageChangeListener {

    private final ReportActivity activity;

    public ReportPageChangeListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 to 1 between position and the next page, e.g. position 2 with
        // offset 0.5 is halfway to page 3.
        ReportActivity.getTabView(activity).setOffset(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        RadioGroup group = ReportActivity.getModuleGroup(activity);
        // A page past the last button checks nothing instead of reading a missing child; page
        // order must match the button order.
        if (position < group.getChildCount()) {
            group.check(group.getChildAt(position).getId());
        }
    }

    /**
     * Scroll state changes are not needed here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
