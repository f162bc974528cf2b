/*
 * RecyclerView that swallows the event for an extra finger going down, so neither the list nor its
 * children see it; every other touch event is dispatched normally.
 */
package com.aldalor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView{

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 多指按下时直接消费事件
        if (e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                && e.getPointerCount() > 1) {
            // Returning true reports the event handled without passing it on.
            return true;
        }
        return super.dispatchTouchEvent(e);
    }
}
