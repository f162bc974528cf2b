/*
 * On tap, removes the tapped view from the container, clears the activity's stored tip view, and
 * records under the activity's simple class name that the tip was shown.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.rennevel.aldalor.netauction.ui.report.ReportActivity;

/**
 * 点横屏提示图：移除它并记下已提示过，以后不再显示。
 */
public class TipDismissListener implements View.OnClickListener {

    private final ReportActivity activity;
    private final ViewGroup content;

    public TipDismissListener(ReportActivity activity, ViewGroup content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        content.removeView(v);
        ReportActivity.setTipView(activity, null);
        AppSettings.markTipShown(activity, ReportActivity.class.getSimpleName());
    }
}
