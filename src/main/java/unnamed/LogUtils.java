/*
 * Two static helpers that forward to Logger. d passes its arguments through, and printStackTrace
 * logs the full trace at error level under the tag "LogUtils".
 */
package unnamed;

/**
 * 调试日志，经 {@link Logger} 输出。
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        Logger.e("LogUtils", android.util.Log.getStackTraceString(e));
    }
}
