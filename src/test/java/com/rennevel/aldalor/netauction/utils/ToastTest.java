/*
 * Checks the app's Toast helper in both its forms, the static showToast and an instance bound to
 * an activity, and reads the result through Robolectric's ShadowToast. One test checks that HTML
 * markup is rendered and not shown as text. The other checks that one helper shows every message
 * through the same android.widget.Toast.
 */
package com.rennevel.aldalor.netauction.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older app's styled toast: HTML text on its own background. */
@RunWith(RobolectricTestRunner.class)
public class ToastTest {

    /**
     * Assumes the toast's view is a LinearLayout whose first child holds the text. Any other
     * layout makes these casts fail.
     */
    private static String shownText(android.widget.Toast toast) {
        return ((TextView) ((LinearLayout) toast.getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void theMessageIsShownAsHtml() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Toast.showToast("<b>余额</b>不足", activity);

        // The bold tags are parsed away and only their characters remain.
        assertEquals("余额不足", shownText(ShadowToast.getLatestToast()));
    }

    @Test
    public void oneHelperReusesItsToastForEachMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Toast helper = new Toast(activity);

        helper.show("第一条");
        android.widget.Toast first = ShadowToast.getLatestToast();
        helper.show("第二条");

        // assertSame requires the very same object, so the second message replaced the text inside
        // the first toast.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("第二条", shownText(first));
    }
}
