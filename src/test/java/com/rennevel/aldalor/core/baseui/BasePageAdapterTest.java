/*
 * Checks that BasePageAdapter, given a list of views, makes each of them a page of a ViewPager.
 * After the adapter is set, the looper is drained and the pager is moved to page 1, both views
 * must have the pager as their parent.
 */
package com.rennevel.aldalor.core.baseui;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The shared page adapter: a pager given views shows each of them as a page. */
@RunWith(RobolectricTestRunner.class)
public class BasePageAdapterTest {

    @Test
    public void aPagerShowsTheGivenViewsAsItsPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView first = new TextView(activity);
        TextView second = new TextView(activity);
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new BasePageAdapter(Arrays.<View>asList(first, second)));
        // Runs pending main-looper work, including the pager's layout of its pages, before the
        // parents are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // With two pages and the pager's default offscreen limit of one, page 0 stays attached
        // while page 1 is current, so both views are expected under the pager.
        pager.setCurrentItem(1);
        assertSame(pager, first.getParent());
        assertSame(pager, second.getParent());
    }
}
