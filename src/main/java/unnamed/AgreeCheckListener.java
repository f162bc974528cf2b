/*
 * Re-evaluates the loan form's submit button whenever the agreement box toggles, passing whether
 * the entered loan sum is above zero together with the new checked state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyForLoanActivity;

/**
 * 勾选/取消勾选贷款协议：提交按钮只在协议已同意且贷款额有效时可用。
 */
public class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ApplyForLoanActivity activity;

    public AgreeCheckListener(ApplyForLoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setSubmitEnabled(ApplyForLoanActivity.getLoanSumFrom(activity, false) > 0, isChecked);
    }
}
