/*
 * Sends liveness messages to Android Log under the tag "Liveness", choosing the Log method from
 * the level.
 */
package unnamed;

import android.util.Log;

/**
 * 活体检测模块的日志。
 */
public class LivenessLog {

    private static final String TAG = "Liveness";

    public static void log(LivenessLogLevel level, String message) {
        switch (level) {
            case VERBOSE:
                Log.v(TAG, message);
                break;
            case DEBUG:
                Log.d(TAG, message);
                break;
            case WARN:
                Log.w(TAG, message);
                break;
            case ERROR:
                Log.e(TAG, message);
                break;
            // Any level not named above logs at info, and a null level throws NullPointerException
            // at the switch.
            default:
                Log.i(TAG, message);
                break;
        }
    }
}
