/*
 * Writes each range change, finished or not, into the subscription rule's mileage bounds and
 * updates the label.
 */
package unnamed;

import com.aldalor.netauction.account.mycenter.carsource.CarSourceSettingActivity;
import com.aldalor.netauction.core.widget.RangerBarD;

/**
 * 车源订阅页的里程滑杆：把里程区间写入订阅规则并更新显示（11 为不限上限）。
 */
public class MileageRangeListener implements RangerBarD.OnRangeChangeListener {

    private final CarSourceSettingActivity activity;

    public MileageRangeListener(CarSourceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChange(int startDegree, int endDegree, boolean finished) {
        // The raw slider degrees, including 11, are stored, so the rule keeps the same scale as
        // the bar.
        activity.rule.setMileageL(startDegree);
        activity.rule.setMileageR(endDegree);
        String label;
        // Worked labels: 0 to 11 gives 不限里程, 3 to 11 gives 3万公里以上, and 2 to 5 gives 2-5万公里. A
        // start of 11 with an end of 11 also counts as unlimited.
        if (endDegree == 11) {
            label = startDegree == 0 || startDegree == 11 ? "不限里程" : startDegree + "万公里以上";
        } else {
            label = startDegree + "-" + endDegree + "万公里";
        }
        CarSourceSettingActivity.getDistanceLabel(activity).setText(label);
    }
}
