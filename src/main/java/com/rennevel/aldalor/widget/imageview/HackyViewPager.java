/*
 * Delegates both touch entry points to ViewPager and turns an IllegalArgumentException from either
 * one into false, so that event is neither intercepted nor consumed while zoomable children handle
 * multi-finger gestures.
 */
package com.rennevel.aldalor.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放可缩放图片的ViewPager：多指缩放时ViewPager的拦截会抛IllegalArgumentException
 * （pointerIndex out of range），这里吞掉，不拦截这次事件。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child instead of letting the exception end
            // the app.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
