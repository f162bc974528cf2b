/*
 * Turns the result of sending a verification code into a toast on the registering activity.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity;

/**
 * 发送短信验证码的结果：成功时提示已发送，失败时提示原因。
 */
public class AuthCodeCallback extends RequestCallback<Result<Object>> {
    private final CopyOfRegisterActivity activity;

    public AuthCodeCallback(CopyOfRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        // Success needs both a non-null result and code 0; a null result falls to the fixed
        // fallback message.
        if (result != null && result.getResultCode() == 0) {
            ToastHelper.showToast("验证码已发送，请注意查收", activity);
        } else {
            ToastHelper.showToast(result != null && result.getResultMessage() != null ? result.getResultMessage() : "验证码发送失败", activity);
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // The error, code and message are ignored, so every failure shows the same network toast.
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }
}
