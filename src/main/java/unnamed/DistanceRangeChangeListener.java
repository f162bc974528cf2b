/*
 * Handles mileage range-bar changes for one of two screens, chosen by the constructor. For the
 * filter screen it stores the bounds, updates the label and refreshes the results through the
 * activity's static helpers. For the car-source subscription screen it writes the bounds into the
 * rule bean and builds the label text here.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingActivity;
import com.rennevel.aldalor.netauction.ui.common.FilterActivity;
import com.rennevel.aldalor.netauction.weight.RangerBarD;

/**
 * 里程滑杆：筛选页更新里程区间并重新统计车辆数，车源订阅页写入订阅规则。
 */
public class DistanceRangeChangeListener implements RangerBarD.OnRangeChangeListener {

    /**
     * Exactly one of these two fields is set, depending on the constructor, and onRangeChanged
     * branches on whether it is the filter activity.
     */
    private FilterActivity filterActivity;
    private CarSourceSettingActivity settingActivity;

    public DistanceRangeChangeListener(FilterActivity activity) {
        this.filterActivity = activity;
    }

    public DistanceRangeChangeListener(CarSourceSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public void onRangeChanged(int startDegree, int endDegree) {
        if (filterActivity != null) {
            // Bounds are stored before refreshing, so the refresh sees the new range.
            FilterActivity.setMileageMin(filterActivity, startDegree);
            FilterActivity.setMileageMax(filterActivity, endDegree);
            FilterActivity.setMileageLabel(filterActivity, startDegree, endDegree);
            FilterActivity.refreshResults(filterActivity);
        } else {
            settingActivity.ruleBean.setMileageL(startDegree);
            settingActivity.ruleBean.setMileageR(endDegree);
            // 11 是滑杆的最右端，表示不限上限
            String label;
            if (endDegree == 11) {
                // A start at 0 or also at the top end means no mileage limit: (0,11) and (11,11)
                // both show "不限里程".
                if (startDegree == 0 || startDegree == 11) {
                    label = "不限里程";
                } else {
                    // Example: (3,11) shows "3万公里以上".
                    label = startDegree + "万公里以上";
                }
            } else {
                // Example: (2,5) shows "2-5万公里".
                label = startDegree + "-" + endDegree + "万公里";
            }
            CarSourceSettingActivity.getDistanceText(settingActivity).setText(label);
        }
    }
}
