/*
 * Drives PayMethodActivity through a deposit against the server that BackendStandIn starts, with
 * one pay method per test. startServerAndLogIn logs in through BuyerApi and copies the returned
 * token and user into the AppContext singleton; stopServer undoes both. openDeposit starts the pay
 * screen from the intent a caller would send and waits until the server's methods show as rows. It
 * then registers receiver for the pay_fail and pay_success local broadcasts, so payResults records
 * how each flow ended. idle, texts and awaitDialog let the tests wait on the main looper and read
 * a dialog's visible words.
 */
package com.aldalor.netauction.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.LocalBroadcastHelper;
import unnamed.RequestCallback;

/** Paying a deposit: the methods the server allows, then LianLian, Alipay, QPOS and the store. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodActivityTest {
    private BackendStandIn server;
    /**
     * Filled by receiver on the main thread; tests check its size and order to see whether a flow
     * broadcast a result, and which one.
     */
    private final List<Intent> payResults = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            payResults.add(intent);
        }
    };

    @Before
    public void startServerAndLogIn() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        LoginInfo info = new LoginInfo();
        info.account = "13800000001";
        info.password = "abc123";
        final AtomicReference<Result<User>> answer = new AtomicReference<>();
        BuyerApi.getInstance().login("test", info, new RequestCallback<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                answer.set(result);
            }
        });
        // Waits up to 200 rounds of idle(1), about four seconds of sleeps plus looper work; if no
        // answer comes, answer.get() is null and the next line throws NullPointerException.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            idle(1);
        }
        User user = answer.get().getResultData();
        AppContext.getInstance().setToken(user.getToken());
        AppContext.getInstance().setUser(user);
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Each round runs the main looper's posted work, then sleeps 20 ms so replies from the
     * server's thread can be posted before the next round.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Collects, depth first, the text of each visible TextView under view, each followed by a
     * pipe. A hidden group hides its whole subtree, so only words a user could see are matched. A
     * group holding visible texts A and B gives "A|B|".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** The text of the next dialog that shows up with the given words. */
    private static String awaitDialog(String words) throws InterruptedException {
        // Only the latest dialog is looked at, for up to 250 rounds; a dialog that a later one
        // replaced is never matched.
        for (int i = 0; i < 250; i++) {
            idle(1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(words)) {
                return texts(dialog.getWindow().getDecorView());
            }
        }
        // On timeout the failure carries the last dialog's visible text, or null when no dialog
        // was shown, to show what came up instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        throw new AssertionError("no dialog with " + words + "; last: "
                + (dialog == null ? null : texts(dialog.getWindow().getDecorView())));
    }

    /** A deposit of amount as the balance screen starts it, with the pay methods loaded. */
    private PayMethodActivity openDeposit(double amount) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayMethodActivity.startGuaranteeRecharge(host, amount);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PayMethodActivity pay = Robolectric.buildActivity(PayMethodActivity.class, intent).setup().get();
        // rl_bank_pay turning visible is taken as the sign that the server's methods have been
        // applied; after 200 rounds the loop ends without failing, and the caller's asserts
        // decide.
        for (int i = 0; i < 200 && pay.findViewById(R.id.rl_bank_pay).getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }
        // One receiver takes both actions, so payResults keeps failures and successes together in
        // the order they were broadcast.
        LocalBroadcastHelper.getInstance(pay).registerReceiver(receiver, new IntentFilter("pay_fail"));
        LocalBroadcastHelper.getInstance(pay).registerReceiver(receiver, new IntentFilter("pay_success"));
        return pay;
    }

    @Test
    public void aDepositOffersTheOnlineMethodsButNoTransfer() throws Exception {
        PayMethodActivity pay = openDeposit(500);

        // The amount is shown with two decimals and the 元 suffix, so 500 reads as 500.00元.
        assertEquals("500.00元", ((TextView) pay.findViewById(R.id.pay_order_money_tv)).getText().toString());
        for (int id : new int[]{R.id.rl_alipay_pay, R.id.rl_weixin_pay, R.id.rl_quick_payment, R.id.rl_bank_pay,
                R.id.rl_qpos_pay, R.id.rl_store_pay}) {
            assertEquals(View.VISIBLE, pay.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, pay.findViewById(R.id.rl_bank_transfer).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.rl_car_funds_pay).getVisibility());
    }

    /** A price adjustment comes without the deal's transaction, which a bank transfer needs. */
    @Test
    public void aPriceAdjustmentOffersNoTransfer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The deal's transaction is passed as the trailing null. The screen is built from the
        // started intent as in openDeposit, but no receivers are registered because no result is
        // checked.
        PayMethodActivity.startDepositPage(host, "7001", "大众 朗逸", 500, 0, 0, false, "1", null);
        PayMethodActivity pay = Robolectric.buildActivity(PayMethodActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 200 && pay.findViewById(R.id.rl_bank_pay).getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }
        assertEquals(View.GONE, pay.findViewById(R.id.rl_bank_transfer).getVisibility());
    }

    @Test
    public void aLianLianPaymentWithANewCardEndsCancelledAndUnpaid() throws Exception {
        PayMethodActivity pay = openDeposit(500);
        pay.findViewById(R.id.rl_bank_pay).performClick();
        // With no saved card, the next step starts AddBankCardActivity; the loop polls for it
        // because the start only happens once the looper has run.
        pay.findViewById(R.id.next_button).performClick();
        Intent addCard = null;
        for (int i = 0; i < 200 && addCard == null; i++) {
            idle(1);
            addCard = shadowOf(pay).getNextStartedActivity();
        }
        assertEquals(AddBankCardActivity.class.getName(), addCard.getComponent().getClassName());

        AddBankCardActivity card = Robolectric.buildActivity(AddBankCardActivity.class, addCard).setup().get();
        ((EditText) card.findViewById(R.id.bank_num_et)).setText("6225881234567890");
        card.findViewById(R.id.next_button).performClick();

        String dialog = awaitDialog("支付失败");
        // A payment cancelled midway must send exactly one broadcast, pay_fail, whose payKind
        // extra of 1 marks the bank card method.
        assertTrue(dialog, dialog.contains("支付失败：用户中途取消支付"));
        assertEquals("招商银行 该卡单笔支付额度50000元，每日支付额度200000元",
                ((TextView) card.findViewById(R.id.card_msg)).getText().toString());
        assertEquals(1, payResults.size());
        assertEquals("pay_fail", payResults.get(0).getAction());
        assertEquals(1, payResults.get(0).getIntExtra("payKind", -1));
    }

    @Test
    public void aCreditCardIsNotTakenForLianLian() throws Exception {
        PayMethodActivity pay = openDeposit(500);
        pay.findViewById(R.id.rl_bank_pay).performClick();
        pay.findViewById(R.id.next_button).performClick();
        Intent addCard = null;
        for (int i = 0; i < 200 && addCard == null; i++) {
            idle(1);
            addCard = shadowOf(pay).getNextStartedActivity();
        }
        AddBankCardActivity card = Robolectric.buildActivity(AddBankCardActivity.class, addCard).setup().get();
        TextView message = card.findViewById(R.id.card_msg);

        ((EditText) card.findViewById(R.id.bank_num_et)).setText("62258812345");
        card.findViewById(R.id.next_button).performClick();
        assertEquals("银行卡号位数不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.bank_num_et)).setText("6225751234567890");
        card.findViewById(R.id.next_button).performClick();
        for (int i = 0; i < 200 && message.getText().length() == 0; i++) {
            idle(1);
        }

        assertEquals("暂不支持此银行卡请换银行卡号", message.getText().toString());
        // Ten more rounds give any late broadcast time to land, so the empty list shows the
        // refusal sent neither pay_fail nor pay_success.
        idle(10);
        assertTrue(payResults.isEmpty());
    }

    @Test
    public void anAlipayPaymentEndsCancelledAndUnpaid() throws Exception {
        PayMethodActivity pay = openDeposit(300);
        pay.findViewById(R.id.rl_alipay_pay).performClick();
        pay.findViewById(R.id.next_button).performClick();

        awaitDialog("支付失败");
        // The dialog can appear before the broadcast arrives, so the broadcast gets its own wait.
        for (int i = 0; i < 100 && payResults.isEmpty(); i++) {
            idle(1);
        }
        assertEquals("pay_fail", payResults.get(0).getAction());
    }

    @Test
    public void qposRefusesLessThanTenYuan() throws Exception {
        // 5 is below the 10-yuan floor for rl_qpos_pay, so the flow must stop at the dialog
        // without starting any activity.
        PayMethodActivity pay = openDeposit(5);
        pay.findViewById(R.id.rl_qpos_pay).performClick();
        pay.findViewById(R.id.next_button).performClick();

        awaitDialog("QPOS不支持小于10元的支付");
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void storePaymentShowsTheHotline() throws Exception {
        PayMethodActivity pay = openDeposit(500);
        pay.findViewById(R.id.rl_store_pay).performClick();
        pay.findViewById(R.id.next_button).performClick();

        // Only a dialog containing the hotline number is required; its buttons are not checked.
        assertNotNull(awaitDialog("400-1234-567"));
    }
}
