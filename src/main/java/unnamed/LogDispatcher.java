package unnamed;

import org.json.JSONObject;

/**
 * Hands an Analytics record (LogType 3) to the log file of LogSender.
 */
public class LogDispatcher {

    public static void dispatch(LogRecord log) {
        LogSender.write(LogSender.line(log.params.toString(), "event",
                new JSONObject(log.event.getParams()).toString()));
    }
}
