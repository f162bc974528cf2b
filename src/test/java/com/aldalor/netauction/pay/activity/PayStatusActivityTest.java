/*
 * Tests PayStatusActivity, which is opened with the status, orderId and payMsg extras. With status
 * 1 the order is pending: the screen polls the server every 2 s, shows success once the order is
 * paid and finishes within a further 3 s. It shows failure once the order failed, and gives up
 * after five pending answers. The tests create a real pending order with addPayApply, settle it
 * with doSynchResult at a chosen moment, and call nextPoll so each call lets exactly one poll fire
 * and its answer come back. With status -1, the failure and payMsg show as soon as the screen
 * opens.
 */
package com.aldalor.netauction.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.pay.model.PayOrder;
import com.aldalor.netauction.pay.model.PayParam;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.RequestCallback;

/** The quick-pay status screen: a pending order is polled until the server settles it. */
@RunWith(RobolectricTestRunner.class)
public class PayStatusActivityTest {
    private BackendStandIn server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        LoginInfo info = new LoginInfo();
        info.account = "13800000001";
        info.password = "abc123";
        // login stays null until the callback runs; await gives up silently after 200 rounds, so a
        // server that never answers makes the next line throw NullPointerException.
        final AtomicReference<Result<User>> login = new AtomicReference<>();
        BuyerApi.getInstance().login("test", info, new RequestCallback<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                login.set(result);
            }
        });
        await(login);
        AppContext.getInstance().setToken(login.get().getResultData().getToken());
        AppContext.getInstance().setUser(login.get().getResultData());
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Each round idles the main looper and sleeps 20 ms, about four seconds at most; it returns
     * early once answer is set and does not fail on timeout.
     */
    private static void await(AtomicReference<?> answer) throws InterruptedException {
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A card payment the server holds as "paying": its order number. */
    private static String pendingOrder() throws InterruptedException {
        PayParam param = new PayParam();
        // carId 0, payKind 1 and a debit card number give a card payment that the server holds as
        // paying until doSynchResult reports on it.
        param.setCarId("0");
        param.setPayKind("1");
        param.setPayMoney("500");
        param.setAccNo("6225881234567890");
        final AtomicReference<Result<PayOrder>> order = new AtomicReference<>();
        BuyerApi.getInstance().addPayApply("test", param, new RequestCallback<Result<PayOrder>>() {
            @Override
            public void onSuccess(Result<PayOrder> result) {
                order.set(result);
            }
        });
        await(order);
        return order.get().getResultData().getNo_order();
    }

    /** The card payer's report that the order was paid. */
    private static void reportPaid(String orderNo) throws InterruptedException {
        report(orderNo, 0, "");
    }

    /** The card payer's report on the order: payResult 0 paid, any other value failed with failMsg. */
    private static void report(String orderNo, int payResult, String failMsg) throws InterruptedException {
        final AtomicReference<Object> answer = new AtomicReference<>();
        BuyerApi.getInstance().doSynchResult("test", orderNo, payResult, failMsg, new RequestCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                answer.set(result);
            }
        });
        await(answer);
    }

    private static PayStatusActivity open(String status, String orderId) {
        // payMsg is always 余额不足 here; only the -1 test reads it back, from tv_waring.
        Intent intent = new Intent().putExtra("status", status).putExtra("orderId", orderId).putExtra("payMsg", "余额不足");
        return Robolectric.buildActivity(PayStatusActivity.class, intent).setup().get();
    }

    /** Lets the 2 s poll timer fire and its answer arrive. */
    private static void nextPoll() throws InterruptedException {
        // idleFor moves the looper clock by 2 s so the poll timer fires; the ten 30 ms sleeps,
        // each followed by idle, let the network answer arrive and be handled on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPendingOrderShowsSuccessOnceTheServerHasIt() throws Exception {
        String orderNo = pendingOrder();
        PayStatusActivity activity = open("1", orderNo);
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals("正在支付.....", status.getText().toString());
        // onKeyDown returning true means Back was consumed, so the screen stays open while the
        // order is pending.
        assertTrue("Back is held while paying", activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        nextPoll();
        // One poll before reportPaid must still show paying, which proves the later success comes
        // from a poll and not from opening the screen.
        assertEquals("正在支付.....", status.getText().toString());
        reportPaid(orderNo);
        nextPoll();

        assertEquals("支付成功", status.getText().toString());
        // Success closes the screen after a delay, so the clock is moved on 3 s before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pollingStopsAfterFivePendingAnswers() throws Exception {
        PayStatusActivity activity = open("1", pendingOrder());

        // Nothing reports on this order, so all five polls answer paying; after the fifth, the
        // screen shows the hand-off message and the back button.
        for (int i = 0; i < 5; i++) {
            nextPoll();
        }

        assertEquals("系统正在处理，如有问题请联系商服", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_button).getVisibility());
        // One more poll interval must not close the screen now that polling has given up.
        nextPoll();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPendingOrderThatFailsLetsTheUserLeave() throws Exception {
        String orderNo = pendingOrder();
        PayStatusActivity activity = open("1", orderNo);
        // The failure is reported before the first poll, so that poll's answer is already failed.
        report(orderNo, 1, "余额不足");
        nextPoll();

        assertEquals("支付失败", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_button).getVisibility());
        // Once the order has failed, Back is no longer held and finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedPaymentShowsTheReason() {
        // The server holds no order under this number; the failure and its reason come from the
        // extras alone.
        PayStatusActivity activity = open("-1", "20240101000000");

        assertEquals("支付失败", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("余额不足", ((TextView) activity.findViewById(R.id.tv_waring)).getText().toString());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
