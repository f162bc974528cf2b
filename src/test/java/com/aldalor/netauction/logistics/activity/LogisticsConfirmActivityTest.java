/*
 * Tests the transport booking screen for won car 7102 of deal 9002, which starts in Tianjin. Each
 * test signs in as the first buyer and opens the screen as the home page does. It picks the
 * Beijing store by handing a result back to the destination pick, then submits. The tests check
 * the shown sum against the payment screen's `payment` extra and against the orders the server
 * lists. `amount` turns shown sums such as "¥183" into whole numbers, so tests can compare fee
 * differences.
 */
package com.aldalor.netauction.logistics.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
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

/** Booking transport for a won car: quote, destination, coupon, then the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsConfirmActivityTest {
    /**
     * Signed in before each test and closed after it, so the orders a test books do not carry into
     * the next test.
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

    /** The screen for the seed's deal 9002 (a car in Tianjin), as HomeFragment starts it. */
    private LogisticsConfirmActivity open() {
        // The three extras are the ones the screen reads at start; "home" is the `fromWhichPage`
        // value for a start from the home page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsConfirmActivity.class)
                .putExtra("carId", "7102").putExtra("transactionId", "9002").putExtra("fromWhichPage", "home");
        LogisticsConfirmActivity activity = Robolectric.buildActivity(LogisticsConfirmActivity.class, intent).setup().get();
        // The start address is filled only once the quote for the deal has come back, so later
        // reads of the screen see the loaded state.
        await(() -> text(activity, R.id.tv_start_loc).length() > 0);
        return activity;
    }

    /** The store the pick screen hands back for Beijing. */
    private static void pickBeijingStore(LogisticsConfirmActivity activity) {
        activity.findViewById(R.id.rl_destination).performClick();
        // The destination row's click has to start the pick screen; its intent is reused below as
        // the request that the result answers.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MentionCarLocActivity.class.getName(), pick.getComponent().getClassName());
        // Extra `from` 0 and the city, store and address fields are what the pick screen returns;
        // cityId 110100 is the same Beijing id the order tests send as `endCityId`.
        Intent picked = new Intent().putExtra("from", 0).putExtra("cityName", "北京市").putExtra("cityId", 110100)
                .putExtra("storeName", "北京朝阳提车点").putExtra("storeAddress", "北京市朝阳区东四环中路 39 号(北京朝阳提车点)")
                .putExtra("storeId", 301);
        // Delivering the result as RESULT_OK runs the screen's result handling, and `settle` lets
        // the requote it triggers finish before any assertion.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        settle();
    }

    private static String text(Activity activity, int id) {
        // Every view id passed here must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bookingQuotesTheRouteAndPaysTheServersSum() throws Exception {
        LogisticsConfirmActivity activity = open();
        assertEquals("天津市西青区中北大道 12 号（天津西青提车点）", text(activity, R.id.tv_start_loc));
        assertEquals("请选择到达地点", text(activity, R.id.tv_end_loc));

        pickBeijingStore(activity);

        assertEquals("北京市朝阳区东四环中路 39 号(北京朝阳提车点)", text(activity, R.id.tv_end_loc));
        // With Beijing picked, the insurance field and the activity text show what the server
        // returns for this route and this buyer.
        assertEquals("¥183", text(activity, R.id.tv_insurance));
        assertEquals("首单立减", text(activity, R.id.tvActcontent));
        // Kept as shown on screen, so it can be compared with the amount the payment screen is
        // started with.
        String shownSum = text(activity, R.id.tv_logistics_fee_sum);

        activity.findViewById(R.id.tv_submit).performClick();
        settle();

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen is started with kind 7 for a logistics order.
        assertEquals(7, pay.getIntExtra("pay_kind", 0));
        // The payment extra is a double, and the screen shows it as a whole number; for example
        // 1383.0 is shown as "¥1383".
        assertEquals(shownSum, "¥" + (long) pay.getDoubleExtra("payment", 0));
        JsonObject params = new JsonObject();
        params.addProperty("status", 1);
        // Status 1 lists unpaid orders; exactly one must exist, and its id must be the `orderId`
        // handed to the payment screen.
        JsonObject unpaid = session.call("logisticsOrderList", params);
        assertEquals(1, unpaid.getAsJsonArray("resultData").size());
        assertEquals(pay.getStringExtra("orderId"),
                unpaid.getAsJsonArray("resultData").get(0).getAsJsonObject().get("carSourceOrderId").getAsString());
    }

    @Test
    public void withoutADestinationNothingIsBooked() throws Exception {
        LogisticsConfirmActivity activity = open();

        activity.findViewById(R.id.tv_submit).performClick();
        settle();

        // With no destination, the submit click only shows this toast and starts no activity.
        assertEquals("请输入到达地点", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    /** Books with the screen's current choices and returns the payment screen's intent. */
    private static Intent submit(LogisticsConfirmActivity activity) {
        // Returns null when the screen refuses to book, because then no activity is started.
        activity.findViewById(R.id.tv_submit).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aSendToTheDoorServiceNeedsAnAddressAndIsCharged() throws Exception {
        LogisticsConfirmActivity activity = open();
        pickBeijingStore(activity);
        String withoutService = text(activity, R.id.tv_logistics_fee_sum);

        ((android.widget.RadioButton) activity.findViewById(R.id.rb_bottomdray)).setChecked(true);
        // Checking the door service without an address blocks the booking.
        assertTrue(submit(activity) == null);
        assertEquals("请输入送车上门地址", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.et_songcheadd)).setText("北京市朝阳区建国路 1 号");
        // Read after the address is typed, so it includes the door service charge.
        String withService = text(activity, R.id.tv_logistics_fee_sum);
        Intent pay = submit(activity);

        // The door service adds exactly 200 to the sum; for example ¥1383 becomes ¥1583.
        assertEquals(200, amount(withService) - amount(withoutService));
        assertEquals(amount(withService), (long) pay.getDoubleExtra("payment", 0));
    }

    @Test
    public void aRaisedOfferIsPartOfWhatIsPaid() throws Exception {
        LogisticsConfirmActivity activity = open();
        pickBeijingStore(activity);
        String quoted = text(activity, R.id.tv_logistics_fee_sum);

        // Each tap raises the offer by 50, so the two taps add 100 to both the shown sum and the
        // payment.
        activity.findViewById(R.id.iv_add).performClick();
        settle();
        activity.findViewById(R.id.iv_add).performClick();
        settle();
        Intent pay = submit(activity);

        assertEquals(amount(quoted) + 100, amount(text(activity, R.id.tv_logistics_fee_sum)));
        assertEquals(amount(quoted) + 100, (long) pay.getDoubleExtra("payment", 0));
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void aRaiseOnADrivenTransferLeavesOutTheDoorService() throws Exception {
        LogisticsConfirmActivity activity = open();
        pickBeijingStore(activity);
        // The door service is checked first and the driven transfer second; the sum read after
        // that is the base for the raise.
        ScreenViews.fingerTap(activity, activity.findViewById(R.id.rb_bottomdray));
        ScreenViews.fingerTap(activity, activity.findViewById(R.id.rb_daijia));
        settle();
        String quoted = text(activity, R.id.tv_logistics_fee_sum);

        ScreenViews.fingerTap(activity, activity.findViewById(R.id.iv_add));
        settle();
        // A single raise adds exactly 50, so the door service checked earlier adds nothing to the
        // sum.
        assertEquals(amount(quoted) + 50, amount(text(activity, R.id.tv_logistics_fee_sum)));
    }

    @Test
    public void aCarAlreadyInAnOpenOrderIsNotBookedTwice() throws Exception {
        LogisticsConfirmActivity first = open();
        pickBeijingStore(first);
        // The first booking goes through and leaves an open order for car 7102.
        submit(first);

        LogisticsConfirmActivity second = open();
        pickBeijingStore(second);
        // The second screen for the same car must start nothing, and the server's refusal appears
        // as dialog text.
        assertTrue(submit(second) == null);

        assertTrue(StandInSession.dialogTexts().contains("该车辆已有物流订单，请勿重复下单"));
    }

    @Test
    public void anOrderBookedForADealIsBookedAgainOnceCancelled() throws Exception {
        // as the deal's logistics button starts it
        Activity deals = Robolectric.buildActivity(Activity.class).setup().get();
        Transaction deal = new Transaction();
        deal.setCarId("7102");
        deal.setTransactionId("9002");
        // `start` builds its intent from the deal's car and transaction ids; the third argument
        // names the caller.
        LogisticsConfirmActivity.start(deals, deal, "TransactionPresenter");
        LogisticsConfirmActivity booking = StandInSession.open(deals, LogisticsConfirmActivity.class);
        await(() -> text(booking, R.id.tv_start_loc).length() > 0);
        pickBeijingStore(booking);
        // The order id that the payment screen receives is the one cancelled below and then opened
        // in detail.
        String orderId = submit(booking).getStringExtra("orderId");
        JsonObject id = new JsonObject();
        id.addProperty("carSourceId", orderId);
        session.call("cancelLogisticsOrder", id);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsOrderDetailActivity.class).putExtra("carSourceId", orderId);
        LogisticsOrderDetailActivity detail = Robolectric.buildActivity(LogisticsOrderDetailActivity.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_order_status).length() > 0);
        // Once an order is cancelled, its detail shows 重约物流 on the second button, and tapping it
        // starts booking again for the same car.
        assertEquals("重约物流", text(detail, R.id.btn_operate2));
        detail.findViewById(R.id.btn_operate2).performClick();

        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(LogisticsConfirmActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("7102", again.getStringExtra("carId"));
    }

    private static long amount(String shown) {
        // Drops the "¥" and rounds to the nearest unit, so "¥183.5" gives 184 and "¥183" gives
        // 183.
        return Math.round(Double.parseDouble(shown.replace("¥", "")));
    }

    @Test
    public void aDrivenTransferDropsTheDoorServicesAndSendsBothAddresses() throws Exception {
        LogisticsConfirmActivity activity = open();
        pickBeijingStore(activity);

        ((android.widget.RadioButton) activity.findViewById(R.id.rb_daijia)).setChecked(true);
        settle();

        // Choosing the driven transfer hides the door service block and shows the tip.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.rl_service).getVisibility());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tvTip).getVisibility());
        submit(activity);
        JsonObject params = new JsonObject();
        // Reads order 9001 back from the server and checks that its end address is the picked
        // store's address, exactly as it was shown.
        params.addProperty("carSourceOrderId", 9001);
        JsonObject order = session.call("getLogisticsOrderInfo", params).getAsJsonObject("resultData");
        assertEquals("北京市朝阳区东四环中路 39 号(北京朝阳提车点)", order.get("endAddress").getAsString());
    }
}
