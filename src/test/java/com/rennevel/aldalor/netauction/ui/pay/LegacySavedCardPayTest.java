/*
 * Pays a deposit by LianLian with saved cards. The server is seeded with two signed cards for the
 * user, the test signs in through the login screen, and it opens the pay method screen from a bare
 * activity. Choosing LianLian leads to the saved-card pay screen, which shows the first card. The
 * card list then picks the second card and its result is handed back, and paying ends in the
 * cancellation dialog. stopServer logs out, restores BASE_URL and stops the server.
 */
package com.rennevel.aldalor.netauction.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

/** The older app's LianLian payment with a card signed before, switched to another saved card. */
@RunWith(RobolectricTestRunner.class)
public class LegacySavedCardPayTest {
    private BackendStandIn server;
    private final String baseUrl = AppGlobals.BASE_URL;

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        AppGlobals.BASE_URL = baseUrl;
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Builds one saved card as the server's seed holds it. cardNo is only the tail shown to the
     * user, noAgree is the signed agreement, singleAmt is the per-payment limit, and cardType is
     * 2, which the pay screen is expected to show as 储蓄卡.
     */
    private static JsonObject signedCard(String bank, String code, String tail, String noAgree) {
        JsonObject card = new JsonObject();
        card.addProperty("bankName", bank);
        card.addProperty("bankCode", code);
        card.addProperty("cardNo", tail);
        card.addProperty("cardType", "2");
        card.addProperty("noAgree", noAgree);
        card.addProperty("singleAmt", "50000");
        return card;
    }

    @Test
    public void aDepositWithAnotherSavedCardEndsCancelled() throws Exception {
        // Seeds the user's llCards with the 中国工商银行 card ending 1234 first and the 招商银行 card ending
        // 7890 second.
        server = SignedIn.serverWith(seed -> {
            JsonArray cards = new JsonArray();
            cards.add(signedCard("中国工商银行", "ICBC", "1234", "LL0001"));
            cards.add(signedCard("招商银行", "CMB", "7890", "LL0002"));
            SignedIn.seedUser(seed, "13800000001").add("llCards", cards);
        });
        ApiUrls.apiHost = server.url();
        AppGlobals.BASE_URL = server.url();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        ((Checkable) login.findViewById(R.id.registerCb)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        // Waits until the login screen finishes, which means signing in has gone through.
        SignedIn.await(login::isFinishing);
        // Takes the screen that login started off the queue; the test goes on from its own
        // chooser.
        shadowOf(login).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(Activity.class).setup().get();
        PayMethodActivity.launchDeposit(chooser, 500);
        PayMethodActivity method = SignedIn.open(chooser, PayMethodActivity.class);
        method.findViewById(R.id.yt_pay_layout).performClick();
        method.findViewById(R.id.next_button).performClick();

        // the saved card is offered instead of a new card number
        PayActivity pay = SignedIn.open(method, PayActivity.class);
        assertEquals("中国工商银行", ((TextView) pay.findViewById(R.id.bank_name)).getText().toString());
        assertEquals("尾号 1234 储蓄卡", ((TextView) pay.findViewById(R.id.card_type)).getText().toString());
        // The first card's singleAmt of 50000 is shown as its limit for this payment.
        assertEquals("该卡本次可支付50000元", ((TextView) pay.findViewById(R.id.card_msg)).getText().toString());

        // another saved card is picked on the card list
        pay.findViewById(R.id.pay_second_bank_info_rl).performClick();
        // The intent started by the card row is kept, both to build the list and to hand its
        // result back.
        Intent pick = shadowOf(pay).getNextStartedActivity();
        SelectBankActivity select = Robolectric.buildActivity(SelectBankActivity.class, pick).setup().get();
        // Position 1 is the second seeded card, the 招商银行 one.
        shadowOf((ListView) select.findViewById(R.id.bank_select_lv)).performItemClick(1);
        // Picking a row ends the list at once.
        assertTrue(select.isFinishing());
        // Forwards the list's own result code and intent to the pay screen.
        shadowOf(pay).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("招商银行", ((TextView) pay.findViewById(R.id.bank_name)).getText().toString());

        pay.findViewById(R.id.next_button).performClick();
        SignedIn.await(() -> StandInSession.dialogTexts().contains("支付失败"));
        assertTrue(StandInSession.dialogTexts(), StandInSession.dialogTexts().contains("支付失败：用户中途取消支付"));
    }
}
