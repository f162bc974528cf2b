/*
 * Runs LianLian bank-card payments against a server seeded with cards the user signed earlier.
 * signInWith builds the user's llCards array from signedCard objects before the server starts,
 * then signs in. bankCardPay opens a 500 deposit's pay screen, chooses the bank-card option with
 * finger taps and returns whatever screen 下一步 opens. One test removes the only card by swipe and
 * tap, then expects the empty notice and, next time, the card-number screen. The other picks the
 * second of two cards and expects the pay screen to show its bank. The class-level qualifiers fix
 * the screen size and density for the swipe and visibility checks.
 */
package com.aldalor.netauction.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** A LianLian card signed before is offered for the payment and removed from the card list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LianLianSavedCardTest {
    /**
     * Created by signInWith in each test and stopped after logout.
     */
    private BackendStandIn server;

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** A deposit paid by bank card (LianLian): the screen 下一步 opens. */
    private static <T extends Activity> T bankCardPay(Class<T> next) {
        // A bare activity is the launcher for the deposit's pay screen.
        Activity balance = Robolectric.buildActivity(Activity.class).setup().get();
        PayMethodActivity.startGuaranteeRecharge(balance, 500);
        PayMethodActivity pay = SignedIn.open(balance, PayMethodActivity.class);
        // The bank-card row is tapped only once the pay screen has shown it.
        SignedIn.await(() -> pay.findViewById(R.id.rl_bank_pay).getVisibility() == View.VISIBLE);
        ScreenViews.fingerTap(pay, pay.findViewById(R.id.rl_bank_pay));
        ScreenViews.fingerTap(pay, pay.findViewById(R.id.next_button));
        // PayActivity is expected when a signed card exists, and AddBankCardActivity when none
        // does.
        return SignedIn.open(pay, next);
    }

    /**
     * Builds one llCards entry; every entry gets cardType "2", and the other fields come from the
     * caller.
     */
    private static JsonObject signedCard(String bank, String code, String cardNo, String noAgree) {
        JsonObject card = new JsonObject();
        card.addProperty("bankName", bank);
        card.addProperty("bankCode", code);
        card.addProperty("cardNo", cardNo);
        card.addProperty("cardType", "2");
        card.addProperty("noAgree", noAgree);
        return card;
    }

    /** Signs 13800000001 in, with these LianLian cards signed before. */
    private void signInWith(JsonObject... signed) throws Exception {
        // The seed callback runs when the server is built, so the cards exist before login. With
        // no arguments the user gets an empty llCards array.
        server = SignedIn.serverWith(seed -> {
            JsonArray cards = new JsonArray();
            for (JsonObject card : signed) {
                cards.add(card);
            }
            // The array is attached to the seeded user's object under the key llCards.
            SignedIn.seedUser(seed, "13800000001").add("llCards", cards);
        });
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        SignedIn.settle();
    }

    @Test
    public void theSavedCardIsOfferedAndCanBeRemoved() throws Exception {
        signInWith(signedCard("中国工商银行", "ICBC", "6222021234567890", "LL0001"));

        PayActivity pay = bankCardPay(PayActivity.class);
        // With a signed card, the pay screen names its bank straight away.
        assertEquals("中国工商银行", ((TextView) pay.findViewById(R.id.bank_name)).getText().toString());
        ScreenViews.fingerTap(pay, pay.findViewById(R.id.pay_second_bank_info_rl));
        SelectBankActivity select = SignedIn.open(pay, SelectBankActivity.class);
        RecyclerView list = select.findViewById(R.id.bank_select_lv);
        // The 删除 view is looked up before the swipe, and the same view is checked after it.
        View menu = list.getChildAt(0).findViewById(R.id.tv_swipe_menu);
        // Before the swipe, the delete menu is at most partly on screen.
        assertFalse(ScreenViews.shownWhole(menu));

        // the card swiped to the left shows 删除: removed at once (no confirmation for LianLian cards)
        ScreenViews.fingerSwipeLeft(select, list.getChildAt(0));
        // After the swipe, the menu is fully on screen.
        assertTrue(ScreenViews.shownWhole(menu));
        ScreenViews.fingerTap(select, menu);
        // Removal is confirmed by the adapter's count reaching zero.
        SignedIn.await(() -> list.getAdapter().getItemCount() == 0);
        // With no cards left, the list screen shows this notice.
        assertEquals("您暂未绑定银行卡,可点击右上方按钮进行绑定！",
                ((TextView) select.findViewById(R.id.tv_swipe_notice)).getText().toString());
        // removed on the server too: the next payment asks for a card number
        bankCardPay(AddBankCardActivity.class);
    }

    /** A finger on the second saved card picks it: the pay screen opens with that card. */
    @Test
    public void aFingerOnTheSecondCardPaysWithIt() throws Exception {
        // The test relies on the list keeping this order, so child 1 is the 招商银行 card.
        signInWith(signedCard("中国工商银行", "ICBC", "6222021234567890", "LL0001"),
                signedCard("招商银行", "CMB", "6225881234567890", "LL0002"));

        PayActivity pay = bankCardPay(PayActivity.class);
        ScreenViews.fingerTap(pay, pay.findViewById(R.id.pay_second_bank_info_rl));
        SelectBankActivity select = SignedIn.open(pay, SelectBankActivity.class);
        RecyclerView list = select.findViewById(R.id.bank_select_lv);
        // The tap lands on the bank name inside the second row, which selects that row's card.
        ScreenViews.fingerTap(select, list.getChildAt(1).findViewById(R.id.bankName));

        // Picking a card opens a new pay screen that names the chosen bank.
        PayActivity picked = SignedIn.open(select, PayActivity.class);
        assertEquals("招商银行", ((TextView) picked.findViewById(R.id.bank_name)).getText().toString());
    }
}
