/*
 * Robolectric test of ApplyCreditActivity in both of its modes, selected by the boolean extra
 * "key_apply_success". With the extra set, the screen shows the applying layout with its text and
 * hides the form, and its OK button finishes the screen. Without the extra, the form is shown with
 * the buyer's masked phone number, and pressing OK on the unfilled form leaves the screen open.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RF-1: the older app's 置车贷 application screen, in its applied (开通中) state and as the form. */
@RunWith(RobolectricTestRunner.class)
public class OldApplyCreditTest {
    private StandInSession session;

    @After
    public void signOut() {
        // session is assigned inside the test, so it stays null if signIn throws before that.
        if (session != null) {
            session.close();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAppliedBuyerSeesThePendingPageAndTheFormOtherwise() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        Intent applied = new Intent(RuntimeEnvironment.getApplication(), ApplyCreditActivity.class)
                .putExtra("key_apply_success", true);
        ApplyCreditActivity pending = Robolectric.buildActivity(ApplyCreditActivity.class, applied).setup().get();
        // Lets the screen's pending asynchronous work finish before its views are read.
        StandInSession.settle();
        assertEquals(View.VISIBLE, pending.findViewById(R.id.applying_layout).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.fill_info_layout).getVisibility());
        assertTrue(text(pending, R.id.mApplyingCreditTV), text(pending, R.id.mApplyingCreditTV).contains("72小时内"));
        // In the applied mode, OK closes the screen.
        pending.findViewById(R.id.mOkBtn).performClick();
        assertTrue(pending.isFinishing());

        ApplyCreditActivity form = Robolectric.buildActivity(ApplyCreditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyCreditActivity.class)).setup().get();
        StandInSession.settle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.fill_info_layout).getVisibility());
        // The phone number is shown with its middle digits masked.
        assertEquals("138***0001", text(form, R.id.telephone));
        form.findViewById(R.id.mOkBtn).performClick();
        // OK on the unfilled form does not close the screen.
        assertFalse(form.isFinishing());
    }
}
