/*
 * Waits for a layout pass in which the mileage bar has a nonzero width, then detaches itself
 * before setting both bars.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.rennevel.aldalor.netauction.ui.common.FilterActivity;

/**
 * 筛选页布局完成（范围条有了宽度）后，把里程和车龄范围条设到当前条件，只做一次。
 */
public class FilterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final FilterActivity activity;

    public FilterLayoutListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Zero width means layout has not sized the bar yet; returning keeps the listener attached
        // for the next pass.
        if (FilterActivity.getDistanceBar(activity).getWidth() == 0) {
            return;
        }
        // Removed before setRange, so a layout pass caused by the new ranges does not run this
        // again.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        FilterActivity.getDistanceBar(activity).setRange(FilterActivity.getMileageMin(activity), FilterActivity.getMileageMax(activity));
        FilterActivity.getAgeBar(activity).setRange(FilterActivity.getYearMin(activity), FilterActivity.getYearMax(activity));
    }
}
