/*
 * Turns a checked tab button into a ViewPager move, the reverse direction of
 * TransactionPageListener.
 */
package unnamed;

import android.widget.RadioGroup;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.TransactionFragment;

/**
 * 点类别按钮翻到对应的页。
 */
public class TransactionTabListener implements RadioGroup.OnCheckedChangeListener {

    private final TransactionFragment fragment;

    public TransactionTabListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is a view id, so the button is found and its child index is used. A cleared
        // group, or an id outside the group, gives −1 and is ignored.
        int index = group.indexOfChild(group.findViewById(checkedId));
        // Skipping when the pager is already on that page stops a loop with
        // TransactionPageListener, which checks buttons itself.
        if (index >= 0 && TransactionFragment.getViewPager(fragment).getCurrentItem() != index) {
            TransactionFragment.getViewPager(fragment).setCurrentItem(index);
        }
    }
}
