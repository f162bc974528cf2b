/*
 * Ignores all eight filter values it receives. It looks up the fragment for the activity's current
 * tag and asks it to reload, so that fragment must read the conditions itself.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.rennevel.aldalor.netauction.ui.auction.ConditionFragment;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;

/**
 * 筛选条件改变后，当前 tab 的列表从第 1 页重新加载（列表在请求时从 MainAuctionActivity 读取条件）。
 */
public class FilterConditionListener implements ConditionFragment.ConditionChangeListener {

    private final MainAuctionActivity activity;

    public FilterConditionListener(MainAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConditionChanged(int sortCode, int brandId, int mileageLow, int mileageHigh,
                                   int yearLow, int yearHigh, String grade, String env) {
        BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainAuctionActivity.getCurrentTag(activity));
        // When no fragment is found for the tag, nothing is reloaded.
        if (fragment != null) {
            // 1 is the first page the class comment refers to; 10 and false are passed on
            // unchanged.
            fragment.onStateChanged(1, 10, false);
        }
    }
}
