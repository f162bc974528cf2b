/*
 * Sends an activity's stage timing to PageTimingReporter, using a separate create call for
 * onCreate and an elapsed-time report for the other stages.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

/**
 * 页面耗时统计
 */
public class ActivityTimer {


    public static void reportActivityCost(Activity activity, long startTime, String stage) {
        if (TextUtils.equals(stage, "onCreate")) {
            PageTimingReporter.reportCreate(activity, startTime);
        } else {
            int lifeCycleIndex = PageEvent.lifecycleIndex(stage);
            // PageEvent.lifecycleIndex gives indexes 1 to 7 for known stage names and 0 for
            // anything else, so unknown stages are dropped.
            if (lifeCycleIndex > 0 && lifeCycleIndex <= 7) {
                PageTimingReporter.report(activity, 2, System.currentTimeMillis() - startTime, stage);
            }
        }
    }
}
