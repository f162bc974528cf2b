package com.aldalor.netauction.pay.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** A LianLian card signed before is offered for the payment and removed from the card list (J26). */
@RunWith(RobolectricTestRunner.class)
public class LianLianSavedCardTest {
    private BackendStandIn server;

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** A deposit paid by bank card (LianLian): the screen 下一步 opens. */
    private static <T extends Activity> T bankCardPay(Class<T> next) {
        Activity balance = Robolectric.buildActivity(Activity.class).setup().get();
        PayMethodActivity.startGuaranteeRecharge(balance, 500);
        PayMethodActivity pay = SignedIn.open(balance, PayMethodActivity.class);
        SignedIn.await(() -> pay.findViewById(R.id.rl_bank_pay).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.rl_bank_pay).performClick();
        pay.findViewById(R.id.next_button).performClick();
        return SignedIn.open(pay, next);
    }

    @Test
    public void theSavedCardIsOfferedAndCanBeRemoved() throws Exception {
        server = SignedIn.serverWith(seed -> {
            JsonObject card = new JsonObject();
            card.addProperty("bankName", "中国工商银行");
            card.addProperty("bankCode", "ICBC");
            card.addProperty("cardNo", "6222021234567890");
            card.addProperty("cardType", "2");
            card.addProperty("noAgree", "LL0001");
            JsonArray cards = new JsonArray();
            cards.add(card);
            SignedIn.seedUser(seed, "13800000001").add("llCards", cards);
        });
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        SignedIn.settle();

        PayActivity pay = bankCardPay(PayActivity.class);
        assertEquals("中国工商银行", ((TextView) pay.findViewById(R.id.bank_name)).getText().toString());
        pay.findViewById(R.id.pay_second_bank_info_rl).performClick();
        SelectBankActivity select = SignedIn.open(pay, SelectBankActivity.class);
        RecyclerView list = select.findViewById(R.id.bank_select_lv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // swipe menu: removed at once (no confirmation for LianLian cards)
        list.getChildAt(0).findViewById(R.id.tv_swipe_menu).performClick();
        SignedIn.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("您暂未绑定银行卡,可点击右上方按钮进行绑定！",
                ((TextView) select.findViewById(R.id.tv_swipe_notice)).getText().toString());
        // removed on the server too: the next payment asks for a card number
        bankCardPay(AddBankCardActivity.class);
    }
}
