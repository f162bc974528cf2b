/*
 * Checks ClearEditText's clear icon, the right compound drawable at index 2. The icon shows only
 * while the box has focus and text, and a tap inside its area empties the box and hides it again.
 * The box is laid out at a fixed 600 by 100 size, and each tap is sent as a down event followed by
 * an up event.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account and password boxes with their clear icon. */
@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {

    @Test
    public void theClearIconShowsForAFocusedBoxWithTextAndATapOnItEmptiesTheBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearEditText box = new ClearEditText(activity);
        activity.setContentView(box);
        box.setText("13800000001");
        // setText alone shows no icon; focus is given by calling onFocusChange directly.
        assertNull("no icon without focus", box.getCompoundDrawables()[2]);

        box.onFocusChange(box, true);
        assertNotNull(box.getCompoundDrawables()[2]);
        box.setText("");
        assertNull("no icon for an empty box", box.getCompoundDrawables()[2]);
        box.setText("138");
        assertNotNull(box.getCompoundDrawables()[2]);

        int width = 600;
        box.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, width, 100);
        tap(box, width / 2);
        assertEquals("a tap on the text keeps it", "138", box.getText().toString());
        // getTotalPaddingRight includes the icon, so 600 minus that padding plus 2 lands just
        // inside the icon, while the tap at x 300 above lies on the text and changes nothing.
        tap(box, width - box.getTotalPaddingRight() + 2);
        assertEquals("", box.getText().toString());
        assertNull(box.getCompoundDrawables()[2]);
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Both events sit at y 50, the vertical middle of the 100-pixel box, with the up event 50
        // ms after the down.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 50, 0));
    }
}
