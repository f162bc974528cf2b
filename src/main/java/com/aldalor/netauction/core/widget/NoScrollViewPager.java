/*
 * A ViewPager whose swipe paging can be switched off with setNoScroll, and which attaches a
 * ContentBehavior when placed in a CoordinatorLayout.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.framework.view.behavior.ContentBehavior;

/**
 * 可配置scrollable属性的viewpager
 */
public class NoScrollViewPager extends ViewPager implements CoordinatorLayout.AttachedBehavior {


    private boolean noScroll = false;
    
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
    
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// With noScroll set, touches are neither consumed nor intercepted, so swipes go to
    	// children or the parent, while page changes made from code still work.
    	if (noScroll)
    		return false;
    	else 
    		return super.onTouchEvent(ev);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	if (noScroll)
    		return false;
    	else
    		return super.onInterceptTouchEvent(ev);
    }

	@NonNull
	@Override
	public CoordinatorLayout.Behavior getBehavior() {
		// A new behavior instance is created on each call.
		return new ContentBehavior();
	}
}
