/*
 * Holds subscribers as weak keys, so registering does not keep an object alive, and delivers
 * events by reflection. post copies the subscriber set under the lock and calls handlers outside
 * it. This lets a handler register or unregister during delivery without deadlock or
 * concurrent-modification errors.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 进程内事件分发：post 的事件交给已登记对象里参数类型匹配的 public onEvent 方法，在发送线程上同步调用。
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    /**
     * The Boolean values are placeholders; the map serves as a weak set.
     */
    private final Map<Object, Boolean> subscribers = new WeakHashMap<Object, Boolean>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        subscribers.put(subscriber, Boolean.TRUE);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            // Snapshot taken under the lock; a change made during delivery applies to the next
            // post.
            targets = new ArrayList<Object>(subscribers.keySet());
        }
        for (Object target : targets) {
            // getMethods includes inherited public methods. A subscriber with several matching
            // overloads, e.g. onEvent(Object) and onEvent(String) for a String event, gets each
            // one called.
            for (Method method : target.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if ("onEvent".equals(method.getName()) && types.length == 1
                        && types[0].isInstance(event)) {
                    try {
                        // A handler that throws is logged, and the remaining handlers still run.
                        method.invoke(target, event);
                    } catch (Exception e) {
                        Logger.e("EventDispatcher", "onEvent failed: " + e);
                    }
                }
            }
        }
    }
}
