/*
 * Installs a process-wide handler for uncaught exceptions that turns the throwable's stack trace
 * into a crash record and hands it to LogSender. init must run first, because it stores the
 * context used for device details and saves the previous default handler. On a crash,
 * uncaughtException calls reportException, which builds and sends the log. It then either passes
 * the throwable to the saved handler after a short pause, or kills the process when no handler was
 * saved.
 */
package unnamed;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private static CrashHandler2 instance = new CrashHandler2();

    private Map<String, String> extraParams = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler2() {
    }


    public static CrashHandler2 getInstance() {
        return instance;
    }


    public void init(Context ctx) {
        context = ctx;
        // Saved before replacing it so that uncaughtException can still forward crashes to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // reportException returns false on every path, so the first branch runs whenever a
        // previous handler was saved; the process is killed here only when there was none.
        if (!reportException(ex) && defaultHandler != null) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private boolean reportException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        sendCrashLog(ex);
        return false;
    }

    private void sendCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Captures the trace text in memory; each cause in the chain is then printed again after
        // it.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        // A fresh record is built here instead of one taken from StatService2's pools, and LogType
        // 2 marks it as a crash, unlike the type 1 page and event records.
        LogRecord2 loginfo = new LogRecord2();
        loginfo.commonParams = new CommonParams();
        loginfo.commonParams.put("Platform", "1")
                .setContext(context)
                .setDeviceInfo(context)
                .put("AppId", StatService2.appId)
                .put("ChanelId", StatService2.channelId)
                .put("UserId", StatService2.userId);
        EventParams eventParams = new EventParams();
        eventParams.put("LogType", "2");
        eventParams.put("Exception", result);
        loginfo.eventParams = eventParams;
        LogSender.send(loginfo, context);
    }
}
