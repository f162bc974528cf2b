/*
 * Checks two helpers: Toast.showMessage, which shows its message with the HTML markup stripped,
 * and SharedPreferencesUtils, which saves an object under a key and loads it back as a given
 * class.
 */
package com.aldalor.netauction.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.aldalor.netauction.core.model.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shared HTML toast and the object store in preferences. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void aToastShowsTheMessagesTextWithoutItsMarkup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Tags are dropped and their inner text kept; a message with no markup shows exactly as
        // given.
        Toast.showMessage("出价<font color='#ff0000'>成功</font>", activity);
        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());

        Toast.showMessage("验证码已发送", activity);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anObjectSavedInThePreferencesLoadsBackAndAMissingOneIsNull() {
        Context context = RuntimeEnvironment.getApplication();
        Transaction transaction = new Transaction();
        transaction.setCarId("5001");
        transaction.setFinalPrice(150000);

        // Separate instances save and load, so the values must come back from the store itself; a
        // store opened under the name "other" has nothing under the key and gives null.
        new SharedPreferencesUtils(context).save("lastOrder", transaction);
        Transaction back = new SharedPreferencesUtils(context).load("lastOrder", Transaction.class);

        assertEquals("5001", back.getCarId());
        assertEquals(150000, back.getFinalPrice(), 0.001);
        assertNull(new SharedPreferencesUtils(context, "other").load("lastOrder", Transaction.class));
    }
}
