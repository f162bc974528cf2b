/*
 * Opens OrderDetailActivity directly with the extras buyerId, carId and orderId for order 9002,
 * and reads what it loads from a BackendStandIn server. The first test checks the status, car
 * title and the price and pay lists. It then follows the car row into CarDetailActivity and sends
 * it an auction_already_start broadcast, expecting the page to stay open. The second test reseeds
 * the deal with auctionCarId 5001 and follows the car page's check-details link into
 * ReportActivity. The third seeds a large available balance and expects that ticking use-balance
 * leaves 0 to pay. Each test waits for the status text before reading the screen, since it fills
 * only after the order request returns.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Car;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/**
 * 订单详情 (older activity/ copy). Its list tab ItemTransactionFragment is left out of the build, so
 * the screen is opened by its manifest intent with the extras of start(context, buyerId, carId, orderId).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Re-enables Butter Knife's click debouncer, so the first click of this test is not
        // dropped as a repeat of a click from the test before.
        Debouncer.reset();
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Builds one string per adapter position by asking the adapter for each item view, so rows off
     * the screen are read too; the row's texts are joined by spaces and trimmed, giving for
     * example "成交价 60000元".
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" ", ScreenViews.texts(list.getAdapter().getView(i, null, list))).trim());
        }
        return rows;
    }

    @Test
    public void anUnpaidOrderShowsItsCarAndAmountsAndOpensTheCar() {
        Intent intent = new Intent().putExtra("buyerId", "10001").putExtra("carId", "7102").putExtra("orderId", "9002");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.tv_order_status);
        SignedIn.await(() -> status.getText().length() > 0);

        assertEquals("待付款", status.getText().toString());
        assertEquals("雪佛兰 科鲁兹 2017款 1.5L 自动先锋天窗版", ((TextView) detail.findViewById(R.id.item_title)).getText().toString());
        List<String> prices = rows(detail.findViewById(R.id.lv_price_detail));
        assertTrue(prices.toString(), prices.contains("成交价 60000元"));
        List<String> pay = rows(detail.findViewById(R.id.lv_pay_detail));
        assertTrue(pay.toString(), pay.contains("结算价 61000元"));

        detail.findViewById(R.id.rl_car_base_info).performClick();
        // getNextStartedActivity returns the intent the click fired without starting it, so the
        // detail page is built from that intent by hand below.
        Intent car = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.aldalor.netauction.detection.activity.CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("7102", ((Car) car.getSerializableExtra(Car.class.getSimpleName())).getCarId());
        // an auction elsewhere starts while the order's car is shown
        android.app.Activity page = Robolectric.buildActivity(
                com.aldalor.netauction.detection.activity.CarDetailActivity.class, car).setup().get();
        unnamed.LocalBroadcastHelper.getInstance(page).sendBroadcast(new Intent("auction_already_start"));
        // settle lets the broadcast reach the page's receivers before isFinishing is read.
        SignedIn.settle();
        assertTrue(!page.isFinishing());
    }

    @Test
    public void theOrdersCarOpensItsDetectionReport() throws Exception {
        // The default server from startServer is replaced by one with a changed seed, so the user
        // signs in again against the new one.
        server.stop();
        // the order's car is the 朗逸, whose detection (9001) the stand-in holds
        server = SignedIn.serverWith(seed -> seed.getAsJsonArray("deals").get(1).getAsJsonObject()
                .addProperty("auctionCarId", "5001"));
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        Intent intent = new Intent().putExtra("buyerId", "10001").putExtra("carId", "7102").putExtra("orderId", "9002");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.tv_order_status);
        SignedIn.await(() -> status.getText().length() > 0);
        detail.findViewById(R.id.rl_car_base_info).performClick();
        android.app.Activity page = Robolectric.buildActivity(
                com.aldalor.netauction.detection.activity.CarDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        SignedIn.settle();

        ScreenViews.fingerTap(page, page.findViewById(R.id.goto_check_details));

        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(com.aldalor.netauction.detection.activity.ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report intent carries a serializable list under Category's simple name, and the
        // seeded detection is expected to give six entries.
        assertEquals(6, ((List<?>) report.getSerializableExtra(com.aldalor.netauction.core.model.Category.class.getSimpleName())).size());
    }

    @Test
    public void aBalanceAboveTheAmountDueLeavesNothingToPay() throws Exception {
        server.stop();
        // availableBalance is set far above the amounts of this deal, so using the balance should
        // cover all of it.
        server = SignedIn.serverWith(seed -> seed.getAsJsonArray("deals").get(1).getAsJsonObject()
                .addProperty("availableBalance", 7000000));
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        Intent intent = new Intent().putExtra("buyerId", "10001").putExtra("carId", "7102").putExtra("orderId", "9002");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.tv_order_status);
        SignedIn.await(() -> status.getText().length() > 0);

        // the box is below the first screen, so the finger scrolls up to it first
        ScreenViews.fingerDrag(detail, 100, 460, 0);
        // Ticking cb_use_balance recomputes the pay list that is read right after.
        ScreenViews.fingerTap(detail, detail.findViewById(R.id.cb_use_balance));
        List<String> pay = rows(detail.findViewById(R.id.lv_pay_detail));
        // With the balance covering the whole amount, the pay list's 待支付 row reads 0元.
        assertTrue(pay.toString(), pay.contains("待支付 0元"));
    }
}
