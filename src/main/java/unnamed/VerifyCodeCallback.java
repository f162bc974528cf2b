/*
 * Handles the result of a verification code request from the credit application screen. It shows a
 * confirmation or the server message, sends request errors to ErrorHandler and closes the loading
 * dialog in onFinish.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;

/**
 * 获取短信验证码的结果：成功时提示已发送，失败时提示原因；结束后关掉加载框。
 */
public class VerifyCodeCallback extends RequestCallback<Result<Object>> {

    private final ApplyCreditActivity activity;
    private final LoadingDialog loadingDialog;

    public VerifyCodeCallback(ApplyCreditActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        if (result == null || result.getResultCode() != 0) {
            // Falls back to fixed text when either the result or its message is null, so the toast
            // always has text.
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "接口异常", activity);
            return;
        }
        ToastHelper.showToast("验证码已发送", activity);
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ErrorHandler.handleError(error, code, msg);
    }

    @Override
    public void onFinish() {
        // Skipped while the activity is finishing, when the dialog's window may already be going
        // away.
        if (!activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }
}
