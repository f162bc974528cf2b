/*
 * Exercises a logistics order in transport for the second seeded buyer. signIn asks the session's
 * server for the orders listed under status 4 and keeps the first one's raw JSON and its
 * carSourceOrderId. detail() opens LogisticsOrderDetailActivity the way the order list row does
 * and waits for its status text. The tests follow the track screen, confirm receipt with a rating
 * that is read back from the server, and open the detail from a car id alone. The qualifier fixes
 * the screen size used for layout.
 */
package com.aldalor.netauction.logistics.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A transport under way (the seed's order of the second buyer): follow it, receive the car, rate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShippedLogisticsOrderTest {
    private StandInSession session;
    private String orderId;
    /**
     * Set in signIn before every test, together with orderId, from the first listed order.
     */
    private JsonObject listed;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000002", "qwe456");
        JsonObject tab = new JsonObject();
        tab.addProperty("status", 4);
        // Takes element 0 of the status-4 list, so the seed must list at least one order there or
        // this throws.
        listed = session.call("logisticsOrderList", tab).getAsJsonArray("resultData").get(0).getAsJsonObject();
        orderId = listed.get("carSourceOrderId").getAsString();
    }

    @After
    public void signOut() {
        session.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The detail as a row of my logistics orders (待收车) opens it: with the listed order. */
    private LogisticsOrderDetailActivity detail() {
        // The listed JSON is converted to MyLogisticsOrder with Gson before being put into the
        // Intent, so the screen gets the same order the list showed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsOrderDetailActivity.class)
                .putExtra("myLogisticsOrder", new com.google.gson.Gson().fromJson(listed, com.aldalor.netauction.core.model.MyLogisticsOrder.class))
                .putExtra("carSourceId", orderId);
        LogisticsOrderDetailActivity detail = Robolectric.buildActivity(LogisticsOrderDetailActivity.class, intent).setup().get();
        // An empty status text means the detail has not loaded yet.
        await(() -> text(detail, R.id.tv_order_status).length() > 0);
        return detail;
    }

    @Test
    public void theTrackShowsTheNewestStepFirst() {
        LogisticsOrderDetailActivity detail = detail();
        assertEquals("运输中", text(detail, R.id.tv_order_status));
        assertEquals("顺达物流公司为您提供物流服务", text(detail, R.id.tv_pay_sum));

        // btn_operate1 opens the track screen; open returns the MyLogisticsActivity the detail
        // started.
        detail.findViewById(R.id.btn_operate1).performClick();
        MyLogisticsActivity track = StandInSession.open(detail, MyLogisticsActivity.class);
        // The track loads asynchronously; waits until the shipped step's text is shown.
        await(() -> StandInSession.texts(track).contains("车辆已由顺达物流发出"));

        String shown = StandInSession.texts(track);
        assertTrue(shown, shown.contains("物流提供方：顺达|送达地址：上海市闵行区七莘路 88 号|"));
        // the first row is the latest step
        assertTrue(shown, shown.contains("|【运输中】|车辆已由顺达物流发出"));
        // the order header and the four steps (placed, accepted, bid, shipped)
        assertEquals(5, recycler(track.getWindow().getDecorView()).getAdapter().getItemCount());
    }

    @Test
    public void receivingTheCarAsksForARatingThatTheServerKeeps() throws Exception {
        LogisticsOrderDetailActivity detail = detail();
        // For an order in transport the second button is the confirm-receipt action.
        assertEquals("确认收车", text(detail, R.id.btn_operate2));

        detail.findViewById(R.id.btn_operate2).performClick();
        // The click's work has to run before the rating screen it starts can be looked up.
        settle();
        ConfirmClosedcarActivity rate = StandInSession.open(detail, ConfirmClosedcarActivity.class);
        // btn_soso picks the middle rating, which the server stores as level 3 with the text
        // checked below.
        rate.findViewById(R.id.btn_soso).performClick();
        settle();
        rate.findViewById(R.id.submit).performClick();
        // The rating screen finishes only after submit has gone through, so waiting for it orders
        // the server check after the write.
        await(rate::isFinishing);

        JsonObject id = new JsonObject();
        id.addProperty("carSourceOrderId", orderId);
        // The order is read back from the server, not from the screen, to prove the rating and the
        // new status were saved.
        JsonObject order = session.call("getLogisticsOrderInfo", id).getAsJsonObject("resultData");
        assertEquals(5, order.get("sourceStatus").getAsInt());
        assertEquals(3, order.get("evaluateLevel").getAsInt());
        assertEquals("一般般", order.get("evaluation").getAsString());
    }

    @Test
    public void openedForItsCarTheOrderIsFound() {
        // as my transactions open it: by the car only
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsOrderDetailActivity.class)
                .putExtra("carId", "7001");
        // Only carId is given, so the activity has to look the order up itself before any status
        // text appears.
        LogisticsOrderDetailActivity detail = Robolectric.buildActivity(LogisticsOrderDetailActivity.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_order_status).length() > 0);

        assertEquals("运输中", text(detail, R.id.tv_order_status));
    }

    /**
     * Returns the view itself when it is a RecyclerView, otherwise the first one found depth first
     * among its children, or null.
     */
    private static androidx.recyclerview.widget.RecyclerView recycler(android.view.View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = recycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
