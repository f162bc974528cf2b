/*
 * Handles the manager identity check on the register screen. It writes the outcome into the
 * activity's public verified flag and colours the name and ID number fields to match. The loading
 * dialog is shown and dismissed only when showLoading is true, and both onStart and onFinish check
 * that same flag.
 */
package unnamed;

import android.graphics.Color;

import com.aldalor.netauction.account.register.RegisterActivity;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;

/**
 * 负责人姓名与身份证号的核验结果：一致时标记已核验，不一致时两栏标红并提示。
 */
public class ManagerVerifyCallback extends RequestCallback<Result<Object>> {

    private final RegisterActivity activity;
    private final boolean showLoading;

    public ManagerVerifyCallback(RegisterActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void onStart() {
        if (showLoading) {
            activity.loadingDialog.show();
        }
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        // Only code 0 counts as verified. A null result counts as a failure.
        activity.verified = result != null && result.getResultCode() == 0;
        int color = activity.verified ? Color.BLACK : activity.getResources().getColor(R.color.register_first_hint_red);
        activity.managerNameEdit.setTextColor(color);
        activity.cardNumEdit.setTextColor(color);
        if (!activity.verified) {
            // The failure text comes from the server when there is a result, otherwise it is a
            // fixed message.
            ToastHelper.showToast(result != null ? result.getResultMessage() : "身份核验失败", activity);
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // A network error also clears verified, so an earlier success does not outlive a failed
        // recheck. The field colours stay as they were.
        activity.verified = false;
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }

    @Override
    public void onFinish() {
        if (showLoading) {
            activity.loadingDialog.dismiss();
        }
    }
}
