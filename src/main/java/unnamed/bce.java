package unnamed;

/**
 * {@link LivenessLog} 的日志级别。
 */
public enum bce {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
