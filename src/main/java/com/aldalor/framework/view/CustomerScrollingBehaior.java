/*
 * CoordinatorLayout behavior that sizes its child and places it below the toolbar, and that
 * handles vertical nested scrolling by moving the child itself. onMeasureChild computes a height
 * from the toolbar, the bottom menu and the child's tab layout, and onLayoutChild puts the child
 * under the toolbar. A vertical nested scroll is accepted once the tab layout has a measured
 * height. onNestedPreScroll then shifts the child by the full delta and reports all of it
 * consumed, so the scrolling target gets none. onNestedScroll only logs; the remaining overrides
 * pass straight to the base behavior.
 */
package com.aldalor.framework.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.aldalor.framework.R;

import unnamed.Logger;

public class CustomerScrollingBehaior extends CoordinatorLayout.Behavior {

    /**
     * Tab layout height recorded on each measure pass of the child.
     */
    private int tabLayoutHeight;
    /**
     * When true, onNestedPreScroll returns early and leaves every scroll delta to the target.
     */
    private boolean isLocked;
    /**
     * Vertical delta taken by the latest onNestedPreScroll call.
     */
    private int accumulatedScroll;

    private final Rect tempRect = new Rect();
    private final Rect tempRectOther = new Rect();

    public CustomerScrollingBehaior() {
        super();
    }

    public CustomerScrollingBehaior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
    	return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent e) {
        return super.onInterceptTouchEvent(parent, child, e);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // The toolbar and bottom menu are looked up in the parent and the tab layout inside the
        // child; all three are dereferenced directly, so the layout must contain them.
        View header = parent.findViewById(R.id.toolbar);
        View tabLayout = child.findViewById(R.id.tab_layout);
        View menu = parent.findViewById(R.id.bottomMenu);
        tabLayoutHeight = tabLayout.getMeasuredHeight();
        // Example: parent 1920, toolbar 150, tab 120 and menu 140 give a 1750 height spec; a
        // MATCH_PARENT child gets it EXACTLY, and any other height gets it as AT_MOST.
        int childLpHeight = child.getLayoutParams().height;
        // 高度 = 父布局 - 标题栏 + tab栏 - 底部菜单
        parent.onMeasureChild(child, parentWidthMeasureSpec,
                widthUsed, View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight() - header.getMeasuredHeight() + tabLayout.getMeasuredHeight() - menu.getMeasuredHeight(),
                        childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY
                                : View.MeasureSpec.AT_MOST),
                heightUsed);
        // Returning true tells CoordinatorLayout the child is already measured, so its default
        // measuring is skipped.
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View header = parent.findViewById(R.id.toolbar);
        View tabLayout = child.findViewById(R.id.tab_layout);
        // With no toolbar the child is not placed here, yet true is still returned below, so
        // CoordinatorLayout does not lay it out either.
        if (header != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final int left = parent.getPaddingLeft() + lp.leftMargin;
            // The child starts at the toolbar's bottom edge plus its top margin and spans the
            // parent width inside padding and margins. It is made taller than its measured height
            // by the tab layout's height.
            final int top = header.getBottom() + lp.topMargin;
            child.layout(left, top, parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    top + child.getMeasuredHeight() + tabLayout.getMeasuredHeight());
        }
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Example: parent 1920, scrolling view 1700, child 1750 gives 220 <= 1750, so the scroll
        // is accepted; horizontal-only scrolls and an unmeasured tab layout are refused.
        if ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) {
            if (isTabLayoutMeasured(child)) {
                if (parent.getHeight() - directTargetChild.getHeight() <= child.getHeight())
                    return true;
            }
        }
        return false;
    }

    /**
     * False when the child has no tab layout or the tab layout has not been measured to a positive
     * height yet.
     */
    private boolean isTabLayoutMeasured(View child) {
        View tab = child.findViewById(R.id.tab_layout);
        if (tab != null) {
            return tab.getMeasuredHeight() > 0;
        }
        return false;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout parent, View child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, View child, View target) {
        super.onStopNestedScroll(parent, child, target);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout parent, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only logs the unconsumed vertical delta; the child does not move here.
        Logger.log("Behaivor", "" + dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy, int[] consumed) {
        // A zero delta has nothing to move; when locked, the whole delta stays with the target.
        if (dy == 0 || isLocked) {
            return;
        }

        // The child moves by the negated delta, for example dy 30 moves it up 30 pixels, and
        // claiming all of dy leaves nothing for the target to scroll.
        ViewCompat.offsetTopAndBottom(child, -dy);
        consumed[1] = dy;
        accumulatedScroll = dy;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout parent, View child, View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, View child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(parent, child, target, velocityX, velocityY);
    }
}
