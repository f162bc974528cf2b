/*
 * Extends the core wheel picker so that listeners of this package's OnWheelChangedListener type
 * also hear about current-item changes. Each notification first runs the base class's own
 * dispatch, then calls each locally registered listener in the order it was added.
 */
package com.rennevel.aldalor.netauction.weight.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器（{@link com.aldalor.netauction.core.widget.wheelview.WheelView}），
 * 另接受本包的{@link OnWheelChangedListener}。
 */
public class WheelView extends com.aldalor.netauction.core.widget.wheelview.WheelView {

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // No duplicate check is made, so a listener added twice is called twice.
        listeners.add(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        super.notifyChangingListeners(oldValue, newValue);
        // Iterating over a copy lets a callback add listeners without a
        // ConcurrentModificationException; listeners added that way are first called on the next
        // change.
        for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
