/*
 * Exercises JiuPai quick pay on a 500 deposit under Robolectric. quickPay starts the deposit's pay
 * screen, picks quick payment and returns whichever screen 下一步 opens. That is AddBankCardActivity
 * while no card is signed and PayActivity once one is. signCard enters a card number and then the
 * bank phone, and waits until the server records a code sent to that phone. The tests check the
 * card's bank and limits, the toast for a missing code, the locked phone field, leaving with back
 * after 下一步, and offering and then unbinding a signed card behind a confirmation. Each test signs
 * in against its own server, which is stopped after logout.
 */
package com.aldalor.netauction.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** JiuPai quick pay: a new debit card is signed with the bank phone and the pay order's code is sent. */
@RunWith(RobolectricTestRunner.class)
public class JiuPaiQuickPayTest {
    /**
     * Started by signIn in each test and stopped after logout.
     */
    private BackendStandIn server;

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Must run before quickPay or signCard, which both talk to this server.
     */
    private void signIn() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        SignedIn.settle();
    }

    /** A deposit paid by quick pay: the pay screen after 下一步 opens the next screen of the type. */
    private static <T extends Activity> T quickPay(Class<T> next) {
        Activity balance = Robolectric.buildActivity(Activity.class).setup().get();
        // A 500 deposit from a bare host activity, paid through the deposit's pay screen.
        PayMethodActivity.startGuaranteeRecharge(balance, 500);
        PayMethodActivity pay = SignedIn.open(balance, PayMethodActivity.class);
        // The quick-payment row is tapped only after the pay screen has shown it.
        SignedIn.await(() -> pay.findViewById(R.id.rl_quick_payment).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.rl_quick_payment).performClick();
        pay.findViewById(R.id.next_button).performClick();
        // The caller's class decides which screen is expected after 下一步; SignedIn.open returns it
        // typed as T.
        return SignedIn.open(pay, next);
    }

    /**
     * Repeats the first test's steps up to the sent code and returns the bind screen, with the
     * code held by the server for that phone.
     */
    private BindBankCardActivity signCard() {
        AddBankCardActivity card = quickPay(AddBankCardActivity.class);
        ((EditText) card.findViewById(R.id.bank_num_et)).setText("6222021234567890");
        card.findViewById(R.id.next_button).performClick();
        BindBankCardActivity bind = SignedIn.open(card, BindBankCardActivity.class);
        ((EditText) bind.findViewById(R.id.phone_num_et)).setText("13800000001");
        bind.findViewById(R.id.validateBtn).performClick();
        // smsCodeSentTo stays null until a code goes to that phone; the same call later supplies
        // the code to type.
        SignedIn.await(() -> server.smsCodeSentTo("13800000001") != null);
        SignedIn.settle();
        return bind;
    }

    @Test
    public void aNewCardIsSignedAndTheQuickPayCodeIsSentToTheBankPhone() throws Exception {
        signIn();
        AddBankCardActivity card = quickPay(AddBankCardActivity.class);
        ((EditText) card.findViewById(R.id.bank_num_et)).setText("6222021234567890");
        card.findViewById(R.id.next_button).performClick();
        BindBankCardActivity bind = SignedIn.open(card, BindBankCardActivity.class);
        // The bank name and its per-payment and daily limits show on the card-number screen after
        // 下一步, for the number entered.
        assertEquals("中国工商银行 该卡单笔支付额度50000元，每日支付额度200000元",
                ((TextView) card.findViewById(R.id.card_msg)).getText().toString());

        // the code is asked for before it was sent
        bind.findViewById(R.id.next_button).performClick();
        // Tapping 下一步 with no code entered only raises this toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.phone_num_et)).setText("13800000001");
        bind.findViewById(R.id.validateBtn).performClick();
        SignedIn.await(() -> server.smsCodeSentTo("13800000001") != null);
        // Lets the screen finish handling the sent code before the phone field is checked.
        SignedIn.settle();
        // the phone is fixed once the pay order exists
        assertFalse(bind.findViewById(R.id.phone_num_et).isEnabled());
    }

    @Test
    public void backStillLeavesTheScreenOnceTheCodeIsEnteredAndNextTapped() throws Exception {
        signIn();
        BindBankCardActivity bind = signCard();
        // The agreement box is ticked before 下一步, together with the code the server sent.
        bind.findViewById(R.id.cb_agree).performClick();
        ((EditText) bind.findViewById(R.id.validateEt)).setText(server.smsCodeSentTo("13800000001"));
        bind.findViewById(R.id.next_button).performClick();
        // Back is sent as a down and then an up event, as a real key press would be.
        bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The screen still finishes even though the code was submitted with 下一步 just before.
        assertTrue(bind.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSignedCardIsOfferedNextTimeAndCanBeUnbound() throws Exception {
        signIn();
        // Only the card left signed on the server matters here; the returned screen is not used.
        signCard();

        // With a signed card, 下一步 opens PayActivity directly rather than the card-number screen.
        PayActivity pay = quickPay(PayActivity.class);
        // the card's logo, from the bundled banklogo/<bank code>.png
        assertNotNull(((ImageView) pay.findViewById(R.id.bank_logon)).getDrawable());
        ScreenViews.fingerTap(pay, pay.findViewById(R.id.pay_second_bank_info_rl));
        // Tapping the card row opens the list of signed cards.
        SelectBankActivity select = SignedIn.open(pay, SelectBankActivity.class);
        RecyclerView list = select.findViewById(R.id.bank_select_lv);
        // The first row is the only signed card, the one added by signCard.
        View row = list.getChildAt(0);
        assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.bankName)).getText().toString());

        // the card swiped to the left shows 删除, which asks before it unbinds
        ScreenViews.fingerSwipeLeft(select, row);
        // Tapping 删除 on a JiuPai card opens a confirmation dialog instead of unbinding at once.
        ScreenViews.fingerTap(select, row.findViewById(R.id.tv_swipe_menu));
        Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the question is only as tall as its words: the card list shows above and below it
        assertTrue(ask.getWindow().getDecorView().getHeight() < select.getWindow().getDecorView().getHeight());
        // Confirming the dialog sends the unbind; the list empties only after it completes.
        ScreenViews.fingerTap(ask, ask.findViewById(R.id.sure_unbind));
        // The adapter's count, not the child views, shows that the card left the list.
        SignedIn.await(() -> list.getAdapter().getItemCount() == 0);

        // unbound on the server too: the next quick pay asks for a card again
        quickPay(AddBankCardActivity.class);
    }
}
