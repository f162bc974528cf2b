/*
 * Loads the repayment list into the screen in two modes chosen by the refresh flag. The first load
 * or a retry uses the full-page progress and error states, while a pull refresh keeps the current
 * rows and reports failure only by toast. On success the shared list is cleared and refilled, the
 * adapter is notified and the content shown. onFinish ends the pull-refresh animation in both
 * modes.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.RepayMent;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.finance.individual.RepayOrderActivity;

import java.util.List;

/**
 * 未还款列表的结果：替换列表内容；首次加载时显示加载中和出错页，下拉刷新时只收起刷新头。
 */
public class RepayListCallback extends RequestCallback<Result<RepayOrderActivity.RepayData>> {

    private final RepayOrderActivity activity;
    /**
     * When true, the progress and error pages are skipped so the visible list stays on screen
     * during the request.
     */
    private final boolean refresh;

    public RepayListCallback(RepayOrderActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        if (!refresh) {
            RepayOrderActivity.getProgressLayout(activity).showProgress();
        }
    }

    @Override
    protected void onSuccess(Result<RepayOrderActivity.RepayData> result) {
        if (result == null || result.getResultCode() != 0) {
            // On a refresh a bad result code only toasts and leaves the old rows visible; on a
            // first load the error page also appears.
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            if (!refresh) {
                RepayOrderActivity.getProgressLayout(activity).showDefaultError(true);
            }
            return;
        }
        List<RepayMent> repayments = RepayOrderActivity.getRepayments(activity);
        // Cleared before refilling, so a null data field or a null list leaves the list empty
        // rather than unchanged.
        repayments.clear();
        if (result.getResultData() != null && result.getResultData().getRepayments() != null) {
            repayments.addAll(result.getResultData().getRepayments());
        }
        // The adapter must be notified after the list changes, or rows would be drawn from the
        // changed list without a refresh.
        RepayOrderActivity.getAdapter(activity).notifyDataSetChanged();
        RepayOrderActivity.getProgressLayout(activity).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // A failed refresh toasts and keeps the current rows; a failed first load shows the
        // retryable error page.
        if (refresh) {
            ToastHelper.showToast("您的网络不太顺畅~", activity);
        } else {
            RepayOrderActivity.getProgressLayout(activity).showDefaultError(true);
        }
    }

    @Override
    public void onFinish() {
        // Called in both modes, including a first load where no pull refresh was started.
        RepayOrderActivity.getListView(activity).onRefreshComplete();
    }
}
