/*
 * Keeps start times in one static map keyed by the owner's identity hash and the method name. end
 * removes the entry, so an end without a begin, or a second end, logs nothing, and a repeated
 * begin overwrites the earlier start.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录页面方法耗时：begin 与 end 成对调用，end 时打印经过的毫秒数。
 */
public class MethodTrace {

    private static final Map<String, Long> START_TIMES = new HashMap<String, Long>();

    /**
     * Both entry points synchronize on the class so that calls from different threads do not touch
     * the HashMap at once.
     */
    public static synchronized void begin(Object owner, String method) {
        START_TIMES.put(key(owner, method), System.currentTimeMillis());
    }

    public static synchronized void end(Object owner, String method) {
        Long start = START_TIMES.remove(key(owner, method));
        if (start != null) {
            // The log shows the owner's simple class name, the method and the elapsed
            // milliseconds, for example "MainActivity.onCreate 42ms".
            Logger.d("MethodTrace", owner.getClass().getSimpleName() + "." + method + " "
                    + (System.currentTimeMillis() - start) + "ms");
        }
    }

    private static String key(Object owner, String method) {
        return System.identityHashCode(owner) + "#" + method;
    }
}
