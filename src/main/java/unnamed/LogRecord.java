package unnamed;

/**
 * 一条待发送的日志：事件字段和公共字段（设备、应用、用户），由 Analytics 从对象池取出填好后交给 LogDispatcher。
 */
public class LogRecord {
    public BaseEvent event;
    public RequestParams3 params;
}
