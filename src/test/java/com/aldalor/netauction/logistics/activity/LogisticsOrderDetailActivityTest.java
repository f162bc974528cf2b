/*
 * Tests a transport order booked from Tianjin (120100) to Beijing (110100) for car 7102 of deal
 * 9002. It is placed directly through the server in setup, so each test starts with one unpaid
 * order. The order is opened from my orders on a 360×640dp phone, where the first row must be
 * fully visible. From the detail it is then cancelled through the confirm dialog, or paid for the
 * fee the detail shows. Cancelled orders are also opened by id, where they must offer 重约物流.
 */
package com.aldalor.netauction.logistics.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static com.aldalor.netauction.logistics.StandInSession.tapInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.mylogisticsorder.MyLogisticsOrderActivity;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A booked transport order: found in my orders on a phone, shown in detail, paid or cancelled from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LogisticsOrderDetailActivityTest {
    private StandInSession session;
    /**
     * The id the server gives the order placed in setup; tests compare it with the cancelled list
     * and use it to open the detail.
     */
    private int orderId;

    @Before
    public void signInAndBook() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        JsonObject car = new JsonObject();
        car.addProperty("carId", "7102");
        car.addProperty("transactionId", "9002");
        JsonArray cars = new JsonArray();
        cars.add(car);
        JsonObject order = new JsonObject();
        order.addProperty("startCityId", 120100);
        order.addProperty("endCityId", 110100);
        // Business type 1 with one car in `carArray` is the booking this class works with.
        order.addProperty("bizType", 1);
        order.add("carArray", cars);
        orderId = session.call("placeLogisticsOrder", order).getAsJsonObject("resultData").get("carSourceOrderId").getAsInt();
    }

    @After
    public void signOut() {
        session.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** My logistics orders, first tab (待付款), as the personal center opens it. */
    private static MyLogisticsOrderActivity myOrders() {
        MyLogisticsOrderActivity orders = Robolectric.buildActivity(MyLogisticsOrderActivity.class).setup().get();
        // The row's view may not exist until the list loads; the null check keeps `text` from
        // casting null before that.
        await(() -> orders.findViewById(R.id.tv_from_city) != null
                && text(orders, R.id.tv_from_city).length() > 0);
        return orders;
    }

    private LogisticsOrderDetailActivity openFromMyOrders() {
        MyLogisticsOrderActivity orders = myOrders();
        assertEquals("天津市", text(orders, R.id.tv_from_city));
        assertEquals("北京市", text(orders, R.id.tv_to_city));
        // as the list opens on a phone, before any scroll, the first order's cities, fee and 付款 are whole in the window
        settle();
        for (int words : new int[]{R.id.tv_from_city, R.id.tv_to_city, R.id.tv_logistic_price, R.id.tv_right_btn}) {
            ScreenViews.assertShownInWindow(orders.findViewById(words));
            // A row view that is shown but clipped fails here, with its text named in the message.
            assertTrue(text(orders, words) + " is cut off", ScreenViews.shownWhole(orders.findViewById(words)));
        }
        ScreenViews.fingerTap(orders, orders.findViewById(R.id.tv_from_city));
        LogisticsOrderDetailActivity detail = StandInSession.open(orders, LogisticsOrderDetailActivity.class);
        await(() -> text(detail, R.id.tv_order_status).length() > 0);
        return detail;
    }

    @Test
    public void anUnpaidOrderOpensFromMyOrdersAndIsCancelled() throws Exception {
        LogisticsOrderDetailActivity detail = openFromMyOrders();
        assertEquals("待付款", text(detail, R.id.tv_order_status));
        assertEquals("取消订单", text(detail, R.id.btn_operate1));
        assertEquals("付款", text(detail, R.id.btn_operate2));

        ScreenViews.fingerTap(detail, detail.findViewById(R.id.btn_operate1));
        settle();
        // the question on the dialog's own white, not on the order's details beneath
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's question is padded with six ideographic spaces on each side; the text must
        // match exactly for `withText` to find it.
        ScreenViews.assertOnWhite(ScreenViews.withText(asked, "\u3000".repeat(6) + "是否取消订单？" + "\u3000".repeat(6)));
        // Confirming cancels the order; the detail then shows the toast and finishes.
        tapInLatestDialog("确认");

        assertEquals("订单关闭，我不想用物流了", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        JsonObject done = new JsonObject();
        done.addProperty("status", 5);
        // Status 5 lists closed orders; the first one must be this order, which the server now
        // reports with status 601.
        JsonObject cancelled = session.call("logisticsOrderList", done).getAsJsonArray("resultData").get(0).getAsJsonObject();
        assertEquals(orderId, cancelled.get("carSourceOrderId").getAsInt());
        assertEquals(601, cancelled.get("status").getAsInt());
    }

    @Test
    public void payingAnUnpaidOrderAsksForItsActualFee() throws Exception {
        LogisticsOrderDetailActivity detail = openFromMyOrders();
        String due = text(detail, R.id.tv_real_payment);

        detail.findViewById(R.id.btn_operate2).performClick();
        settle();

        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The detail shows the fee to two decimals, so a payment of 1383.0 must match "¥1383.00".
        assertEquals(due, "¥" + String.format("%.2f", pay.getDoubleExtra("payment", 0)));
    }

    @Test
    public void aCancelledOrderOffersToBookAgain() throws Exception {
        JsonObject id = new JsonObject();
        id.addProperty("carSourceId", orderId);
        // Cancelled through the server alone, so the detail below is opened by order id as a
        // string, without going through my orders.
        session.call("cancelLogisticsOrder", id);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LogisticsOrderDetailActivity.class)
                .putExtra("carSourceId", String.valueOf(orderId));
        LogisticsOrderDetailActivity detail = Robolectric.buildActivity(LogisticsOrderDetailActivity.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_order_status).length() > 0);

        assertEquals("已取消", text(detail, R.id.tv_order_status));
        assertEquals("重约物流", text(detail, R.id.btn_operate2));
    }
}
