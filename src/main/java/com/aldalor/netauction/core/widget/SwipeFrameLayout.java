/*
 * A FrameLayout that, while a SwipeItemView is registered, takes over touches landing outside that
 * item's SwipeLayout. Interception claims those events so that children never receive them, and
 * onTouchEvent closes the swipe when such a touch goes down and consumes the whole gesture.
 * Touches inside the SwipeLayout, or while no item or layout is set, are handled normally.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.daimajia.swipe.SwipeLayout;

import unnamed.SwipeItemView;

public class SwipeFrameLayout extends FrameLayout {

    /**
     * Null means no outside-touch handling.
     */
    private SwipeItemView swipeMenuDismiss;

    public SwipeFrameLayout(Context context) {
        super(context);
    }

    public SwipeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeMenuDismiss != null) {
            SwipeLayout swipeLayout = swipeMenuDismiss.getSwipeLayout();
            if (swipeLayout != null) {
                int[] location = new int[2];
                // The layout's on-screen position is compared with the event's raw coordinates,
                // which are also screen-based, so the check holds however deeply the two views are
                // nested.
                swipeLayout.getLocationOnScreen(location);
                // Bounds of the SwipeLayout, built from its location on the screen and its size.
                Rect hitRectSecondEle = new Rect(location[0], location[1], location[0] + swipeLayout.getWidth(), location[1] + swipeLayout.getHeight());
                if (!hitRectSecondEle.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // Returning true routes this and the gesture's later events to this layout's
                    // onTouchEvent.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeMenuDismiss != null) {
            SwipeLayout swipeLayout = swipeMenuDismiss.getSwipeLayout();
            if (swipeLayout != null) {
                int[] location = new int[2];
                swipeLayout.getLocationOnScreen(location);
                Rect hitRectSecondEle = new Rect(location[0], location[1], location[0] + swipeLayout.getWidth(), location[1] + swipeLayout.getHeight());
                if (!hitRectSecondEle.contains((int) event.getRawX(), (int) event.getRawY())) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Only the down event closes the swipe; later events of the same outside
                        // gesture are just consumed.
                        swipeMenuDismiss.closeSwipe();
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setSwipeMenuDismiss(SwipeItemView swipeMenuDismiss) {
        // Pass null to turn off the outside-touch handling.
        this.swipeMenuDismiss = swipeMenuDismiss;
    }
}
