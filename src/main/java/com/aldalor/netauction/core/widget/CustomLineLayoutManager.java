/*
 * LinearLayoutManager with a switch for vertical scrolling; while it is off, canScrollVertically
 * reports false, so the list stays still vertically even when its content overflows.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLineLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLineLayoutManager(Context context) {
        super(context);
    }

    public CustomLineLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Read on each canScrollVertically() call, so the change applies immediately.
     */
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // A horizontal orientation still reports false here whatever the flag.
        return scrollEnabled && super.canScrollVertically();
    }
}
