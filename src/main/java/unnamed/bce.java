package unnamed;

/**
 * {@link bbx} 的日志级别。
 */
public enum bce {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
