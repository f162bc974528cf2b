/*
 * GridLayoutManager whose vertical scrolling can be turned off at runtime; while it is disabled,
 * canScrollVertically reports false and the RecyclerView does not scroll vertically.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Takes effect the next time the base class queries canScrollVertically().
     */
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: the flag blocks a vertical grid, and enabling it never makes a
        // horizontal grid scroll vertically.
        return scrollEnabled && super.canScrollVertically();
    }
}
