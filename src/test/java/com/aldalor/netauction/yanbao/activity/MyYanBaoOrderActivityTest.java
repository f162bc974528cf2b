/*
 * Robolectric tests of the extended-warranty order list, driven through a StandInSession that
 * signs in, makes named backend calls with JSON bodies, and waits for or opens screens. Setup
 * creates one unpaid order and teardown closes the session. Taps go through ScreenViews at real
 * coordinates on a fixed 360x640dp xxhdpi screen. The tests check layout geometry (dialog
 * ordering, tab word size, a tap on words within text) as well as the state the backend reports.
 */
package com.aldalor.netauction.yanbao.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.register.PersonalRegisterActivityTest;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.logistics.StandInSession;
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


/** My extended-warranty orders: an unpaid order is listed under 待支付 and can be cancelled or bought on. */
@RunWith(RobolectricTestRunner.class)
public class MyYanBaoOrderActivityTest {
    private StandInSession session;

    @Before
    public void signInWithAnUnpaidOrder() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        JsonObject order = new JsonObject();
        order.addProperty("carId", "7141");
        order.addProperty("productId", "22");
        // Requires resultCode 0 so that a failed order creation stops the test here rather than as
        // an empty list later.
        assertEquals(0, session.call("createOrder", order).get("resultCode").getAsInt());
    }

    @After
    public void signOut() {
        session.close();
    }

    /**
     * 取消订单 asks under its question, 取消 left of 确定 in one row; 确定 cancels the order and 待支付 no longer shows its row.
     * The selected tab's word, 待支付 and then 已失效 by finger, is drawn larger than the others and whole (text measured as drawn).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anUnpaidOrderIsCancelled() throws Exception {
        // The list loads asynchronously, so the tests wait until the cancel button exists and is
        // visible.
        MyYanBaoOrderActivity orders = Robolectric.buildActivity(MyYanBaoOrderActivity.class).setup().get();
        await(() -> orders.findViewById(R.id.tv_cancel_order) != null
                && orders.findViewById(R.id.tv_cancel_order).getVisibility() == View.VISIBLE);
        assertSelectedWordLargerAndWhole(orders, "待支付");

        // Captures the order's row before cancelling, so the same view can be checked as no longer
        // shown afterwards.
        View row = ScreenViews.rowOf(orders.findViewById(R.id.tv_cancel_order));
        ScreenViews.fingerTap(orders, orders.findViewById(R.id.tv_cancel_order));
        settle();
        // The latest dialog is the confirmation opened by the tap; its decor view is searched by
        // text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        View window = confirm.getWindow().getDecorView();
        View cancel = ScreenViews.withText(window, "取消"), ok = ScreenViews.withText(window, "确定");
        ScreenViews.assertTopDown(ScreenViews.withText(window, "确定要取消这个订单吗?"), cancel);
        // the question on the dialog's own white, not on the order row beneath
        ScreenViews.assertOnWhite(ScreenViews.withText(window, "确定要取消这个订单吗?"));
        ScreenViews.assertLeftToRight(cancel, ok);
        // The tap on 确定 is dispatched to the dialog, not the activity beneath it.
        ScreenViews.fingerTap(confirm, ok);

        org.junit.Assert.assertTrue(ShadowToast.showedToast("订单已取消"));
        JsonObject expired = new JsonObject();
        expired.addProperty("columnCount", 5);
        // After the cancel, the list queried with columnCount 5 must hold exactly one entry, which
        // can only be the single order made in setup.
        assertEquals(1, session.call("queryEwOrders", expired).getAsJsonObject("resultData").getAsJsonArray("list").size());
        assertFalse("待支付 still shows " + ScreenViews.texts(row), row.isShown());
        // Taps the 已失效 tab by its word inside the tab strip.
        ScreenViews.fingerTap(orders, ScreenViews.withText(orders.findViewById(R.id.tab), "已失效"));
        assertSelectedWordLargerAndWhole(orders, "已失效");
    }

    /**
     * Compares the visible height of the selected tab's word with the 已延保 word, which is
     * unselected in both calls, so a greater height means a larger drawn text. assertWordWhole
     * then checks that the larger word is not cut off. Using this helper with 已延保 selected would
     * compare the word with itself.
     */
    private static void assertSelectedWordLargerAndWhole(MyYanBaoOrderActivity orders, String title) {
        TextView word = ScreenViews.withText(orders.findViewById(R.id.tab), title);
        Rect drawn = new Rect(), other = new Rect();
        word.getGlobalVisibleRect(drawn);
        ScreenViews.withText(orders.findViewById(R.id.tab), "已延保").getGlobalVisibleRect(other);
        assertTrue(title + " drawn " + drawn + ", 已延保 " + other, drawn.height() > other.height());
        ScreenViews.assertWordWhole(word);
    }

    /** 继续购买 on the unpaid order, then a finger on the purchase screen's agreement words loads 延保服务说明. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = PersonalRegisterActivityTest.DevicePaint.class)
    public void anUnpaidOrderContinuedOffersTheServiceDescription() throws Exception {
        MyYanBaoOrderActivity orders = Robolectric.buildActivity(MyYanBaoOrderActivity.class).setup().get();
        await(() -> orders.findViewById(R.id.tv_continue_buy) != null
                && orders.findViewById(R.id.tv_continue_buy).getVisibility() == View.VISIBLE);
        ScreenViews.fingerTap(orders, orders.findViewById(R.id.tv_continue_buy));
        // Takes the activity the 继续购买 tap started as the purchase screen.
        YanBaoBidActivity bid = StandInSession.open(orders, YanBaoBidActivity.class);

        TextView tips = bid.findViewById(R.id.yanbao_agree_protocol_tips);
        Layout layout = tips.getLayout();
        int start = tips.getText().toString().indexOf("《延保服务协议》");
        int line = layout.getLineForOffset(start);
        // x is the middle of the agreement phrase on its line: with edges at 40 and 200 pixels it
        // is 120. The line is the one holding the phrase's first character, so the phrase is
        // assumed to sit on one line.
        float x = (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + "《延保服务协议》".length())) / 2;
        int[] at = new int[2];
        tips.getLocationInWindow(at);
        // Layout positions are relative to the text area, so the view's window location and its
        // total padding are added. The y value is the middle of that line, and the tap goes
        // through the activity's dispatchTouchEvent so the whole view tree routes it.
        ScreenViews.fingerTap(bid::dispatchTouchEvent, at[0] + tips.getTotalPaddingLeft() + x,
                at[1] + tips.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
        WebActivity description = StandInSession.open(bid, WebActivity.class);
        assertEquals("延保服务说明", description.getIntent().getStringExtra("title"));
        WebView web = description.findViewById(com.aldalor.framework.R.id.webview);
        // The web view loads its URL asynchronously, so wait until one has been requested before
        // reading it.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Fetches the page at the loaded URL and checks that it contains the service-description
        // phrases.
        String page = ScreenViews.pageAt(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("延保服务说明") && page.contains("车龄6年内") && page.contains("全面保障"));
    }
}
