/*
 * Exercises the older app's custom widgets through the screens that host them: the contract toggle
 * on login, the mileage range bar on the subscription form, the loan-period bar and fee dialog on
 * the loan application, the clearable code field on the credit form, the bid confirmation dialog,
 * and two CountView classes. Tests that need a backend call standIn or StandInSession.signIn;
 * teardown stops whichever of the two was started, restores BASE_URL, clears
 * PersonalActivity.currentUser and logs out. Helpers build MotionEvents and dispatch them to
 * views, and moves between screens go through SignedIn.open or StandInSession.open with the
 * expected activity class.
 */
package com.rennevel.aldalor.netauction.weight;

import static com.aldalor.netauction.auctionhall.HallRoute.anotherBuyerBids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.DealQuota;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.bean.Transaction;
import com.rennevel.aldalor.netauction.ui.account.LoginActivity;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingActivity;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingListActivity;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyForLoanActivity;
import com.rennevel.aldalor.netauction.ui.finance.individual.LoanContractActivity;
import com.rennevel.aldalor.netauction.widget.ClearEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;
import unnamed.AppSettings;

/** W-02: the older app's input, dialog and range widgets as its screens use them. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreenWidgetsTest {
    /**
     * Stays null unless standIn ran, which is why teardown checks it before stopping it.
     */
    private BackendStandIn server;
    /**
     * Set only by the tests that sign in through StandInSession.
     */
    private StandInSession session;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // Saved before any test changes it, so teardown always has the original value to restore.
        baseUrl = AppGlobals.BASE_URL;
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // currentUser is static and would otherwise carry a signed-in user into the next test.
        PersonalActivity.currentUser = null;
        AppGlobals.BASE_URL = baseUrl;
        AppContext.getInstance().logout();
        if (server != null) {
            server.stop();
        }
        if (session != null) {
            session.close();
        }
    }

    private void standIn() throws Exception {
        // Both hosts must point at the same server: ApiUrls for API calls and AppGlobals.BASE_URL
        // for the code that reads it.
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        AppGlobals.BASE_URL = server.url();
    }

    /** The older login with the contract box ticked by a tap; returns the auction screen it opens. */
    private static MainAuctionActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        // The contract box must be ticked, or the login is refused with a toast, as the first test
        // shows.
        login.findViewById(R.id.registerCb).performClick();
        login.findViewById(R.id.login).performClick();
        return SignedIn.open(login, MainAuctionActivity.class);
    }

    private static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
        // Clears the intents this screen started earlier, so only the one started by this tap is
        // left to open.
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(id).performClick();
        return SignedIn.open(from, next);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x) {
        // Down time and event time are both now, y is fixed at 5 px and metaState is 0. The event
        // comes from a pool through obtain, so it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags on the bar from one x to another in small moves, as a finger does. */
    private static void drag(View bar, float from, float to) {
        touch(bar, MotionEvent.ACTION_DOWN, from);
        // Ten equal moves, as a finger would make. For example, a drag from 0 to 100 reports 10,
        // 20, up to 100.
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            touch(bar, MotionEvent.ACTION_MOVE, from + (to - from) * i / steps);
        }
        touch(bar, MotionEvent.ACTION_UP, to);
    }

    @Test
    public void theLoginsContractBoxIsTickedAndUntickedByTappingIt() throws Exception {
        standIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        // The box starts unticked.
        ToggleImageButton agree = login.findViewById(R.id.registerCb);
        assertFalse(agree.isChecked());

        // Two taps bring it back to unticked, so each tap flips the state.
        agree.performClick();
        agree.performClick();
        login.findViewById(R.id.login).performClick();
        SignedIn.settle();
        // With the box unticked, the login shows this toast instead of opening the auction screen.
        assertEquals("请勾选同意合同条款", ShadowToast.getTextOfLatestToast());

        agree.performClick();
        assertTrue(agree.isChecked());
        login.findViewById(R.id.login).performClick();
        SignedIn.open(login, MainAuctionActivity.class);
    }

    @Test
    public void draggingTheMileageBarSetsTheSubscriptionsMileageRange() throws Exception {
        standIn();
        // Path to the subscription form: the header's right button opens the personal centre, then
        // the subscription list, then a new entry.
        PersonalActivity centre = tap(login(), R.id.imageButton_header_right, PersonalActivity.class);
        CarSourceSettingListActivity rules = tap(centre, R.id.lin_carSourceSetting, CarSourceSettingListActivity.class);
        CarSourceSettingActivity form = tap(rules, R.id.actionbar_btn2, CarSourceSettingActivity.class);

        RangerBarD bar = form.findViewById(R.id.rangebar_distance);
        // A positive width shows the bar has been laid out. The drag positions below are computed
        // from that width.
        assertTrue(bar.getWidth() > 0);
        // Draws the bar once onto an off-screen bitmap, so it has been through its drawing before
        // any touch arrives.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // degree d (0..11) sits at 10dp + d * unit on the drawn track
        int dp = AppSettings.dpToPx(form.getResources(), 1);
        // The track runs from 10 dp to width − 10 dp in 11 equal units. For example, a width of
        // 1000 px at 3 px per dp gives (1000 − 60) / 11 ≈ 85.5 px per degree.
        float unit = (bar.getWidth() - 20f * dp) / 11;
        // Grabs the left thumb just inside degree 0 and drops it on degree 2. The right thumb is
        // still at the end, so the label shows only a lower bound.
        drag(bar, 10 * dp + 1, 10 * dp + 2 * unit);
        assertEquals("2万公里以上", text(form, R.id.textview_distance));
        // Grabs the right thumb 1 px inside degree 11 and drops it on degree 6, so the range
        // becomes 2 to 6.
        drag(bar, 10 * dp + 11 * unit - 1, 10 * dp + 6 * unit);
        assertEquals("2-6万公里", text(form, R.id.textview_distance));

        form.findViewById(R.id.btn_order).performClick();
        SignedIn.settle();
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        CarSourceSettingListActivity again = tap(centre, R.id.lin_carSourceSetting, CarSourceSettingListActivity.class);
        // Opens the list again and waits for the condition rather than checking once, since the
        // rows come from the server.
        SignedIn.await(() -> rows(again).contains("2-6万公里"));
    }

    private static String rows(Activity screen) {
        // The pull-to-refresh wrapper holds the real AdapterView that owns the adapter.
        AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) screen.findViewById(R.id.listview)).getRefreshableView();
        Adapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, with a new FrameLayout as its parent, and its texts are
            // joined.
            out.append(StandInSession.texts(adapter.getView(i, null, new FrameLayout(screen))));
        }
        return out.toString();
    }

    /** The older loan application for a won car (60000), as OldApplyForLoanTest opens it. */
    private ApplyForLoanActivity loanScreen() throws Exception {
        // The session brings its own server, so BASE_URL is pointed at it.
        session = StandInSession.signIn("13800000001", "abc123");
        AppGlobals.BASE_URL = session.server.url();
        Transaction transaction = new Transaction();
        transaction.setOrderid("9002");
        transaction.setAuctioncarid("5102");
        transaction.setCarid(7102);
        transaction.setCartype("雪佛兰 科鲁兹");
        DealQuota quota = new DealQuota();
        quota.setChargeRate(0.12);
        // Bid 60000, first payment 12000, no fee, loan and available balance 50000. The quota's
        // 0.12 is used below as a yearly rate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForLoanActivity.class)
                .putExtra("buyer_bid_price", 60000).putExtra("buyer_first_payment", 12000)
                .putExtra("fee", 0).putExtra("loan", 50000).putExtra("available_bal", 50000)
                .putExtra("transaction", transaction).putExtra("deal_quota", quota);
        return Robolectric.buildActivity(ApplyForLoanActivity.class, intent).setup().get();
    }

    @Test
    public void theLoanPeriodPickedOnTheDayBarSetsTheFeeAndIsAppliedFor() throws Exception {
        ApplyForLoanActivity apply = loanScreen();
        // The loan contract has to be agreed before applying.
        apply.findViewById(R.id.loan_contract).performClick();
        LoanContractActivity contract = StandInSession.open(apply, LoanContractActivity.class);
        contract.findViewById(R.id.mAgreeLoanContractBtn).performClick();
        // The two activities are built separately, so the contract's result is handed back to the
        // application screen by hand, with the contract's own intent and result code.
        shadowOf(apply).receiveResult(contract.getIntent(), shadowOf(contract).getResultCode(), null);
        ((EditText) apply.findViewById(R.id.loan_sum)).setText("40000");
        // 30 days (the third step) by default: fee 400
        assertEquals("20,400.00元", text(apply, R.id.first_payment));

        ProgressDay days = apply.findViewById(R.id.mLoanPeroidChooser);
        // Taps the first step's label, 10 days.
        days.findViewById(R.id.tv1).performClick();
        // 10 days at 12 % a year: fee 40000 * 0.12 * 10 / 360 = 133
        assertEquals("20,133.00元", text(apply, R.id.first_payment));
        // Only the tapped step is marked selected.
        assertTrue(days.findViewById(R.id.tv1).isSelected());
        assertFalse(days.findViewById(R.id.tv2).isSelected());

        // Confirms the application, then waits for the button text that follows a successful
        // application.
        apply.findViewById(R.id.confirm_apply_loan).performClick();
        StandInSession.await(() -> "支付首付款".equals(text(apply, R.id.btn_apply_loan)));
        // Asks the server for the saved loan, so the period and fee are checked where they were
        // stored and not only on screen.
        JsonObject loan = session.call("getLoanList", new JsonObject())
                .getAsJsonObject("resultData").getAsJsonArray("loans").get(0).getAsJsonObject();
        assertEquals(10, loan.get("loanPeriod").getAsInt());
        // 40000 × 0.12 × 10 / 360 is 133.33, and the stored charge is the whole part, 133.
        assertEquals(133, loan.get("charge").getAsInt());
    }

    @Test
    public void theDayBarsThumbDraggedHalfWaySnapsToTwentyDays() throws Exception {
        ApplyForLoanActivity apply = loanScreen();
        ((EditText) apply.findViewById(R.id.loan_sum)).setText("40000");
        ProgressDay days = apply.findViewById(R.id.mLoanPeroidChooser);
        View thumb = days.findViewById(R.id.index_icon);
        // the thumb rests at the right end (30 days); dropped at the middle of the track it takes the middle step
        float start = days.getWidth() - thumb.getWidth();
        float middle = days.getWidth() / 2f;

        // One down, one move and one up, with no moves in between. The thumb must snap to the step
        // nearest the point where it is released.
        touch(thumb, MotionEvent.ACTION_DOWN, start);
        touch(thumb, MotionEvent.ACTION_MOVE, middle);
        touch(thumb, MotionEvent.ACTION_UP, middle);

        assertTrue(days.findViewById(R.id.tv2).isSelected());
        assertFalse(days.findViewById(R.id.tv3).isSelected());
        // 20 days at 12 % a year: fee 40000 * 0.12 * 20 / 360 = 266
        assertEquals("20,266.00元", text(apply, R.id.first_payment));
    }

    @Test
    public void theLoanFeesQuestionMarkExplainsTheFeeInADialogItsCloseIconDismisses() throws Exception {
        ApplyForLoanActivity apply = loanScreen();

        // The question mark next to the fee opens an explanation dialog.
        apply.findViewById(R.id.ic_question).performClick();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        // The expected text ends with the | that StandInSession.texts adds after the text.
        assertEquals("仅需在首付款时支付一次性手续费（即利息），无需任何其他费用。|",
                StandInSession.texts(explanation.findViewById(R.id.lin_contain)));

        explanation.findViewById(R.id.img_close).performClick();
        assertFalse(explanation.isShowing());
    }

    @Test
    public void aTypedCodeOnTheCreditFormGetsAClearIconThatEmptiesIt() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        ApplyCreditActivity form = Robolectric.buildActivity(ApplyCreditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyCreditActivity.class)).setup().get();
        StandInSession.settle();
        ClearEditText code = form.findViewById(R.id.validateEt);
        // Compound drawables are ordered left, top, right, bottom, so index 2 is the clear icon.
        // It is absent while the field is empty.
        assertNull(code.getCompoundDrawables()[2]);

        code.setText("123456");
        // Typing any text makes the clear icon appear.
        assertNotNull(code.getCompoundDrawables()[2]);
        // The x of the icon's centre: width − right padding − half the icon's width. For example,
        // width 600, padding 20 and icon 40 give 560.
        float x = code.getWidth() - code.getPaddingRight() - code.getCompoundDrawables()[2].getIntrinsicWidth() / 2f;
        touch(code, MotionEvent.ACTION_DOWN, x);
        touch(code, MotionEvent.ACTION_UP, x);

        // The tap on the icon empties the field, and the icon disappears again.
        assertEquals("", code.getText().toString());
        assertNull(code.getCompoundDrawables()[2]);
    }

    /**
     * The fixed 360×640 dp xxhdpi screen set below gives the same layout on every run for the
     * position checks.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cancellingTheOlderBidScreensConfirmationPlacesNoBid() throws Exception {
        standIn();
        login();
        Auction car = new Auction();
        car.setAuctioncarid("5001");
        car.setStatus(502);
        car.setStarttime("2024-01-01 09:00:00");
        // Status 502 with an end far in the future keeps the car open for bids.
        car.setEndtime("2099-12-31 18:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionActivity.class)
                .putExtra(OrderBase.class.getSimpleName(), car).putExtra("where_from", "正在竞拍").putExtra("position", 0);
        AuctionActivity screen = Robolectric.buildActivity(AuctionActivity.class, intent).setup().get();
        SignedIn.settle();
        ((EditText) screen.findViewById(R.id.input_price_et)).setText("70000");
        ScreenViews.fingerTap(screen, screen.findViewById(R.id.submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The latest dialog is the bid confirmation, shown after submitting 70000.
        assertEquals("确认出价", ((TextView) confirm.findViewById(R.id.positiveButton)).getText().toString());
        // the title, the question, then 取消 left of 确认出价 in one row
        View cancel = confirm.findViewById(R.id.negativeButton);
        ScreenViews.assertTopDown(confirm.findViewById(R.id.dialog_title), confirm.findViewById(R.id.dialog_message), cancel);
        ScreenViews.assertLeftToRight(cancel, confirm.findViewById(R.id.positiveButton));
        // the question on the dialog's own white, not on the bid screen beneath
        ScreenViews.assertOnWhite(confirm.findViewById(R.id.dialog_message));

        // Taps the cancel button and lets pending work finish before checking the dialog.
        ScreenViews.fingerTap(confirm, cancel);
        SignedIn.settle();

        assertFalse(confirm.isShowing());
        // nothing was placed: another buyer's bid at the old minimum is still taken
        JsonObject other = anotherBuyerBids(server, "5001", 68500);
        assertEquals(0, other.get("resultCode").getAsInt());
    }

    /**
     * Checks two CountView classes, this package's own and the one in widget, with the same steps.
     */
    @Test
    public void countdownsStartedWithDifferentEndsEachShowTheirOwnTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // Ends 1 h plus 1.5 s ahead. The date format drops milliseconds and some time passes
        // before the check, so the remaining time stays just above one hour and the text starts
        // 01:00.
        String inAnHour = format.format(new Date(now + 3601500L));
        String inTwoHours = format.format(new Date(now + 7201500L));

        CountView first = new CountView(activity);
        CountView second = new CountView(activity);
        first.startCountdown(inAnHour, 0);
        // The second countdown starts after the first, so a shared end time would show up as the
        // first one reading two hours.
        second.startCountdown(inTwoHours, 0);
        // Refreshes the text from the current remaining time rather than waiting for a tick.
        first.refreshText();
        // Only hours and minutes are compared, because the seconds shift while the test runs.
        assertEquals("01:00", first.getText().toString().substring(0, 5));

        // The widget package's CountView gets the same check through its refreshDisplay.
        com.rennevel.aldalor.netauction.widget.CountView firstRow = new com.rennevel.aldalor.netauction.widget.CountView(activity);
        com.rennevel.aldalor.netauction.widget.CountView secondRow = new com.rennevel.aldalor.netauction.widget.CountView(activity);
        firstRow.startCountdown(inAnHour, 0);
        secondRow.startCountdown(inTwoHours, 0);
        firstRow.refreshDisplay();
        assertEquals("01:00", firstRow.getText().toString().substring(0, 5));
    }
}
