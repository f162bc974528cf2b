/*
 * Reports the milliseconds elapsed since startTime as a TimingEvent under the given tag; empty
 * tags and non-positive start times are ignored.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 耗时上报
 */
public class TimingReporter {
    public static void reportTiming(String tag, long startTime) {
        if(TextUtils.isEmpty(tag)) {
            return;
        }
        if(startTime <= 0) {
            return;
        }
        long cost = System.currentTimeMillis() - startTime;
        Analytics.report(new TimingEvent(tag, cost));
    }
}
