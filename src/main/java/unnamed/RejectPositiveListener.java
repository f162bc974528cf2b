/*
 * Dialog button handler that dismisses the dialog, opens payment for the bid price, then closes
 * the application screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyForLoanActivity;

/**
 * 贷款被拒提示框的“全额支付”：按成交价去支付。
 */
public class RejectPositiveListener implements DialogInterface.OnClickListener {

    private final ApplyForLoanActivity activity;

    public RejectPositiveListener(ApplyForLoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs before finish, so the activity and its bidPrice are still in use while payment is
        // opened.
        ApplyForLoanActivity.openPayMethodFor(activity, activity.bidPrice);
        activity.finish();
    }
}
