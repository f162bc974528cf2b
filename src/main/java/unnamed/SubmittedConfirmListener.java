/*
 * Confirm handler for the submitted dialog on the legacy registration page: it closes the dialog,
 * turns off draft saving, wipes the stored draft and finishes the page.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * “信息已提交”提示框的“确认”：清掉暂存的注册信息（不再在 onStop 保存）并关闭页面。
 */
public class SubmittedConfirmListener implements DialogInterface.OnClickListener {

    private final com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity;

    public SubmittedConfirmListener(com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Order matters: the skip flag is set before finish so the draft that commit() wipes is
        // not saved again while the page closes; commit() writes synchronously, so the prefs are
        // empty before finish runs.
        com.rennevel.aldalor.netauction.ui.account.RegisterActivity.setSkipSave(activity, true);
        com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getPrefs(activity).edit().clear().commit();
        activity.finish();
    }
}
