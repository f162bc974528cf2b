/*
 * Callbacks fired when a list starts scrolling and when it stops.
 */
package unnamed;

/**
 * 列表滚动状态：开始滚动、停下。
 */
public interface ScrollCallback {

    void onScrollMoving();

    void onScrollIdle();
}
