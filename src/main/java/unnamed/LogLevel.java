package unnamed;

/**
 * {@link Logger#log(LogLevel, String)} 的日志级别。
 */
public enum LogLevel {
    INFO,
    ERROR
}
