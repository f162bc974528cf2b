/*
 * Moves a view with the scroll: scrolling content up pushes it down, and scrolling down brings it
 * back, within [0, maxTranslation]. onNestedPreScroll shifts translationY directly by dy, and
 * onNestedPreFling continues the motion with an OverScroller that FabFlingRunnable applies frame
 * by frame. The scroller and the pending runnable are shared state, and each new fling removes the
 * previous runnable before posting its own. maxTranslation is computed at the first
 * onStartNestedScroll, so onNestedPreScroll and fling depend on a scroll having started first.
 */
package com.aldalor.framework.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.aldalor.framework.R;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class FabBehavior extends CoordinatorLayout.Behavior<View> {

    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    private OverScroller scroller;
    private FabFlingRunnable flingRunnable;
    private final int threshold;
    /**
     * 20dp converted to pixels; it is the gap kept between the view's lowest position and the
     * coordinator's bottom edge.
     */
    private final int offset;
    /**
     * Distance the view may travel down; it stays 0 until computed in onStartNestedScroll.
     */
    private float maxTranslation;
    private View tabLayout;



    public FabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        threshold = 10;
        int pixels = 20;
        offset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, context.getResources().getDisplayMetrics());
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Computed once and then cached; it is recomputed only while it is still 0. Example: a
        // coordinator 1920 high, child y 1500, height 168 and offset 60 give 1920 - 1500 - 60 -
        // 168 = 192.
        if(maxTranslation == 0){
            maxTranslation = coordinatorLayout.getHeight() - child.getY() - offset - child.getHeight();
        }
        // The assignment inside the condition stores the looked-up view in the field as a side
        // effect.
        if((tabLayout = coordinatorLayout.findViewById(R.id.tab_layout)) != null){
            if ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Example with maxTranslation 192: translation 100 and dy 150 give 250, which is clamped
        // to 192; dy -300 from 100 gives -200, which is raised to 0.
        float newTranslation = child.getTranslationY() + dy;
        float realNew = Math.min(maxTranslation, newTranslation);
        child.setTranslationY(Math.max(realNew, 0f));
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Returning false lets the scrolling view run its own fling as well.
        fling(coordinatorLayout, child, 0, (int)maxTranslation , velocityY);
        return false;
    }

    final boolean fling(CoordinatorLayout parent, View layout, int minOffset, int maxOffset, float velocityY) {
        if (this.flingRunnable != null) {
            layout.removeCallbacks(this.flingRunnable);
            this.flingRunnable = null;
        }

        if(this.scroller == null) {
            // Created lazily on the first fling, using the same FastOutSlowIn interpolator.
            this.scroller = new OverScroller(layout.getContext(), interpolator);
        }

        // Only y moves; it starts at the current translation, truncated to int, and is bounded to
        // [minOffset, maxOffset].
        this.scroller.fling(0, (int)layout.getTranslationY(), 0, Math.round(velocityY), 0, 0, minOffset, maxOffset);
        // If the scroller reports no motion, the finish hook runs at once and no runnable is
        // posted.
        if(this.scroller.computeScrollOffset()) {
            this.flingRunnable = new FabFlingRunnable(parent, layout, minOffset, maxOffset);
            ViewCompat.postOnAnimation(layout, this.flingRunnable);
            return true;
        } else {
            this.onFlingFinished(parent, layout);
            return false;
        }
    }

    /**
     * Hook called when a fling ends or has no motion to run; it does nothing here.
     */
    void onFlingFinished(CoordinatorLayout parent, View layout) {
    }

    class FabFlingRunnable implements Runnable {
        private final CoordinatorLayout parent;
        private final View target;
        private final int minOffset;
        private final int maxOffset;

        FabFlingRunnable(CoordinatorLayout parent, View target, int minOffset, int maxOffset) {
            this.parent = parent;
            this.target = target;
            this.minOffset = minOffset;
            this.maxOffset = maxOffset;
        }

        public void run() {
            // Each run copies the scroller's current y into translationY and passes itself back to
            // ViewCompat.postOnAnimation until the scroller is done.
            if(this.target != null && FabBehavior.this.scroller != null) {
                if(FabBehavior.this.scroller.computeScrollOffset()) {
                    this.target.setTranslationY(FabBehavior.this.scroller.getCurrY());
                    ViewCompat.postOnAnimation(this.target, this);
                } else {
                    FabBehavior.this.onFlingFinished(this.parent, this.target);
                }

            }
        }
    }
}
