/*
 * Checks that CheckedEditText takes Chinese, ASCII letters and digits silently, but refuses an
 * emoji appended after them. The earlier text stays and the illegal-character toast is shown.
 */
package com.rennevel.aldalor.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The detection tool's text fields take Chinese and ASCII but refuse four-byte characters (emoji). */
@RunWith(RobolectricTestRunner.class)
public class CheckedEditTextTest {

    @Test
    public void anEmojiIsRefusedAndTheTextBeforeItKept() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CheckedEditText remark = new CheckedEditText(screen);

        remark.append("左前门划痕 10cm");
        // No toast yet, so the toast checked below can only come from the emoji.
        assertNull(ShadowToast.getTextOfLatestToast());

        // One code point written as a surrogate pair, four bytes in UTF-8.
        remark.append("\uD83D\uDE00");

        assertEquals("左前门划痕 10cm", remark.getText().toString());
        assertEquals("您输入了非法字符，请重新输入", ShadowToast.getTextOfLatestToast());
    }
}
