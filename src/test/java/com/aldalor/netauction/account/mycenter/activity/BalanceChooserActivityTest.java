/*
 * Checks BalanceChooserActivity without a server or login, built from fixed extras: signed 10000,
 * trial 2000, advised 3000 and minimum 1000. With firstPay true the next button pays the signed
 * amount unless the trial row was tapped first. With firstPay false a typed amount is required and
 * must be at least the minimum. The chosen amount reaches PayMethodActivity as the double extra
 * "payment", read from the next activity the shadow recorded.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older first-deposit chooser: a signed or trial first deposit, or a free amount above the minimum. */
@RunWith(RobolectricTestRunner.class)
public class BalanceChooserActivityTest {

    /** The screen with the extras of BalanceChooserActivity.start (nothing in the app calls it). */
    private static BalanceChooserActivity chooser(boolean firstPay) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalanceChooserActivity.class)
                .putExtra("firstPay", firstPay)
                .putExtra("firstSignPayment", 10000)
                .putExtra("firstTrialPayment", 2000)
                .putExtra("advisedRechargeAmount", 3000)
                .putExtra("minRechargeAmount", 1000);
        return Robolectric.buildActivity(BalanceChooserActivity.class, intent).setup().get();
    }

    @Test
    public void aFirstDepositPaysTheSignedAmountUnlessTheTrialIsChosen() {
        BalanceChooserActivity signed = chooser(true);
        signed.findViewById(R.id.next_button).performClick();
        // Only next is pressed, so the signed amount of 10000 is paid.
        assertEquals(10000.0, shadowOf(signed).getNextStartedActivity().getDoubleExtra("payment", 0), 0);

        BalanceChooserActivity trial = chooser(true);
        // Tapping the trial row first switches the payment to 2000.
        trial.findViewById(R.id.first_trial_payment_layout).performClick();
        trial.findViewById(R.id.next_button).performClick();
        Intent pay = shadowOf(trial).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2000.0, pay.getDoubleExtra("payment", 0), 0);
    }

    @Test
    public void aLaterDepositNeedsAnAmountOfAtLeastTheMinimum() {
        BalanceChooserActivity chooser = chooser(false);
        EditText amount = chooser.findViewById(R.id.pay_input);
        chooser.findViewById(R.id.next_button).performClick();
        // An empty amount is refused with a toast before any limit check.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        amount.setText("999");
        chooser.findViewById(R.id.next_button).performClick();
        // 999 is below the minimum of 1000, so nothing starts and a dialog names the limit instead
        // of a toast.
        assertNull(shadowOf(chooser).getNextStartedActivity());
        assertTrue(ScreenViews.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("充值金额不得小于1000元"));

        amount.setText("1000");
        chooser.findViewById(R.id.next_button).performClick();
        // Exactly 1000 is accepted, so the minimum itself is allowed.
        assertEquals(1000.0, shadowOf(chooser).getNextStartedActivity().getDoubleExtra("payment", 0), 0);
    }
}
