/*
 * Drives the warranty purchase screen in Robolectric for a signed-in buyer. Each test opens the
 * screen for a car taken from the queryEwCars list, waits for the discounted price, then taps the
 * coverage, period, contract and buy controls. Results are checked three ways: the price text read
 * by price, the intent the screen starts for payment, and the orders that queryEwOrders returns
 * afterwards. signIn and signOut wrap every test, so each test works on a session of its own.
 */
package com.aldalor.netauction.yanbao.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.yanbao.data.YanBaoCarData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import com.aldalor.netauction.account.mycenter.ScreenViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying an extended warranty for a paid car: coverage and period set the price, then payment. */
@RunWith(RobolectricTestRunner.class)
public class YanBaoBidActivityTest {
    /**
     * Replaced before every test by signIn and closed after it; open and the order checks call
     * services through it.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    /** The purchase screen for the buyer's first car that can get a warranty (the web page's 立即购买). */
    private YanBaoBidActivity open() throws Exception {
        // Takes entry 0 of resultData.list from queryEwCars; if that list is empty, get(0) throws
        // and the test fails before any screen opens.
        return open(session.call("queryEwCars", new JsonObject()).getAsJsonObject("resultData")
                .getAsJsonArray("list").get(0).getAsJsonObject());
    }

    private YanBaoBidActivity open(JsonObject car) throws Exception {
        // Gson turns the listed car JSON into YanBaoCarData and passes it as the carData extra, so
        // the screen gets the same fields the server listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YanBaoBidActivity.class)
                .putExtra("carData", new Gson().fromJson(car, YanBaoCarData.class));
        YanBaoBidActivity activity = Robolectric.buildActivity(YanBaoBidActivity.class, intent).setup().get();
        // The price text is filled only after the screen finishes loading. Reading it sooner gives
        // an empty string, on which price's parseDouble would throw.
        await(() -> text(activity, R.id.discount_price_tv).length() > 0);
        return activity;
    }

    private static String text(YanBaoBidActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static double price(YanBaoBidActivity activity) {
        // Drops the 元 suffix before parsing, so "1280元" becomes 1280.0; any other extra text makes
        // parseDouble throw NumberFormatException.
        return Double.parseDouble(text(activity, R.id.discount_price_tv).replace("元", ""));
    }

    @Test
    public void theChosenPlanIsOrderedAndPaidAtItsPrice() throws Exception {
        YanBaoBidActivity activity = open();
        // The price read right after opening is the default plan, which the test's name and
        // assertions treat as the cheaper one-year basic plan.
        double basicOneYear = price(activity);

        // Full coverage is chosen before the two-year period; the second test shows the chosen
        // coverage can limit which periods apply.
        activity.findViewById(R.id.full_guarantee).performClick();
        activity.findViewById(R.id.two_year_guarantee).performClick();
        double fullTwoYears = price(activity);
        ((ToggleImageButton) activity.findViewById(R.id.yanbao_agree_protocol)).setChecked(true);
        activity.findViewById(R.id.goto_buy_btn).performClick();
        // Lets the order request started by the buy tap finish, so the payment intent exists when
        // it is read.
        settle();

        assertTrue(fullTwoYears > basicOneYear);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(21, pay.getIntExtra("pay_kind", 0));
        // The payment extra must equal the price last shown, within 0.001.
        assertEquals(fullTwoYears, pay.getDoubleExtra("payment", 0), 0.001);
        JsonObject tab = new JsonObject();
        tab.addProperty("columnCount", 1);
        // Matches the amount as written by Double string concatenation: a price of 1280.0 is
        // looked for as "orderAmount":1280.0. The server's JSON must therefore write the amount in
        // that same form.
        assertTrue(session.call("queryEwOrders", tab).toString().contains("\"orderAmount\":" + fullTwoYears));
    }

    @Test
    public void fullCoverageOfANonJapaneseCarFallsBackToOneYear() throws Exception {
        // the buyer's second car is a 别克: its full coverage has no two-year plan
        YanBaoBidActivity activity = open(session.call("queryEwCars", new JsonObject()).getAsJsonObject("resultData")
                .getAsJsonArray("list").get(1).getAsJsonObject());

        // Two-year is chosen before full coverage. The full plan, which has no two-year option for
        // this car, must then already show the one-year price.
        ScreenViews.fingerTap(activity, activity.findViewById(R.id.two_year_guarantee));
        ScreenViews.fingerTap(activity, activity.findViewById(R.id.full_guarantee));
        double shown = price(activity);
        ScreenViews.fingerTap(activity, activity.findViewById(R.id.one_year_guarantee));

        // Tapping one-year afterwards must leave that price as it was, within 0.001.
        assertEquals(price(activity), shown, 0.001);
    }

    @Test
    public void aPaidOneYearPlanLeavesTheSuccessPageForItsOrder() throws Exception {
        // Without any taps on coverage or period, the default plan is the one bought here.
        YanBaoBidActivity activity = open();
        ((ToggleImageButton) activity.findViewById(R.id.yanbao_agree_protocol)).setChecked(true);
        activity.findViewById(R.id.goto_buy_btn).performClick();
        settle();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // what the payment screen broadcasts once the payment has gone through
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("pay_success").putExtra("payKind", pay.getIntExtra("pay_kind", 0)));
        settle();

        String page = StandInSession.texts(activity);
        // The page's joined text must begin with 购买成功 followed by |, and must not show 6个月 for a
        // one-year plan. page is the failure message, so a failing run prints what was on screen.
        assertTrue(page, page.startsWith("购买成功|") && !page.contains("6个月"));
        // back_btn comes from com.rennevel.aldalor.R, not from the app's own R used elsewhere in
        // this class.
        activity.findViewById(com.rennevel.aldalor.R.id.back_btn).performClick();
        assertEquals(MyYanBaoOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject tab = new JsonObject();
        tab.addProperty("columnCount", 1);
        // The stored order must record timeLimit as the string "1.0" for the one-year plan.
        assertTrue(session.call("queryEwOrders", tab).toString().contains("\"timeLimit\":\"1.0\""));
    }

    @Test
    public void nothingIsOrderedBeforeTheContractIsTicked() throws Exception {
        YanBaoBidActivity activity = open();

        // The contract toggle is left unticked, so the buy tap must stop at the toast and start
        // nothing.
        activity.findViewById(R.id.goto_buy_btn).performClick();
        settle();

        assertEquals("请先勾选延保合同", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
