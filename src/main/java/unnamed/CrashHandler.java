/*
 * Logs an uncaught exception's thread name and stack trace, then passes it on to the handler that
 * was the default when this object was built.
 */
package unnamed;

/**
 * 热修复环境下的未捕获异常处理：记下崩溃日志后交给原来的默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // Captured at construction, so this object must be built before it is installed as the
        // default. Built afterwards, it would capture itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.e("Tinker.CrashHandler", "uncaught exception in " + thread.getName() + ": "
                + android.util.Log.getStackTraceString(ex));
        // With no earlier handler, the crash is only logged and this method returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
