/*
 * Builds a bare screen by hand: a 600 px CoordinatorLayout holding the pager, and below it,
 * outside the coordinator, a 100 px view with the R.id.bottomMenu id. The test then makes the
 * coordinator's nested-scroll calls as a scrolling child would. It reads the menu's translationY
 * after its animation has had time to end.
 */
package com.aldalor.framework.view.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.aldalor.netauction.core.widget.NoScrollViewPager;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The content behaviour a NoScrollViewPager brings into a CoordinatorLayout: scrolling its content up
 * slides the screen's bottom menu away, scrolling down brings it back (BottomBarBehavior).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentBehaviorTest {

    @Test
    public void scrollingThePagesUpHidesTheBottomMenuAndScrollingDownShowsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        NoScrollViewPager pages = new NoScrollViewPager(activity);
        pages.setId(View.generateViewId());
        coordinator.addView(pages, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        View bottomMenu = new View(activity);
        bottomMenu.setId(R.id.bottomMenu);
        root.addView(coordinator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        root.addView(bottomMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        activity.setContentView(root);
        // Draining the looper lets the layout pass run, after which the assertion below finds a
        // ContentBehavior on the pager's layout params.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CoordinatorLayout.LayoutParams) pages.getLayoutParams()).getBehavior() instanceof ContentBehavior);

        // what a list inside the pages reports while the finger drags it up, then down
        int[] consumed = new int[2];
        // The behaviour must accept vertical touch scrolling, or CoordinatorLayout never passes it
        // the pre-scroll calls below.
        assertTrue(coordinator.onStartNestedScroll(pages, pages, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        coordinator.onNestedScrollAccepted(pages, pages, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        // A positive dy of 40 means the content moves up. Two such calls are sent, and the 400 ms
        // idle lets the slide end at 100, the menu's full height.
        coordinator.onNestedPreScroll(pages, 0, 40, consumed, ViewCompat.TYPE_TOUCH);
        coordinator.onNestedPreScroll(pages, 0, 40, consumed, ViewCompat.TYPE_TOUCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(100f, bottomMenu.getTranslationY(), 0.01f);

        // One pre-scroll of -40, with the content moving down, brings the menu back to 0.
        coordinator.onNestedPreScroll(pages, 0, -40, consumed, ViewCompat.TYPE_TOUCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0f, bottomMenu.getTranslationY(), 0.01f);
    }
}
