/*
 * Marks a component that can reload its content when asked.
 */
package unnamed;

/**
 * 可刷新的
 */

public interface Refreshable {

    void refresh();
}
