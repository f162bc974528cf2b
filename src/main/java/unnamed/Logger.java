/*
 * A static wrapper over android.util.Log. Writing happens in six core methods: v, d, i, w and e
 * with a tag, and error with a throwable. Each checks LogSwitch.enabled before writing. The other
 * overloads only supply the default tag "netauction" or give a level another name.
 */
package unnamed;

import android.util.Log;

/**
 * 程序日志，受 {@link LogSwitch#enabled} 开关控制。
 */
public class Logger {

    private static final String TAG = "netauction";

    /**
     * The switch is read on every call, so changing it at runtime takes effect from the next log
     * call.
     */
    public static boolean isEnabled() {
        return LogSwitch.enabled;
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (isEnabled()) {
            // String.valueOf turns a null message into the text "null".
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void verbose(String msg) {
        v(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isEnabled()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isEnabled()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * The only overload that takes a throwable; Log.e appends the throwable's stack trace to the
     * message.
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (isEnabled()) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /**
     * log and logTagged write at debug level.
     */
    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(LogLevel level, String msg) {
        // Only ERROR and INFO have their own cases, and any other level logs at debug. A null
        // level throws NullPointerException at the switch.
        switch (level) {
            case ERROR:
                e(TAG, msg);
                break;
            case INFO:
                i(TAG, msg);
                break;
            default:
                d(TAG, msg);
                break;
        }
    }
}
