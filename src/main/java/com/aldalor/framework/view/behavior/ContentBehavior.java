/*
 * Keeps AppBarLayout's standard scrolling-content handling and also forwards every pre-scroll to a
 * private BottomBarBehavior, so the bottomMenu view hides and shows with the scroll direction. Any
 * vertical nested scroll is accepted, without the tab_layout condition that BottomBarBehavior
 * applies.
 */
package com.aldalor.framework.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.aldalor.framework.R;

public class ContentBehavior extends AppBarLayout.ScrollingViewBehavior {

    private final BottomBarBehavior bottomBarBehavior;
    private View bottomMenu;

    public ContentBehavior() {
        super();
        bottomBarBehavior = new BottomBarBehavior();
    }

    public ContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomBarBehavior = new BottomBarBehavior(context, attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        if(bottomMenu == null){
            // Searches from the root view, so a menu outside the coordinator is found; while the
            // lookup finds nothing, it is retried on every pre-scroll.
            bottomMenu = coordinatorLayout.getRootView().findViewById(R.id.bottomMenu);
        }
        if(bottomMenu != null){
            bottomBarBehavior.onNestedPreScroll(coordinatorLayout, bottomMenu, target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
