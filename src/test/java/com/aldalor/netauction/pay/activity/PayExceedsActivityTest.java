/*
 * Checks the over-the-limit payment notice in two activity classes that share a simple name but
 * sit in different packages. The first test signs in and opens a deposit pay screen through
 * PayMethodActivity.startGuaranteeRecharge. It then starts the notice with an explicit intent
 * carrying the pay_title extra. The second test launches the other package's notice through its
 * static launch method and never starts a server. Both tests read pay2_tv and tap
 * btn_pay_exceeds_ok, and the first also checks that the tap finishes the pay method screen behind
 * the notice.
 */
package com.aldalor.netauction.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The "over the online limit" notice of both app generations: it ends the pay flow. */
@RunWith(RobolectricTestRunner.class)
public class PayExceedsActivityTest {
    /**
     * Only the first test sets this; the second runs without a server, which is why stopServer
     * checks for null.
     */
    private BackendStandIn server;

    @After
    public void stopServer() {
        // AppContext is reached through getInstance and outlives a single test, so logging out
        // here keeps this test's token from reaching the next one.
        AppContext.getInstance().logout();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theNoticeNamesTheWebSiteAndClosesThePayScreens() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        SignedIn.settle();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayMethodActivity.startGuaranteeRecharge(host, 150000);
        // The pay method screen must already be open before the notice starts, so the click
        // further down can be seen finishing it as well.
        PayMethodActivity payMethod = SignedIn.open(host, PayMethodActivity.class);

        // nothing in the app opens it: its manifest entry with the extra it reads
        Intent intent = new Intent(host, PayExceedsActivity.class).putExtra("pay_title", "保证金充值");
        PayExceedsActivity notice = Robolectric.buildActivity(PayExceedsActivity.class, intent).setup().get();
        assertEquals("客户端暂时不支持10万元在线支付，请用您个人电脑登陆好拍官网 www.auction.example或去好拍附近门店进行支付。",
                ((TextView) notice.findViewById(R.id.pay2_tv)).getText().toString());

        notice.findViewById(R.id.btn_pay_exceeds_ok).performClick();
        assertTrue(notice.isFinishing());
        assertTrue(payMethod.isFinishing());
    }

    @Test
    public void theOlderNoticeLaunchedWithItsTitleCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.rennevel.aldalor.netauction.ui.pay.PayExceedsActivity.launch(host, "车款支付");
        com.rennevel.aldalor.netauction.ui.pay.PayExceedsActivity notice =
                SignedIn.open(host, com.rennevel.aldalor.netauction.ui.pay.PayExceedsActivity.class);
        assertEquals("客户端暂时不支持10万元在线支付，请用您个人电脑登陆优拍官网 www.auction-site.example或去优拍附近门店进行支付。",
                ((TextView) notice.findViewById(R.id.pay2_tv)).getText().toString());

        notice.findViewById(R.id.btn_pay_exceeds_ok).performClick();
        assertTrue(notice.isFinishing());
    }
}
