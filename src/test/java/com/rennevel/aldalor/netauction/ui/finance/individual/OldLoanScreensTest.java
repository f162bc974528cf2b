/*
 * Checks the older loan screens and the credit application state page. One test applies for a loan
 * through the session's server call, then taps from the loan overview to the loan list and on to
 * that loan's detail. The other test opens the state page once with the failure extras and once
 * without them. The loan test points the static BASE_URL and PersonalActivity.currentUser at the
 * session, and signOut puts them back.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppGlobals;
import unnamed.AppSettings;

/** The older app's loan list and loan detail, and its credit application state page. */
@RunWith(RobolectricTestRunner.class)
public class OldLoanScreensTest {
    private StandInSession session;
    /**
     * BASE_URL as it was before the loan test changed it; only that test sets this field.
     */
    private String baseUrl;

    @After
    public void signOut() {
        // Only the loan test signs in, so the static values are restored only after that test.
        if (session != null) {
            PersonalActivity.currentUser = null;
            AppGlobals.BASE_URL = baseUrl;
            session.close();
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aLoanOfTheListShowsItsDetail() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        baseUrl = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = session.server.url();
        // Sets the static user from the saved settings that the session's sign-in left behind.
        PersonalActivity.currentUser = AppSettings.getUser(RuntimeEnvironment.getApplication());
        JsonObject loan = new JsonObject();
        loan.addProperty("buyerId", session.user.getUserId());
        loan.addProperty("carId", "7102");
        loan.addProperty("loanAmount", "40000");
        loan.addProperty("duration", 20);
        // The loan must be accepted with resultCode 0 before any screen opens, so the list has
        // this loan to show.
        assertEquals(0, session.call("applyLoan", loan).get("resultCode").getAsInt());

        MyLoanActivity overview = Robolectric.buildActivity(MyLoanActivity.class).setup().get();
        // Taps through the window callback rather than calling performClick on the row.
        ScreenViews.fingerTap(overview.getWindow().getCallback(), overview.findViewById(R.id.lin_myloanList));
        MyLoanListActivity list = StandInSession.open(overview, MyLoanListActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Waits until there are more rows than headers and footers together, that is, at least one
        // loan row.
        await(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());

        // The first loan row's position equals the header count; no view and an id of 0 are
        // passed.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        MyLoanDetailActivity detail = StandInSession.open(list, MyLoanDetailActivity.class);
        assertEquals("雪佛兰 科鲁兹 2017款 1.5L 自动先锋天窗版", text(detail, R.id.text_carType));
        assertEquals("20", text(detail, R.id.text_totalDay));
        // 40000 is shown with grouping as 40,000; startsWith allows a fraction or unit after it.
        assertTrue(text(detail, R.id.text_applyBal), text(detail, R.id.text_applyBal).startsWith("40,000"));
    }

    @Test
    public void aFailedApplicationShowsTheReason() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyingCreditActivity.class)
                .putExtra("key_apply_credit_failed", true)
                .putExtra("key_apply_credit_failed_reason", "征信报告有逾期记录");
        // With the failure extras the page states that the application failed and gives the reason
        // from the extra.
        ApplyingCreditActivity failed = Robolectric.buildActivity(ApplyingCreditActivity.class, intent).setup().get();
        assertTrue(text(failed, R.id.mApplyingCreditTV), text(failed, R.id.mApplyingCreditTV).startsWith("申请失败，征信报告有逾期记录，"));
        assertEquals("我知道了", text(failed, R.id.mOkBtn));

        // With no extras the page shows the pending state, and its OK button closes the page.
        ApplyingCreditActivity pending = Robolectric.buildActivity(ApplyingCreditActivity.class).setup().get();
        assertTrue(text(pending, R.id.mApplyingCreditTV).contains("72小时内"));
        pending.findViewById(R.id.mOkBtn).performClick();
        assertTrue(pending.isFinishing());
    }
}
