package unnamed;

/**
 * {@link LivenessLog} 的日志级别。
 */
public enum LivenessLogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
