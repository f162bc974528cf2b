/*
 * CoordinatorLayout behavior that keeps the AppBarLayout ScrollingViewBehavior positioning but
 * declares its dependency on any sibling that is an AppBarLayout.
 */
package com.aldalor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ConditionBehaior extends AppBarLayout.ScrollingViewBehavior {

    public ConditionBehaior() {
        super();
    }

    public ConditionBehaior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // instanceof also accepts AppBarLayout subclasses.
        return dependency instanceof AppBarLayout;
    }
}
