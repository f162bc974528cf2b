/*
 * Checks the deposit-charging screen as the deposit screen's 立即充值 opens it: the merchant tiers it
 * offers, the amount each one fills in, the payment intent sent on 下一步, and the refusal of amounts
 * under the minimum. Every test reaches the screen through the deposit screen, so the tier state
 * saved by one charge shows when the screen is reopened within the same test.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 充值保证金: choosing a merchant tier and an amount, then paying it. */
@RunWith(RobolectricTestRunner.class)
public class ChargeBalanceActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The charge screen as the deposit screen's "立即充值" opens it. */
    private static ChargeBalanceActivity openCharge() {
        // userType 0 is the extra the hub passes when it opens the deposit screen.
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class,
                new Intent().putExtra("userType", 0)).setup().get();
        TextView deposit = balance.findViewById(R.id.text_baozhengjin);
        // The charge button sits beside the deposit figure, so the helper waits for that figure to
        // load before finding its parent and clicking.
        SignedIn.await(() -> deposit.getText().length() > 0);
        ((View) deposit.getParent()).findViewById(R.id.charge_right_now).performClick();
        return SignedIn.open(balance, ChargeBalanceActivity.class);
    }

    /**
     * Needs the list already laid out; a position without a bound holder returns null and the call
     * throws.
     */
    private static String tierLabel(RecyclerView tiers, int i) {
        return ((TextView) tiers.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_charge_lable))
                .getText().toString();
    }

    private static Intent nextScreen(Activity from) {
        // A one-element array lets the lambda store the intent it polled, since a lambda can
        // assign only to effectively final holders.
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aChosenTierIsSavedAndItsAmountGoesToPayment() {
        ChargeBalanceActivity charge = openCharge();
        RecyclerView tiers = charge.findViewById(R.id.recyleview);
        EditText amount = charge.findViewById(R.id.pay_input);
        // the highest tier first, and its amount filled in
        assertEquals("开通钻石商户等级", tierLabel(tiers, 0));
        // The highest tier is listed first and preselected, so its 50000 fills the amount field.
        assertEquals("50000元", amount.getText().toString());

        // Position 2 is the third tier down; choosing it replaces the amount with that tier's
        // 10000.
        tiers.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("10000元", amount.getText().toString());
        charge.findViewById(R.id.next_button).performClick();
        Intent pay = nextScreen(charge);
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The payment is passed as a double, and a zero delta asks for an exact 10000.0.
        assertEquals(10000.0, pay.getDoubleExtra("payment", 0), 0);

        // the 银牌 tier is the user's now: no tier list, and the advice is what is missing for it
        ChargeBalanceActivity again = openCharge();
        assertEquals(View.GONE, again.findViewById(R.id.recyleview).getVisibility());
        // 4800 is 10000 minus the 5,200 deposit that MyBalanceActivityTest reads from the same
        // seeded server.
        assertEquals("建议充值不小于4800元", ((EditText) again.findViewById(R.id.pay_input)).getHint().toString());
    }

    /**
     * Walks the view tree depth first, adding the text of each TextView (buttons and edit fields
     * included) and skipping any other leaf.
     */
    private static void textsOf(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textsOf(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void anAmountBelowTheMinimumIsRefusedWithoutPaying() {
        ChargeBalanceActivity charge = openCharge();
        EditText amount = charge.findViewById(R.id.pay_input);
        // 500 lies under the 1000 minimum; idling the main looper lets the refusal dialog appear
        // before it is checked.
        amount.setText("500");
        charge.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No started activity means the payment screen was never opened.
        assertNull(shadowOf(charge).getNextStartedActivity());
        List<String> texts = new ArrayList<>();
        // The message is searched in the latest dialog's whole decor view, because its view ids
        // are not known here.
        textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("充值金额不得小于1000元"));
    }
}
