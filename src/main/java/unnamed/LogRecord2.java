/*
 * Pairs shared app and device parameters with one entry's event parameters.
 */
package unnamed;

public class LogRecord2 {
    public CommonParams commonParams;
    public EventParams eventParams;
}
