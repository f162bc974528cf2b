/*
 * Reports the outcome of a verification code request from the register screen. Code 0 gives a
 * confirmation toast, other results go to TextFormatter for their error text, and request errors
 * go to ErrorHandler.
 */
package unnamed;

import com.aldalor.netauction.core.model.Result;

/**
 * 发送短信验证码的结果：提示已发送或失败原因。
 */
public class ValidateCodeCallback extends RequestCallback<Result<Object>> {

    private final com.aldalor.netauction.account.register.RegisterActivity activity;

    public ValidateCodeCallback(com.aldalor.netauction.account.register.RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        // A null result takes the error branch, so TextFormatter.showResultError receives null.
        if (result != null && result.getResultCode() == 0) {
            ToastHelper.showToast("验证码已发送", activity);
        } else {
            TextFormatter.showResultError(result, activity);
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // Errors go only to the shared handler; this screen shows nothing of its own.
        ErrorHandler.handleError(error, code, msg);
    }
}
