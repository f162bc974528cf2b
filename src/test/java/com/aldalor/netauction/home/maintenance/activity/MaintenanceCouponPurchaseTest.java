/*
 * Follows one purchase of a maintenance-query coupon package, from the inquiry screen to the
 * payment result, under Robolectric with a BackendStandIn server. Each screen is built from the
 * intent the previous one started. On the way, the test checks the package's rules dialog for its
 * layout and checks the amounts on the confirmation page and in the payment intent. The failed
 * payment is delivered as a local broadcast, and the result page built after it shows the failure
 * texts.
 */
package com.aldalor.netauction.home.maintenance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.LocalBroadcastHelper;

/** 购买维保查询券: the packages on sale and a package's 使用规则, the purchase confirmation, payment and its result page. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceCouponPurchaseTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        Debouncer.reset();
        // Every test begins signed in as the same account; teardown logs out and stops the server.
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPackageIsConfirmedAndGoesToPaymentThenAFailedPaymentShowsItsResult() {
        MaintenanceInquireActivity inquire = Robolectric.buildActivity(MaintenanceInquireActivity.class).setup().get();
        // Lets the inquiry screen's startup requests finish before its purchase button is pressed.
        SignedIn.settle();
        inquire.findViewById(R.id.btn_purchase).performClick();
        // SignedIn.open builds the screen that the inquiry screen just started, so the later steps
        // work on the real package list.
        BuyMaintenanceQueryTicketsActivity packages = SignedIn.open(inquire, BuyMaintenanceQueryTicketsActivity.class);
        RecyclerView list = HallRoute.find(packages.getWindow().getDecorView(), RecyclerView.class);
        // The packages arrive from the server, so the test waits for the first row before reading
        // the list texts.
        SignedIn.await(() -> list.getChildCount() > 0);
        assertTrue(StandInSession.texts(list), StandInSession.texts(list).contains("维保查询券5次卡"));

        // a finger on the package's name opens its 使用规则: the title, the rule, the divider, then 我知道了 under them
        ScreenViews.fingerTap(packages, list.getChildAt(0).findViewById(R.id.tvName));
        Dialog rules = ShadowDialog.getLatestDialog();
        View ok = ScreenViews.withText(rules.getWindow().getDecorView(), "我知道了");
        View[] topDown = {ScreenViews.withText(rules.getWindow().getDecorView(), "使用规则"),
                ScreenViews.withText(rules.getWindow().getDecorView(), "5张30元维保查询券，自购买起一年内有效"),
                rules.findViewById(R.id.view_divider), ok};
        // The four views must run from top to bottom in this order, with the button under the
        // divider.
        ScreenViews.assertTopDown(topDown);
        // the rule on the dialog's own white, not on the packages beneath
        ScreenViews.assertOnWhite(topDown[1]);
        // Each of the four views must be fully visible; a view cut off at the dialog's edge fails
        // with its own description.
        Arrays.stream(topDown).forEach(view -> assertTrue(view + " whole", ScreenViews.shownWhole(view)));
        ScreenViews.fingerTap(rules, ok);
        assertFalse(rules.isShowing());

        // Buys the same first package whose rules were just read.
        list.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        ConfirmBuyActivity confirm = SignedIn.open(packages, ConfirmBuyActivity.class);
        // The price and the count of the package sit on two lines of one text view.
        assertEquals("￥120\n5", ((TextView) confirm.findViewById(R.id.tv_query_money)).getText().toString());
        assertEquals("5张30元维保查询券，自购买起一年内有效",
                ((TextView) confirm.findViewById(R.id.tv_maintenance_query_money)).getText().toString());

        confirm.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The amount handed to the payment screen must equal the ￥120 shown, compared within 0.001
        // because it travels as a double.
        assertEquals(120.0, pay.getDoubleExtra("payment", 0), 0.001);

        // the pay screen reports a failed payment by the local broadcast the flow listens to
        LocalBroadcastHelper.getInstance(confirm).sendBroadcast(new Intent("pay_fail"));
        // Lets the broadcast receiver run and start the result screen before it is opened.
        SignedIn.settle();
        PayMaintenanceQueryResultActivity result = SignedIn.open(confirm, PayMaintenanceQueryResultActivity.class);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_pay_result)).getText().toString());
        assertEquals("购买失败，请重新尝试", ((TextView) result.findViewById(R.id.tv_tip)).getText().toString());
    }
}
