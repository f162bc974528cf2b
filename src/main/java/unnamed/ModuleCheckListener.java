/*
 * Moves the report pager to the page whose index equals the checked button's child position, so
 * buttons must be direct children in page order. Index -1, for an id that is not a direct child,
 * is ignored, and no call is made when the pager is already there.
 */
package unnamed;

import android.widget.RadioGroup;

import com.rennevel.aldalor.netauction.ui.report.ReportActivity;

/**
 * 检测报告切换模块按钮：翻到对应的页面（按钮在组中的序号即页码）。
 */
public class ModuleCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final ReportActivity activity;

    public ModuleCheckListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index >= 0 && ReportActivity.getViewPager(activity).getCurrentItem() != index) {
            ReportActivity.getViewPager(activity).setCurrentItem(index);
        }
    }
}
