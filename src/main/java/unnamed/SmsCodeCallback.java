/*
 * Callback for the SMS code request. A result code of 0 shows a sent toast on the register
 * activity. Any other result shows the server message or a generic failure text. Transport errors
 * go to ErrorHandler, and this class shows no toast for them.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;

/**
 * 发送短信验证码的结果：提示已发送或失败原因。
 */
public class SmsCodeCallback extends RequestCallback<Result<Object>> {

    private final com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity;

    public SmsCodeCallback(com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        if (result != null && result.getResultCode() == 0) {
            ToastHelper.showToast("验证码已发送", activity);
        } else {
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "验证码发送失败", activity);
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ErrorHandler.handleError(error, code, msg);
    }
}
