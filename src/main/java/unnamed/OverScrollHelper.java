/*
 * Passes the over-scroll of a pull-to-refresh view's inner list to the header or footer when the
 * list flings past its ends. It resets the state when the list lands on a boundary or the user
 * touches again.
 */
package unnamed;

import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;

/**
 * 下拉刷新控件内部列表惯性滑过头（非触摸）时，把越界的距离交给控件显示头部或底部，回到边界时复位。
 */
public class OverScrollHelper {

    public static void onOverScrolled(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                      int scrollRange, boolean isTouchEvent) {
        int deltaValue;
        int scrollValue;
        int currentScrollValue;
        // Picks the X or Y values according to the view's scroll direction, so the rest of the
        // method works on a single axis.
        if (view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL) {
            deltaValue = deltaX;
            scrollValue = scrollX;
            currentScrollValue = view.getScrollX();
        } else {
            deltaValue = deltaY;
            scrollValue = scrollY;
            currentScrollValue = view.getScrollY();
        }
        // Nothing happens when over-scroll is disabled or a refresh is running.
        if (!view.isPullToRefreshOverScrollEnabled() || view.isRefreshing()) {
            return;
        }
        PullToRefreshBase.Mode mode = view.getMode();
        if (mode.permitsPullToRefresh() && !isTouchEvent && deltaValue != 0) {
            // Vertical example: with scrollY 0 and deltaY -30, newScrollValue is -30, so the
            // header scroll becomes the current scroll minus 30. With scrollRange 500, scrollY 500
            // and deltaY 20, newScrollValue is 520, and the footer scroll is the current scroll
            // plus 20.
            int newScrollValue = deltaValue + scrollValue;
            if (newScrollValue < 0) {
                if (mode.showHeaderLoadingLayout()) {
                    // The state switches to OVERSCROLLING only at the start, while the view itself
                    // is not yet scrolled.
                    if (currentScrollValue == 0) {
                        view.setState(PullToRefreshBase.State.OVERSCROLLING);
                    }
                    view.setHeaderScroll(currentScrollValue + newScrollValue);
                }
            } else if (newScrollValue > scrollRange) {
                if (mode.showFooterLoadingLayout()) {
                    if (currentScrollValue == 0) {
                        view.setState(PullToRefreshBase.State.OVERSCROLLING);
                    }
                    view.setHeaderScroll(currentScrollValue + newScrollValue - scrollRange);
                }
            } else if (newScrollValue == 0 || newScrollValue == scrollRange) {
                view.setState(PullToRefreshBase.State.RESET);
            }
        } else if (isTouchEvent && view.getState() == PullToRefreshBase.State.OVERSCROLLING) {
            view.setState(PullToRefreshBase.State.RESET);
        }
    }
}
