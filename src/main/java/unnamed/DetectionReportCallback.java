/*
 * Fills the car detail page with its inspection report: the progress layout shows loading on
 * start, the report and content on a valid result, and a refreshable error otherwise.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Report;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.report.CarDetailActivity;

/**
 * 车辆详情页的检测报告：加载中显示进度，成功后填充报告并显示内容，失败时显示可刷新的出错页。
 */
public class DetectionReportCallback extends RequestCallback<Result<Report>> {

    private final CarDetailActivity activity;

    public DetectionReportCallback(CarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        CarDetailActivity.getProgressLayout(activity).showProgress();
    }

    @Override
    protected void onSuccess(Result<Report> result) {
        // Only a result code of 0 with non-null data counts as success; anything else shows the
        // server message, or a fixed fallback when that message is missing.
        if (result == null || result.getResultCode() != 0 || result.getResultData() == null) {
            String message = result != null && result.getResultMessage() != null ? result.getResultMessage() : "获取检测报告失败";
            CarDetailActivity.getProgressLayout(activity).showError(message, true);
            return;
        }
        // The report is filled in before the content is shown, so the page never appears empty.
        CarDetailActivity.showReport(activity, result.getResultData());
        CarDetailActivity.getProgressLayout(activity).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // Transport errors show the default error page; the code and message are not displayed.
        CarDetailActivity.getProgressLayout(activity).showDefaultError(true);
    }
}
