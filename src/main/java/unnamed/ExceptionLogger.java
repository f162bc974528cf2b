/*
 * Logs a throwable's full stack trace as one error entry under the tag ExceptionLogger.
 */
package unnamed;

/**
 * 记录被吞掉的异常。
 */
public class ExceptionLogger {

    public static void logException(Throwable e) {
        Logger.e("ExceptionLogger", android.util.Log.getStackTraceString(e));
    }
}
