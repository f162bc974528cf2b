/*
 * Logs a throwable's full stack trace as one error entry under the tag ErrorLogger.
 */
package unnamed;

/**
 * 记录被捕获的异常。
 */
public class ErrorLogger {

    public static void logError(Throwable e) {
        Logger.e("ErrorLogger", android.util.Log.getStackTraceString(e));
    }
}
