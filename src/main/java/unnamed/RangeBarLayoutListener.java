/*
 * One-shot layout listener: it waits until the mileage bar has a width, then removes itself and
 * sets both range bars to the activity's rule values.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.aldalor.netauction.account.mycenter.carsource.CarSourceSettingActivity;
import com.aldalor.netauction.core.widget.RangerBarD;

/**
 * 第一次布局完成后（滑杆有了宽度），按订阅规则摆好里程、车龄滑杆的两端，然后不再监听。
 */
public class RangeBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CarSourceSettingActivity activity;

    public RangeBarLayoutListener(CarSourceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Passes before the bar is measured report width 0; returning here keeps the listener
        // registered so a later pass tries again. Only the mileage bar's width gates both bars.
        if (CarSourceSettingActivity.getMileageBar(activity).getWidth() == 0) {
            return;
        }
        // Removed before placing, so layout passes caused by the invalidate calls below do not
        // rerun this work.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        place(CarSourceSettingActivity.getMileageBar(activity), activity.rule.getMileageL(), activity.rule.getMileageR());
        place(CarSourceSettingActivity.getAgeBar(activity), activity.rule.getAgeL(), activity.rule.getAgeR());
    }

    /**
     * Sets the left thumb, then the right, then invalidates to redraw, e.g. with the rule's
     * mileage left and right values.
     */
    private static void place(RangerBarD bar, int left, int right) {
        bar.setValueLeft(left);
        bar.setValueRight(right);
        bar.invalidate();
    }
}
