/*
 * Positive-button handler that dismisses its dialog and then finishes the register activity it was
 * built with.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * “信息已成功提交”提示框的“确定”：关闭注册页。
 */
public class SuccessDialogListener implements DialogInterface.OnClickListener {

    private final com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity activity;

    public SuccessDialogListener(com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
