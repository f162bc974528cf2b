/*
 * Runs the loan application request for ApplyForLoanActivity. The activity's loading dialog
 * brackets the request, the outcome goes to applySuccess and handleApplyResult, and a failed
 * request only shows a toast.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyForLoanActivity;

/**
 * 提交贷款申请：请求期间显示加载框；结果码 0 为申请成功，结果交给页面显示。
 */
public class ApplyLoanCallback extends RequestCallback<Result<String>> {
    private final ApplyForLoanActivity activity;

    public ApplyLoanCallback(ApplyForLoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    protected void onSuccess(Result<String> result) {
        // A null result counts as failure. applySuccess is set before handleApplyResult is called.
        activity.applySuccess = result != null && result.getResultCode() == 0;
        ApplyForLoanActivity.handleApplyResult(activity, result);
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }
}
