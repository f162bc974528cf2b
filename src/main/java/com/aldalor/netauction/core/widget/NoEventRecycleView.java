/*
 * A RecyclerView that neither intercepts nor handles touches, so users cannot scroll it; child
 * views still get events, and touches they leave unhandled pass up to the parent.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoEventRecycleView extends RecyclerView {
    public NoEventRecycleView(Context context) {
        super(context);
    }

    public NoEventRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoEventRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
