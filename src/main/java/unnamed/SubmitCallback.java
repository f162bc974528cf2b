/*
 * Handles the registration submit result for two activity types; each constructor sets exactly one
 * field, and host() picks that one for toasts. Only the legacy activity gets a loading dialog,
 * shown in onStart and dismissed in onFinish. On success the legacy page shows its submit dialog
 * through a static helper and the newer page calls its own showSubmittedDialog, while a null
 * result or non-zero code shows the server message or a retry prompt.
 */
package unnamed;

import android.app.Activity;

import com.rennevel.aldalor.netauction.bean.Result;

/**
 * 在线签约提交的结果：成功时弹出“信息已提交，24小时内审核”的提示框（确认后关闭页面）；失败时提示原因。
 */
public class SubmitCallback extends RequestCallback<Result<Object>> {

    private com.rennevel.aldalor.netauction.ui.account.RegisterActivity legacyActivity;
    private com.aldalor.netauction.account.register.RegisterActivity activity;

    public SubmitCallback(com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity) {
        this.legacyActivity = activity;
    }

    public SubmitCallback(com.aldalor.netauction.account.register.RegisterActivity activity) {
        this.activity = activity;
    }

    private Activity host() {
        // Falls back to the newer activity when the legacy field is null; only one of the two is
        // ever non-null, because each constructor sets a single field.
        return legacyActivity != null ? legacyActivity : activity;
    }

    @Override
    public void onStart() {
        if (legacyActivity != null) {
            com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getLoadingDialog(legacyActivity).show();
        }
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "提交失败，请重试", host());
            return;
        }
        if (legacyActivity != null) {
            com.rennevel.aldalor.netauction.ui.account.RegisterActivity.showSubmitDialog(legacyActivity);
        } else {
            activity.showSubmittedDialog();
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ErrorHandler.handleError(error, code, msg);
    }

    @Override
    public void onFinish() {
        // Guarded on legacyActivity because this callback never shows a loading dialog for the
        // newer activity type.
        if (legacyActivity != null && !legacyActivity.isFinishing()) {
            com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getLoadingDialog(legacyActivity).dismiss();
        }
    }
}
