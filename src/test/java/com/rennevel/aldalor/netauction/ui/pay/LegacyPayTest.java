/*
 * Checks the older deposit payment. depositScreen starts a BackendStandIn, points the api host and
 * BASE_URL at it, signs in through the login screen and opens the pay method screen for an amount
 * from a bare activity. The tests then pay by LianLian with a new card, enter a card of a bank
 * that is not in the list, and read the bundled bank list. stopServer logs out, restores BASE_URL
 * and stops the server after each test.
 */
package com.rennevel.aldalor.netauction.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.account.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/** The older app's deposit payment: method, a new card, the supported banks. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPayTest {
    private BackendStandIn server;
    /**
     * JUnit builds a new instance for each test, so this holds BASE_URL as it was before that test
     * changed it.
     */
    private final String baseUrl = AppGlobals.BASE_URL;

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        AppGlobals.BASE_URL = baseUrl;
        // Stays null in the bank list test, which starts no server.
        if (server != null) {
            server.stop();
        }
    }

    /** The deposit pay screen as the older deposit chooser opens it, for a signed-in buyer. */
    private PayMethodActivity depositScreen(double amount) throws Exception {
        server = BackendStandIn.start(0);
        // Both the api host and BASE_URL are pointed at the server before the login screen is
        // built.
        ApiUrls.apiHost = server.url();
        AppGlobals.BASE_URL = server.url();
        // the older app's login screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        ((Checkable) login.findViewById(R.id.registerCb)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        // Waits until the login screen finishes, which means signing in has gone through.
        SignedIn.await(login::isFinishing);
        // Takes the screen that login started off the queue; the test carries on from its own
        // chooser instead.
        shadowOf(login).getNextStartedActivity();
        // A plain activity plays the deposit chooser that launches the pay screen.
        Activity chooser = Robolectric.buildActivity(Activity.class).setup().get();
        PayMethodActivity.launchDeposit(chooser, amount);
        return SignedIn.open(chooser, PayMethodActivity.class);
    }

    @Test
    public void aDepositByLianLianWithANewCardEndsCancelled() throws Exception {
        PayMethodActivity pay = depositScreen(500.8);
        // the amount shows without its fraction; the user's pay flag offers LianLian and QPOS
        assertEquals("500", ((TextView) pay.findViewById(R.id.pay_order_money_tv)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.yt_pay_layout).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.qf_pay_layout).getVisibility());

        // Chooses LianLian before moving on to the card screen.
        pay.findViewById(R.id.yt_pay_layout).performClick();
        pay.findViewById(R.id.next_button).performClick();
        AddBankCardActivity card = SignedIn.open(pay, AddBankCardActivity.class);
        ((EditText) card.findViewById(R.id.bank_num_et)).setText("6225881234567890");
        card.findViewById(R.id.next_button).performClick();

        // Waits for any dialog that mentions 支付失败, then checks that it reports the user's
        // cancellation.
        SignedIn.await(() -> StandInSession.dialogTexts().contains("支付失败"));
        assertTrue(StandInSession.dialogTexts(), StandInSession.dialogTexts().contains("支付失败：用户中途取消支付"));
        // The card screen names the bank of the entered number and gives its single and daily
        // payment limits.
        assertEquals("招商银行 该卡单笔支付额度50000元，每日支付额度200000元",
                ((TextView) card.findViewById(R.id.card_msg)).getText().toString());
    }

    @Test
    public void aCardOfABankNotInTheListIsRefused() throws Exception {
        PayMethodActivity pay = depositScreen(500);
        // Goes on with the screen's default method, without choosing one.
        pay.findViewById(R.id.next_button).performClick();
        AddBankCardActivity card = SignedIn.open(pay, AddBankCardActivity.class);
        TextView message = card.findViewById(R.id.card_msg);

        ((EditText) card.findViewById(R.id.bank_num_et)).setText("9999881234567890");
        card.findViewById(R.id.next_button).performClick();
        SignedIn.await(() -> message.getText().length() > 0);
        // A number whose bank is not in the list is refused with this message.
        assertEquals("暂不支持此银行卡请换银行卡号", message.getText().toString());
    }

    @Test
    public void theSupportedBanksComeFromTheBundledList() {
        // Needs no server or sign-in, because the bank list comes with the app.
        BankActivity banks = Robolectric.buildActivity(BankActivity.class).setup().get();
        ListView list = banks.findViewById(R.id.bank_lv);
        assertEquals(5, list.getAdapter().getCount());
        // Reads row index 3, the fourth bank, through its view tagged bankName.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("中国建设银行", ((TextView) row.findViewWithTag("bankName")).getText().toString());
    }
}
