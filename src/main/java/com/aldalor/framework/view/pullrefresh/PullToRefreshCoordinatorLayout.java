/*
 * Hosts a CoordinatorLayout as the refreshable view of a pull-to-refresh container and only lets
 * the user pull from the top. Pulling is allowed while the first AppBarLayout child sits at its
 * full position, or, without one, while the layout is not scrolled. Pulling from the bottom is
 * never offered.
 */
package com.aldalor.framework.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 下拉刷新CoordinatorLayout，布局里的子View放进内部的CoordinatorLayout；
 * AppBarLayout完全展开时才能下拉
 */
public class PullToRefreshCoordinatorLayout extends PullToRefreshBase<CoordinatorLayout> {

    public PullToRefreshCoordinatorLayout(Context context) {
        super(context);
    }

    public PullToRefreshCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected CoordinatorLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new CoordinatorLayout(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Only the first AppBarLayout among the direct children is checked. Once found, the scroll
        // position of the layout itself is ignored.
        for (int i = 0; i < refreshableView.getChildCount(); i++) {
            View child = refreshableView.getChildAt(i);
            if (child instanceof AppBarLayout) {
                // An app bar that scrolling has pushed up has a negative top, so pulling only
                // starts with the bar fully shown.
                return child.getTop() >= 0;
            }
        }
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Always false, so the footer can never be pulled into view.
        return false;
    }
}
