/*
 * Reacts to a filter change in ConditionFragment by showing BiddenActivity's progress view and
 * reloading the bid records from page 1.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.auction.ConditionFragment;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BiddenActivity;

/**
 * 筛选条件变了：从第 1 页按新条件重新加载（条件在请求时从筛选栏读取）。
 */
public class BiddenConditionListener implements ConditionFragment.ConditionChangeListener {
    private final BiddenActivity activity;

    public BiddenConditionListener(BiddenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConditionChanged(int sortCode, int brandId, int mileageLow, int mileageHigh, int yearLow,
                                   int yearHigh, String grade, String env) {
        // All eight filter arguments are ignored here. Progress is shown before loadBids, and the
        // third argument is false, as in the retry listener.
        BiddenActivity.getProgressLayout(activity).showProgress();
        BiddenActivity.loadBids(activity, 1, false);
    }
}
