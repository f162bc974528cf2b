/*
 * Click handler that finishes the report activity.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.report.ReportActivity;

/**
 * 横屏时代替标题栏的返回键：关闭报告页。
 */
public class ReportBackListener implements View.OnClickListener {

    private final ReportActivity activity;

    public ReportBackListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only finishes; no result is set for the calling screen.
        activity.finish();
    }
}
