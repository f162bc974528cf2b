/*
 * Extends NestedScrollView to report each size change to one optional listener, after the
 * superclass has processed the new size.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class InputMethodScrollView extends NestedScrollView {
    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    private OnSizeChangedListener sizeChangedListener;
	
	public InputMethodScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public InputMethodScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public InputMethodScrollView(Context context) {
		super(context);
	}

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The superclass runs first so the listener sees the view already at its new dimensions.
        if (sizeChangedListener != null) {
            sizeChangedListener.onViewSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public interface OnSizeChangedListener {
	    void onViewSizeChanged(int w, int h, int oldw, int oldh);
    }
}
