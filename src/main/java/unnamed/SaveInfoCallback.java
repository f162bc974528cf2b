/*
 * Handles the result of saving the credit application form. A non-zero code shows the server's
 * message as a toast, errors go to ErrorHandler, and the loading dialog is closed when the call
 * ends.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;

/**
 * 保存已填信息的结果：成功时提示“保存成功”。
 */
public class SaveInfoCallback extends RequestCallback<Result<Object>> {

    private final ApplyCreditActivity activity;
    private final LoadingDialog loadingDialog;

    public SaveInfoCallback(ApplyCreditActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        if (result == null || result.getResultCode() != 0) {
            // A null message falls back to "接口异常", the same as a null result does.
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "接口异常", activity);
            return;
        }
        ToastHelper.showToast("保存成功", activity);
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // Transport and parse errors skip the toast path and are handled by ErrorHandler.
        ErrorHandler.handleError(error, code, msg);
    }

    @Override
    public void onFinish() {
        // dismiss is skipped once the activity is finishing, so the dialog is left for the
        // activity's own teardown.
        if (!activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }
}
