/*
 * Handles the server reply to a loan application submit. A null result or non-zero code shows the
 * server message or a generic one, and when the payload is a String it is handed to the activity
 * as reject reasons. On success the page switches to its applying state, sets RESULT_OK, and
 * onFinish closes the loading dialog unless the activity is finishing.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;

/**
 * 提交置车贷申请的结果：成功后页面转为“开通中”，并把结果带回调用方。
 */
public class SubmitApplyCallback extends RequestCallback<Result<Object>> {

    private final ApplyCreditActivity activity;
    private final LoadingDialog loadingDialog;

    public SubmitApplyCallback(ApplyCreditActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "接口异常", activity);
            // 退回时服务器在 resultData 里给出原因（以 "|" 分隔），红字列在表单上方
            if (result != null && result.getResultData() instanceof String) {
                ApplyCreditActivity.showRejectReasons(activity, (String) result.getResultData());
            }
            return;
        }
        ApplyCreditActivity.showApplying(activity);
        // Comes after showApplying and only on the code-0 path, so the caller receives RESULT_OK
        // only for a successful submit.
        activity.setResult(android.app.Activity.RESULT_OK);
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ErrorHandler.handleError(error, code, msg);
    }

    @Override
    public void onFinish() {
        // Skips the dismiss on a finishing activity so the code does not touch a dialog whose
        // window is being torn down.
        if (!activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }
}
