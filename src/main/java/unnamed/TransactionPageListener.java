/*
 * Keeps the tab strip in step with the ViewPager. While the user swipes, the slider follows the
 * scroll fraction. Once a page settles, the RadioGroup button with the same index is checked.
 */
package unnamed;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.TransactionFragment;

/**
 * 翻页时移动标签下的滑块，停在某页时选中对应的类别按钮。
 */
public class TransactionPageListener implements ViewPager.OnPageChangeListener {

    private final TransactionFragment fragment;

    public TransactionPageListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 to 1 between page position and position + 1, so the slider
        // moves continuously rather than jumping.
        TransactionFragment.getTabView(fragment).setOffset(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        RadioGroup group = TransactionFragment.getTypeRadioGroup(fragment);
        // Guards against more pages than buttons; an extra page leaves the selection as it was.
        if (position < group.getChildCount()) {
            // If TransactionTabListener is attached, this check reaches it. That listener skips
            // setCurrentItem because the pager is already on this index, so the two do not loop.
            group.check(group.getChildAt(position).getId());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
