/*
 * Handles the age slider on the car-source subscription page. Every change, finished or not,
 * writes both bounds into the activity's rule and relabels it through
 * AgeRangeChangeListener.ageLabel, so the text matches the other listener.
 */
package unnamed;

import com.aldalor.netauction.account.mycenter.carsource.CarSourceSettingActivity;
import com.aldalor.netauction.core.widget.RangerBarD;

/**
 * 车源订阅页的车龄滑杆：把车龄区间写入订阅规则并更新显示。
 */
public class AgeRangeListener implements RangerBarD.OnRangeChangeListener {
    private final CarSourceSettingActivity activity;

    public AgeRangeListener(CarSourceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChange(int startDegree, int endDegree, boolean finished) {
        activity.rule.setAgeL(startDegree);
        activity.rule.setAgeR(endDegree);
        CarSourceSettingActivity.getAgeLabel(activity).setText(AgeRangeChangeListener.ageLabel(startDegree, endDegree));
    }
}
