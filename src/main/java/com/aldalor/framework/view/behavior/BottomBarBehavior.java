/*
 * Slides a bottom bar down out of view when nested content scrolls up (positive dy), and back into
 * place when it scrolls down, by animating translationY over 300 ms. onNestedPreScroll starts an
 * animation only when the direction flips against the visible flag, so a steady scroll in one
 * direction triggers a single animation. show and hide each cancel the opposite animator first,
 * and return early while their own animator is still running. Other behaviors also call
 * onNestedPreScroll directly with a bar view, which bypasses the tab_layout check in
 * onStartNestedScroll.
 */
package com.aldalor.framework.view.behavior;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.aldalor.framework.R;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {

    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * 动画
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    /**
     * Last state requested from show or hide; it starts true because the bar begins in its
     * laid-out position.
     */
    private boolean visible = true;
    /**
     * Shared by both animators; each constructor sets it.
     */
    FastOutSlowInInterpolator animInterpolator;

    public BottomBarBehavior() {
        super();
        animInterpolator = new FastOutSlowInInterpolator();
    }

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        animInterpolator = new FastOutSlowInInterpolator();
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Nested scrolling is accepted only when a tab_layout view exists somewhere under the
        // coordinator and the scroll has a vertical component.
        if(coordinatorLayout.findViewById(R.id.tab_layout) != null){
            if ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        float newTranslation = Math.min(child.getHeight(), child.getTranslationY() + dy);
        float realNew = Math.max(newTranslation, 0f);
        // Example: dy=12 while visible hides the bar, a following dy=5 does nothing, and a later
        // dy=-3 shows it again.
        if(dy > 0 && visible){
            visible = false;
            hide(child);
        }else if(dy < 0 && !visible){
            visible = true;
            show(child);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return false;
    }

    private void show(View view){
        if(hideAnimator != null){
            hideAnimator.cancel();
        }
        if(showAnimator != null && showAnimator.isRunning()){
            return;
        }

        // Animates from the current translation rather than from the full height, so an
        // interrupted hide reverses smoothly from where it stopped.
        showAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        showAnimator.setInterpolator(animInterpolator);
        showAnimator.setDuration(300);
        showAnimator.start();
    }

    private void hide(View view){
        if(showAnimator != null){
            showAnimator.cancel();
        }
        if(hideAnimator != null && hideAnimator.isRunning()){
            return;
        }
        // The end value equals the view's height, which moves the bar fully below its laid-out
        // position.
        hideAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), view.getHeight());

        hideAnimator.setDuration(300);
        hideAnimator.setInterpolator(animInterpolator);
        hideAnimator.start();
    }
}
