/*
 * Robolectric tests of the older app's loan overview (MyLoanActivity) and its repayment list
 * (RepayOrderActivity), run against the server of a StandInSession. Before each test,
 * signInWithALoan signs in, points the static AppGlobals.BASE_URL at the session's server, copies
 * the stored user into PersonalActivity.currentUser, and applies for one 30000 loan of 30 days
 * through the session. Two tests build the overview directly. The third reaches it the way a buyer
 * would, through the older login, the auction screen and the personal centre, and then runs the
 * screen's animations to their end. signOut restores BASE_URL and clears the static user fields.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.AppContext;
import unnamed.AppGlobals;
import unnamed.AppSettings;

/** The older app's loan overview and its unpaid repayments, for a buyer with one open loan. */
@RunWith(RobolectricTestRunner.class)
public class MyLoanActivityTest {
    private StandInSession session;
    private String baseUrl;

    @Before
    public void signInWithALoan() throws Exception {
        // Signs in and provides the server plus the call helper used below to create the loan.
        session = StandInSession.signIn("13800000001", "abc123");
        baseUrl = AppGlobals.BASE_URL;
        // The older screens read this static URL, so it is saved first and restored in signOut.
        AppGlobals.BASE_URL = session.server.url();
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
        // what the older personal center (PersonalActivity) keeps for these screens
        PersonalActivity.currentUser = AppSettings.getUser(RuntimeEnvironment.getApplication());
        // The loan is created through the server, not the UI, so every test starts with exactly
        // one open loan for this buyer.
        JsonObject loan = new JsonObject();
        loan.addProperty("buyerId", session.user.getUserId());
        loan.addProperty("carId", "7101");
        loan.addProperty("loanAmount", "30000");
        loan.addProperty("duration", 30);
        // Stops the test at setup if the server does not answer resultCode 0.
        assertEquals(0, session.call("applyLoan", loan).get("resultCode").getAsInt());
    }

    @After
    public void signOut() {
        // Static user fields are cleared so the next test does not see this one's user.
        PersonalActivity.currentUser = null;
        new AppGlobals().setCurrentUser(null);
        AppGlobals.BASE_URL = baseUrl;
        session.close();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOverviewShowsWhatIsSpentAndDue() {
        MyLoanActivity activity = Robolectric.buildActivity(MyLoanActivity.class).setup().get();
        // The totals arrive asynchronously, and an empty text means the request has not come back
        // yet.
        await(() -> text(activity, R.id.text_loanSpend).length() > 0);

        // Only the leading digits are pinned here; the full values are checked in the animation
        // test.
        assertTrue(text(activity, R.id.text_loanSpend), text(activity, R.id.text_loanSpend).startsWith("30,000"));
        assertTrue(text(activity, R.id.text_paymentAmt), text(activity, R.id.text_paymentAmt).startsWith("30,"));
    }

    @Test
    public void theRepaymentsListTheOpenLoan() {
        MyLoanActivity overview = Robolectric.buildActivity(MyLoanActivity.class).setup().get();
        // Sends a touch through the window callback, as a finger would, not through performClick.
        ScreenViews.fingerTap(overview.getWindow().getCallback(), overview.findViewById(R.id.lin_repayOrder));
        RepayOrderActivity repay = StandInSession.open(overview, RepayOrderActivity.class);

        // Waits for the asynchronous load to fill the adapter before counting its rows.
        await(() -> RepayOrderActivity.getAdapter(repay).getCount() > 0);
        // Exactly one row, the loan applied for in signInWithALoan.
        assertEquals(1, RepayOrderActivity.getAdapter(repay).getCount());
        assertTrue(StandInSession.texts(repay), StandInSession.texts(repay).contains("轩逸"));
    }

    /**
     * 我的贷款 of the older personal centre (个人中心 of the auction screen its login opens) opens the
     * overview: the quota ring turns (0.6 s), then the total and spent blocks rise (0.5 s, the second
     * 0.5 s later), and the overview stays open with its totals.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theOverviewStaysOpenWithItsTotalsAfterItsAnimations() {
        // the older login is held while the newer app's session (which applied for the loan) is signed in
        AppContext.getInstance().logout();
        // Signs in through the older login screen, which opens the auction screen.
        MainAuctionActivity auction = SignedIn.legacyAuctionHall("13800000001", "abc123");
        ScreenViews.fingerTap(auction.getWindow().getCallback(), auction.findViewById(R.id.imageButton_header_right));
        PersonalActivity centre = SignedIn.open(auction, PersonalActivity.class);
        // The centre's 我的贷款 entry starts the overview, which the next line brings up.
        ScreenViews.fingerTap(centre.getWindow().getCallback(), centre.findViewById(R.id.lin_loan));
        MyLoanActivity overview = StandInSession.open(centre, MyLoanActivity.class);
        await(() -> text(overview, R.id.text_loanSpend).length() > 0);

        // Three seconds of main-looper time is well past 1.6 s, the latest end of the three
        // animations described above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(overview.isFinishing());
        // getAnimation returns the animation set on each block, and hasEnded shows it ran to
        // completion, not just started.
        assertTrue(overview.findViewById(R.id.lin_total).getAnimation().hasEnded());
        assertTrue(overview.findViewById(R.id.lin_spend).getAnimation().hasEnded());
        // Shows the three totals with thousands separators and two decimals.
        assertTrue(StandInSession.texts(overview), StandInSession.texts(overview).contains("|0.00|30,000.00|30,450.00|"));
    }
}
