package unnamed;

import android.util.Log;

/**
 * Log of the hot-fix module. Messages below the level set with setLogLevel are dropped: 0 lets
 * everything through, 5 (release) silences it.
 */
public class HotFixLogger {
    private static final int INFO = 2;

    private static final HotFixLogger instance = new HotFixLogger();
    private static int logLevel = 0;

    public static HotFixLogger getInstance() {
        return instance;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public void i(String tag, String msg) {
        if (logLevel <= INFO) {
            Log.i(tag, msg);
        }
    }
}
