/*
 * Static display helpers: the default display's pixel metrics, and rounding of dp to px.
 */
package com.rennevel.aldalor.netauction.framework.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Utils {

    /**
     * 屏幕尺寸（像素）
     */
    public static DisplayMetrics getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The result fills the caller's new DisplayMetrics from the activity's default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * dp转px，四舍五入
     */
    public static int dpToPx(Resources resources, int dp) {
        // At density 1.5, 10 dp gives 15.0, which becomes 15 px. At density 2.625, 10 dp gives
        // 26.25, which becomes 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
