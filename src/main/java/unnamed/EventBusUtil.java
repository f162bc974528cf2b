package unnamed;

/**
 * 页面登记到 {@link EventDispatcher}，以接收 post 的事件。
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        EventDispatcher.getInstance().register(subscriber);
    }
}
