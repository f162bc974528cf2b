package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class TimingTracker {
    /**
     * HashMap<tag,timeStamp>
     */
    private static Map<String, Long> startTimes = new HashMap<>();

    /**
     * starts the timer of the specified Activity.
     *
     * @param activity   the Activity that will be registered
     * @param lifeCycles specified life cycles to be measured
     */
    public static void startActivityTiming(final Activity activity, String lifeCycles) {
        // The key is the simple class name joined to the stage, e.g. "MainActivity" + "onResume"
        // gives "MainActivityonResume". Activities with the same simple name share a key. Starting
        // again overwrites the earlier time.
        startTimes.put(activity.getClass().getSimpleName() + lifeCycles, System.currentTimeMillis());
    }

    /**
     * stop the timer of the specified Activity.
     *
     * @param activity   the Activity that will be deregistered
     * @param lifeCycles specified life cycles to be measured
     */
    public static void stopActivityTiming(final Activity activity, String lifeCycles) {
        String tag = activity.getClass().getSimpleName() + lifeCycles;
        Long startTimeStamp = startTimes.get(tag);

        // A stop with no matching start does nothing.
        if (startTimeStamp == null) {
            return;
        }
        ActivityTimer.reportActivityCost(activity, startTimeStamp, lifeCycles);
        // The entry is removed after reporting, so a second stop is a no-op.
        startTimes.remove(tag);
    }

    /**
     * starts the timer with specified tag string.
     *
     * @param tag the tag to start the timer for
     */
    public static void startTiming(final String tag) {
        startTimes.put(tag, System.currentTimeMillis());
    }


    /**
     * stops the timer with specified tag string.
     *
     * @param tag the tag to stop the timer for
     */
    public static void stopTiming(final String tag) {
        final Long startTimeStamp = startTimes.get(tag);

        if (startTimeStamp == null) {
            return;
        }
        // The entry is removed after reporting, so each start is reported at most once.
        TimingReporter.reportTiming(tag, startTimeStamp);
        startTimes.remove(tag);
    }
}
