/*
 * Handles the confirm button of the registration dialog by closing the dialog and finishing the
 * register activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.aldalor.netauction.account.register.RegisterActivity;

/**
 * 注册资料已提交的提示框“确认”：关闭提示并退出注册页。
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener {

    private final RegisterActivity activity;

    public DialogConfirmListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing before finish closes the dialog while its window is still attached.
        dialog.dismiss();
        activity.finish();
    }
}
