/*
 * Handles moves of the age slider for two screens, chosen by the constructor used. With a
 * FilterActivity it stores the year bounds on that activity, updates its label and recounts
 * matching cars. With a CarSourceSettingActivity it writes both bounds into the subscription rule
 * and sets the age text. ageLabel is shared with AgeRangeListener so both pages print the same
 * wording.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingActivity;
import com.rennevel.aldalor.netauction.ui.common.FilterActivity;
import com.rennevel.aldalor.netauction.weight.RangerBarD;

/**
 * 车龄滑杆：筛选页更新车龄区间并重新统计车辆数，车源订阅页写入订阅规则。
 */
public class AgeRangeChangeListener implements RangerBarD.OnRangeChangeListener {
    private FilterActivity filterActivity;
    private CarSourceSettingActivity settingActivity;

    public AgeRangeChangeListener(FilterActivity activity) {
        this.filterActivity = activity;
    }

    public AgeRangeChangeListener(CarSourceSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public void onRangeChanged(int startDegree, int endDegree) {
        // Each constructor sets only one of the two fields, so a non-null filter page decides the
        // branch and the else branch uses the settings page.
        if (filterActivity != null) {
            FilterActivity.setYearMin(filterActivity, startDegree);
            FilterActivity.setYearMax(filterActivity, endDegree);
            FilterActivity.setAgeLabel(filterActivity, startDegree, endDegree);
            FilterActivity.refreshResults(filterActivity);
        } else {
            settingActivity.ruleBean.setAgeL(startDegree);
            settingActivity.ruleBean.setAgeR(endDegree);
            CarSourceSettingActivity.getAgeText(settingActivity).setText(ageLabel(startDegree, endDegree));
        }
    }

    /** 11 是滑杆的最右端，表示不限上限：(0,11) 不限车龄，(4,11) 4年以上，(1,3) 1-3年。 */
    static String ageLabel(int startDegree, int endDegree) {
        // Both ends at 11 also count as no limit, so the label never reads "11年以上".
        if (endDegree == 11) {
            return startDegree == 0 || startDegree == 11 ? "不限车龄" : startDegree + "年以上";
        }
        return startDegree + "-" + endDegree + "年";
    }
}
