/*
 * Drives the change-password request of UpdatePasswordActivity. A loading dialog shows from
 * onStart to onFinish. A zero result code shows a success message and closes the screen; other
 * codes or a network error keep the screen open with a message.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.UpdatePasswordActivity;

/**
 * 修改密码的结果：成功时提示并关闭页面，失败时提示原因。
 */
public class PasswordUpdateCallback extends RequestCallback<Result<Object>> {

    private final UpdatePasswordActivity activity;

    public PasswordUpdateCallback(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        UpdatePasswordActivity.getLoadingDialog(activity).show();
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        if (result == null || result.getResultCode() != 0) {
            // Shows the server message when there is a result, and a fixed failure text when the
            // result is null.
            ToastHelper.showToast(result != null ? result.getResultMessage() : "修改失败", activity);
            return;
        }
        ToastHelper.showToast("密码修改成功", activity);
        activity.finish();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // The error details are not used; every failure shows the same network message.
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }

    @Override
    public void onFinish() {
        UpdatePasswordActivity.getLoadingDialog(activity).dismiss();
    }
}
