/*
 * Builds the guide and checks that its pager has four pages. It then turns to each page in turn
 * and taps every page view the pager holds. After pages 0 to 2 nothing has been started and the
 * guide is still running. Only the round on page 3 starts LoginActivity and finishes the guide.
 */
package com.aldalor.netauction.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.login.LoginActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide: four pages, and only the last one leads on to login. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentPageActivityTest {

    /** Turns to the page and taps every page the pager holds (the current one and its neighbours). */
    private static void turnToAndTap(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        // Runs the work the page change posted, so the pager's children match the new position
        // before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
    }

    @Test
    public void onlyATapOnTheLastPageOpensLogin() {
        DepartmentPageActivity guide = Robolectric.buildActivity(DepartmentPageActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.department_viewpager);
        assertEquals(4, pager.getAdapter().getCount());

        // At position 2 the pager also holds page 3 as a neighbour, so these rounds show that a
        // tap on the last page does nothing until that page is the current one.
        for (int position = 0; position < 3; position++) {
            turnToAndTap(pager, position);
        }
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());

        turnToAndTap(pager, 3);
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
