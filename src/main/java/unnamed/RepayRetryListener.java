/*
 * Retry click handler that reloads the repayment list.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.finance.individual.RepayOrderActivity;

/**
 * 出错页点“重新加载”。
 */
public class RepayRetryListener implements View.OnClickListener {

    private final RepayOrderActivity activity;

    public RepayRetryListener(RepayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes false, unlike the pull-to-refresh listener, which passes true.
        RepayOrderActivity.loadRepayments(activity, false);
    }
}
