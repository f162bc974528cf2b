/*
 * Dialog button handler that closes the dialog and then finishes the loan application screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyForLoanActivity;

/**
 * 贷款被拒提示框的“返回个人中心”：关闭申请页。
 */
public class RejectNegativeListener implements DialogInterface.OnClickListener {

    private final ApplyForLoanActivity activity;

    public RejectNegativeListener(ApplyForLoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog is not left attached to an activity that is finishing.
        dialog.dismiss();
        activity.finish();
    }
}
