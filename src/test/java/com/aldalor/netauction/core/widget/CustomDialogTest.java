/*
 * Opens the top-up screen BalanceChooserActivity with a last start argument of 500, the minimum
 * quoted in the notice, and enters 100. The test then checks that CustomDialog shows its title,
 * its message as the first child of the content layout and its single button. It also checks that
 * the button closes the dialog.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.activity.BalanceChooserActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's one-button dialog (CustomDialog) as the top-up screen shows it for an amount below the minimum. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void anAmountBelowTheMinimumShowsTheNoticeDialogUntilItsButtonIsPressed() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is taken from the caller and replayed, so the screen gets its extras through
        // the same start path the app uses.
        BalanceChooserActivity.start(caller, false, 0, 0, 0, 500);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        BalanceChooserActivity screen = Robolectric.buildActivity(BalanceChooserActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.pay_input)).setText("100");
        // 100 is below the 500 minimum, so pressing next shows the notice instead of moving on,
        // and no activity is started.
        screen.findViewById(R.id.next_button).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        TextView message = (TextView) ((LinearLayout) dialog.findViewById(R.id.content)).getChildAt(0);
        assertEquals("充值金额不得小于500元", message.getText().toString());
        TextView button = dialog.findViewById(R.id.btn);
        assertEquals("我知道了", button.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The one button only dismisses the dialog.
        button.performClick();
        assertFalse(dialog.isShowing());
    }
}
