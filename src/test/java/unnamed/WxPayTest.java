/*
 * Follows a recharge of 500 paid through WeChat under Robolectric, against a BackendStandIn
 * server. The test signs in, starts PayMethodActivity from a blank activity, picks the WeChat row
 * and submits. Submitting stores the server's order number in the static
 * WXPayEntryActivity.orderNo. A cancelled result is then broadcast locally in the form the app
 * receives from WeChat, and the test checks that a 支付失败 dialog shows and a pay_fail broadcast goes
 * out. Teardown resets the static appId and orderNo, logs out and stops the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.pay.model.WXPaySyncParameter;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendStandIn;

/** Paying a deposit by WeChat: the order goes to WeChat; its cancelled answer ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WxPayTest {
    private BackendStandIn server;

    @After
    public void stopServer() {
        // These are statics; left set, a later test's wait for a non-empty orderNo would pass
        // before any order had been handed over.
        WXPayEntryActivity.appId = "";
        WXPayEntryActivity.orderNo = "";
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void aWeChatPaymentCancelledInWeChatEndsUnpaid() throws Exception {
        server = BackendStandIn.start(0);
        // The server is started inside the test, so apiHost is pointed at its port before signing
        // in.
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        SignedIn.settle();
        Activity balance = Robolectric.buildActivity(Activity.class).setup().get();
        PayMethodActivity.startGuaranteeRecharge(balance, 500);
        PayMethodActivity pay = SignedIn.open(balance, PayMethodActivity.class);
        // The WeChat row appears only once the pay screen has loaded its options, so the test
        // waits before clicking it.
        SignedIn.await(() -> pay.findViewById(R.id.rl_weixin_pay).getVisibility() == View.VISIBLE);
        List<Intent> results = new ArrayList<>();
        // The pay_fail receiver is registered before paying so that no failure broadcast is
        // missed.
        LocalBroadcastHelper.getInstance(pay).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("pay_fail"));

        pay.findViewById(R.id.rl_weixin_pay).performClick();
        pay.findViewById(R.id.next_button).performClick();
        // the server's order is handed to WeChat, which answers to WXPayEntryActivity
        SignedIn.await(() -> !WXPayEntryActivity.orderNo.isEmpty());
        String orderNo = WXPayEntryActivity.orderNo;
        // No dialog may show yet: the payment stays open until an answer comes back.
        assertTrue(StandInSession.dialogTexts().isEmpty());

        // WeChat's answer "cancelled" (-2), as WXPayEntryActivity passes it on
        Intent answer = new Intent("broadcast_wxpay_result")
                .putExtra("wXpaySyncParameter", new WXPaySyncParameter(orderNo, "-2", "用户取消"));
        // Sent through the same local broadcast helper the pay screen listens on, carrying the
        // order number read above so it matches the open order.
        LocalBroadcastHelper.getInstance(pay).sendBroadcast(answer);
        SignedIn.await(() -> StandInSession.dialogTexts().contains("支付失败"));

        assertTrue(!results.isEmpty());
        // The last failure broadcast must carry payKind 1; the default of -1 would mark the extra
        // as missing.
        assertEquals(1, results.get(results.size() - 1).getIntExtra("payKind", -1));
    }
}
