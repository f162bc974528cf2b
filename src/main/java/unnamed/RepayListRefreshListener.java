/*
 * Pull-to-refresh handler for the repayment list.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.finance.individual.RepayOrderActivity;

/**
 * 下拉刷新未还款列表。
 */
public class RepayListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final RepayOrderActivity activity;

    public RepayListRefreshListener(RepayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passes true, where the retry listener passes false.
        RepayOrderActivity.loadRepayments(activity, true);
    }
}
