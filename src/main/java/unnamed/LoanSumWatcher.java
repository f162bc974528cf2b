/*
 * Listens to the loan sum field. Only afterTextChanged acts: it reads the sum, recomputes the fee
 * and updates the submit button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyForLoanActivity;

/**
 * 输入贷款金额时重算手续费和首付款；金额大于 0 且已同意协议时才能提交（提交时再完整校验金额）。
 */
public class LoanSumWatcher implements TextWatcher {

    private final ApplyForLoanActivity activity;

    public LoanSumWatcher(ApplyForLoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes true, where LoanPeriodListener passes false; what the flag changes is decided in
        // getLoanSumFrom.
        int loanSum = ApplyForLoanActivity.getLoanSumFrom(activity, true);
        ApplyForLoanActivity.recalculateFeeFor(activity, loanSum);
        activity.setSubmitEnabled(loanSum > 0, activity.agreeContractCheck.isChecked());
    }
}
