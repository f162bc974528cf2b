/*
 * Opens FaCheInfoActivity with the city id, city name, contact name and phone as extras. It checks
 * that a seven-digit phone is refused with a toast, and that a valid name and phone are handed
 * back. The result uses code 100, with the city id and name returned as passed in.
 */
package com.aldalor.netauction.othercarsource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sender's contact of a transport order (nothing opens it: started from its manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class FaCheInfoActivityTest {

    @Test
    public void aValidContactGoesBackWithTheCityAndABadPhoneIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaCheInfoActivity.class)
                .putExtra("ID", 110100).putExtra("ADDRESS", "北京市").putExtra("NAME", "张三").putExtra("PHONE", "13800000001");
        // The click debounce is reset before the first click, as the other screen tests do before
        // each tap.
        butterknife.internal.Debouncer.reset();
        FaCheInfoActivity screen = Robolectric.buildActivity(FaCheInfoActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.et_phone)).setText("1380000");
        // The phone set just above has only seven digits, so saving is refused and no result is
        // set.
        screen.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());

        // Runs the main looper's pending work from the refused click before the second click.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.et_name)).setText("李四");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000009");
        screen.findViewById(R.id.tv_ok).performClick();

        // The result code is 100, not RESULT_OK.
        assertEquals(100, shadowOf(screen).getResultCode());
        Intent back = shadowOf(screen).getResultIntent();
        assertEquals("北京市", back.getStringExtra("ADDRESS"));
        assertEquals("李四", back.getStringExtra("NAME"));
        assertEquals("13900000009", back.getStringExtra("PHONE"));
        // Uses -1 as the default so a missing ID cannot pass.
        assertEquals(110100, back.getIntExtra("ID", -1));
    }
}
