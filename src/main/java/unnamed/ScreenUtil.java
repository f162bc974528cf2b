/*
 * Fills a DisplayMetrics from the activity window's default display and returns it.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /** 当前窗口的显示尺寸 */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
