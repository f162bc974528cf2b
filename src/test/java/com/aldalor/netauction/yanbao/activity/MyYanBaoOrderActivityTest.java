package com.aldalor.netauction.yanbao.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static com.aldalor.netauction.logistics.StandInSession.tapInLatestDialog;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My extended-warranty orders: an unpaid order is listed under 待支付 and can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyYanBaoOrderActivityTest {
    private StandInSession session;

    @Before
    public void signInWithAnUnpaidOrder() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        JsonObject order = new JsonObject();
        order.addProperty("carId", "7101");
        order.addProperty("productId", "22");
        assertEquals(0, session.call("createOrder", order).get("resultCode").getAsInt());
    }

    @After
    public void signOut() {
        session.close();
    }

    @Test
    public void anUnpaidOrderIsCancelled() throws Exception {
        MyYanBaoOrderActivity orders = Robolectric.buildActivity(MyYanBaoOrderActivity.class).setup().get();
        await(() -> orders.findViewById(R.id.tv_cancel_order) != null
                && orders.findViewById(R.id.tv_cancel_order).getVisibility() == View.VISIBLE);

        orders.findViewById(R.id.tv_cancel_order).performClick();
        settle();
        tapInLatestDialog("确定");

        org.junit.Assert.assertTrue(ShadowToast.showedToast("订单已取消"));
        JsonObject expired = new JsonObject();
        expired.addProperty("columnCount", 5);
        assertEquals(1, session.call("queryEwOrders", expired).getAsJsonObject("resultData").getAsJsonArray("list").size());
    }
}
