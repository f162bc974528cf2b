/*
 * Vertical NestedScrollView that disables nested scrolling once an overscroll is clamped at the
 * bottom, and re-enables it on any other overscroll call while disabled, restarting a vertical
 * nested scroll.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ControlNestedScrollView extends NestedScrollView {
    public ControlNestedScrollView(Context context) {
        super(context);
    }

    public ControlNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ControlNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Bottom means scrollY has reached getScrollRange.
        if (clampedY && scrollY >= getScrollRange()) {
            //滚动到底部
            setNestedScrollingEnabled(false);
        } else if (!isNestedScrollingEnabled()) {
            setNestedScrollingEnabled(true);
            startNestedScroll(SCROLL_AXIS_VERTICAL);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Child height minus the padded inner height, never negative; zero when there is no
            // child.
            scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
        return scrollRange;
    }
}
