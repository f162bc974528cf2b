/*
 * Turns the checked position of the day selector into a loan period in days, then recomputes the
 * fee from the current loan sum.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.weight.ProgressDay;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyForLoanActivity;

/**
 * 选择贷款期限（三档：10、20、30 天）后按新期限重算手续费和首付款。
 */
public class LoanPeriodListener implements ProgressDay.OnDayCheckedListener {

    private final ApplyForLoanActivity activity;

    public LoanPeriodListener(ApplyForLoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDayChecked(View button, int progress) {
        // Progress 0, 1 and 2 give 10, 20 and 30 days.
        activity.loanPeriodDays = (progress + 1) * 10;
        ApplyForLoanActivity.recalculateFeeFor(activity, ApplyForLoanActivity.getLoanSumFrom(activity, false));
    }
}
