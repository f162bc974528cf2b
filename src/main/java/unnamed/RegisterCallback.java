/*
 * Handles the registration submit response: result code 0 opens a confirmation dialog, any other
 * code toasts the server's message or a fallback text, and transport errors go to the shared error
 * handler.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;

/**
 * 注册提交的结果：成功时弹出“信息已成功提交，请等待审核通过！”，失败时提示原因。
 */
public class RegisterCallback extends RequestCallback<Result<Object>> {

    private final com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity activity;

    public RegisterCallback(com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        if (result != null && result.getResultCode() == 0) {
            // SuccessDialogListener handles the confirm button; the other listener slot is null,
            // so there is no second action.
            AppSettings.showDialog("提示", "信息已成功提交，请等待审核通过！", "确定", null,
                    new SuccessDialogListener(activity), null, activity);
        } else {
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "提交失败，请重试", activity);
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ErrorHandler.handleError(error, code, msg);
    }
}
