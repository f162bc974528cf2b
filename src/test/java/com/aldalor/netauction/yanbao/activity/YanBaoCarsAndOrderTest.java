/*
 * Covers the warranty car list and one warranty order's detail screen in Robolectric. Each test
 * signs in by itself: one of them needs a server seeded without a buyer's deals. signOut then
 * closes whichever session the test made. Screens are launched through their static start methods
 * from a plain host Activity, then StandInSession.open returns the screen that was started.
 * rowShowing finds a list item by its text with a depth-first walk of the view tree, so a click
 * lands on the item's own view.
 */
package com.aldalor.netauction.yanbao.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.tapInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 延保: the won cars that can get a warranty, and one warranty order's detail. */
@RunWith(RobolectricTestRunner.class)
public class YanBaoCarsAndOrderTest {
    private StandInSession session;

    @After
    public void signOut() {
        session.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list row holding a text that contains part. */
    private static View rowShowing(View view, String part) {
        // A view is a row only when its direct parent is a RecyclerView and its texts contain
        // part. So the match is the item view that carries the click listener, not the TextView
        // inside it.
        if (view.getParent() instanceof RecyclerView && StandInSession.texts(view).contains(part)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            // Children are searched in order, depth first, and the first match found is returned,
            // so with duplicate texts the earliest row wins.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = rowShowing(((android.view.ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no row shows part; a caller that clicks the result then fails with
        // NullPointerException.
        return null;
    }

    @Test
    public void aCarOfTheListOpensItsDeal() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        // as the 延保 web page opens it
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // start is given the host activity, and open then takes the YanBaoCarListActivity that the
        // host was asked to start.
        YanBaoCarListActivity.start(web);
        YanBaoCarListActivity list = StandInSession.open(web, YanBaoCarListActivity.class);
        // The rows arrive after the list loads, so the test waits until the expected model's text
        // is on screen before searching for its row.
        await(() -> StandInSession.texts(list).contains("阿特兹"));

        rowShowing(list.getWindow().getDecorView(), "阿特兹").performClick();
        Intent deal = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), deal.getComponent().getClassName());
        // The started deal must carry carId 7141, the id of the car whose row was tapped.
        assertEquals("7141", deal.getStringExtra("carId"));
    }

    @Test
    public void withoutSuchACarTheWebPageIsOffered() throws Exception {
        // the second buyer, without the deals the seed gives it, has won no car
        session = StandInSession.signIn(SignedIn.serverWith(seed -> seed.getAsJsonArray("deals").asList()
                .removeIf(deal -> "10002".equals(deal.getAsJsonObject().get("userId").getAsString()))), "13800000002", "qwe456");
        // Built directly with no host, because the empty-list dialog appears on its own once
        // loading finds no car.
        YanBaoCarListActivity list = Robolectric.buildActivity(YanBaoCarListActivity.class).setup().get();
        await(() -> StandInSession.dialogTexts().contains("暂无可延保车辆"));

        // Tapping 去看看 in that dialog must open the web page in JSBridgeActivity.
        tapInLatestDialog("去看看");
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(JSBridgeActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void anUnpaidOrderShowsItsPlanAndCanBeBoughtOn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        JsonObject order = new JsonObject();
        order.addProperty("carId", "7141");
        order.addProperty("productId", "22");
        // A new order for car 7141 and product 22 is created through the session; the orderId it
        // returns is what the detail screen takes as its order number.
        String orderNo = session.call("createOrder", order).getAsJsonObject("resultData").get("orderId").getAsString();
        JsonObject no = new JsonObject();
        no.addProperty("orderNo", orderNo);
        // The detail is also fetched from the server, so the period and mileage are compared with
        // the server's values rather than fixed strings.
        JsonObject server = session.call("queryEwOrderDetail", no).getAsJsonObject("resultData");

        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        YanBaoDetailActivity.start(orders, orderNo);
        YanBaoDetailActivity detail = StandInSession.open(orders, YanBaoDetailActivity.class);
        // The state text is empty until the detail has loaded.
        await(() -> text(detail, R.id.yanbao_order_state).length() > 0);

        // A freshly created order has not been paid, so its state must read 待付款.
        assertEquals("待付款", text(detail, R.id.yanbao_order_state));
        assertEquals(server.get("timeLimit").getAsString(), text(detail, R.id.yanbao_period));
        assertEquals(server.get("distanceLimit").getAsString(), text(detail, R.id.yanbao_mileage));
        detail.findViewById(R.id.continue_buy_btn).performClick();
        // Tapping continue must restart the purchase screen, checked by class-name suffix.
        assertTrue(shadowOf(detail).getNextStartedActivity().getComponent().getClassName().endsWith("YanBaoBidActivity"));
    }
}
