/*
 * Drives the loan-account screens of a signed-in buyer against the server reached through
 * StandInSession, checking both what the screens show and what the server returns afterwards.
 * Setup submits two loans through the session, so each test starts with the same two. The tests
 * open the account, its loan list and a loan's detail; helpers read a view's text, tap a list row
 * by its text, or find the list's RecyclerView. State changed by tapping, such as an early
 * repayment or a new repayment card, is read back with further session calls.
 */
package com.aldalor.netauction.credit.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.pay.activity.BankActivity;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 置车贷 account of a buyer with two loans: one due in 5 days, a contract loan due in 30. */
@RunWith(RobolectricTestRunner.class)
public class CreditLoanAccountTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        // Every session call in the tests runs as this buyer; signOut closes the session after
        // each test.
        session = StandInSession.signIn("13800000001", "abc123");
        // Submitted first, so it is the older loan, and its 5-day term makes it the one due within
        // seven days.
        borrow("7102", "30000", 5, 3);
        // the newest loan, the list's first row
        borrow("7101", "20000", 30, 2);
    }

    @After
    public void signOut() {
        session.close();
    }

    /** A loan as the credit-payment screen submits it; fund source 2 is a contract (合同) loan. */
    private void borrow(String carId, String amount, int days, int fundSource) throws Exception {
        JsonObject loan = new JsonObject();
        loan.addProperty("carId", carId);
        loan.addProperty("fundSourceType", fundSource);
        loan.addProperty("loanAmount", amount);
        loan.addProperty("duration", days);
        // Setup fails at once if the server refuses a loan, rather than later in a screen
        // assertion.
        assertEquals(0, session.call("submitCreditLoanNew", loan).get("resultCode").getAsInt());
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
     * activity has no view with this id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the list row showing this text. */
    private static void tapRow(Activity activity, String text) {
        View view = StandInSession.withText(activity.getWindow().getDecorView(), text);
        // Walks up to the direct child of the RecyclerView, the row whose click listener opens the
        // item. The loop fails if the text has no RecyclerView above it.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Searches depth-first in child order; the first RecyclerView found wins, and null means there
     * is none.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAccountShowsWhatIsDueWithinSevenDays() {
        // as the home credit dialog opens it (no credit web page configured)
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MyLoanActivity.launch(home, 0);
        MyLoanActivity account = StandInSession.open(home, MyLoanActivity.class);
        // Waits until the account has loaded, which shows as the label gaining this prefix.
        await(() -> text(account, R.id.text_paymentAmt).startsWith("七日内应还款"));

        // the 5-day loan: 30,000 plus its fee (0.05% a day for 5 days); the 30-day one is not due
        assertEquals("七日内应还款30,075.00", text(account, R.id.text_paymentAmt));
    }

    /** 我的贷款 of the account, then the loan of the row showing title. */
    private MyLoanDetailActivity detailFromList(String title) {
        // Built directly rather than launched from a caller, since these tests read nothing back
        // from it.
        MyLoanActivity account = Robolectric.buildActivity(MyLoanActivity.class).setup().get();
        // Any text in the amount label counts as the account having loaded, before the list entry
        // is tapped.
        await(() -> text(account, R.id.text_paymentAmt).length() > 0);
        account.findViewById(R.id.lin_myloanList).performClick();
        MyLoanListActivity list = StandInSession.open(account, MyLoanListActivity.class);
        await(() -> StandInSession.texts(list).contains(title));
        // the header and both loans
        assertEquals(3, recycler(list.getWindow().getDecorView()).getAdapter().getItemCount());

        // Taps the row whose text equals title; the detail's car-type text must then match title
        // exactly.
        tapRow(list, title);
        MyLoanDetailActivity detail = StandInSession.open(list, MyLoanDetailActivity.class);
        assertEquals(title, text(detail, R.id.text_carType));
        return detail;
    }

    @Test
    public void theContractOfAContractLoanOpensInTheBrowser() throws Exception {
        JsonObject which = new JsonObject();
        which.addProperty("carid", "7101");
        which.addProperty("phone", "13800000001");
        // The contract link the server returns for car 7101 (the fund-source-2 loan) and this
        // buyer's phone.
        String url = session.call("downContract", which).get("resultData").getAsString();
        // the device has a browser
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.BrowserActivity";
        // Registering an activity for ACTION_VIEW on exactly this url gives the detail's browser
        // intent something to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        MyLoanDetailActivity detail = detailFromList("日产 轩逸 2016款 1.6XE CVT舒适版");
        detail.findViewById(R.id.tv_contact).performClick();
        // Waits, because the tap may start the browser only after asynchronous work.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The started intent's data must be the same url the server returned.
        assertEquals(url, shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLoanOfTheListIsRepaidEarly() throws Exception {
        MyLoanDetailActivity detail = detailFromList("日产 轩逸 2016款 1.6XE CVT舒适版");

        detail.findViewById(R.id.btn_repay_advance).performClick();
        // Waits for the detail to start the repayment screen before open takes it.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        RepayAdvanceActivity repay = StandInSession.open(detail, RepayAdvanceActivity.class);
        repay.findViewById(R.id.btn_repay_advance).performClick();
        // The repayment screen finishing is taken as the early repayment having been sent.
        await(repay::isFinishing);

        JsonObject page = new JsonObject();
        page.addProperty("currentPage", 1);
        // The first entry of page 1 is the newest loan, 7101, which is the row tapped, given the
        // order of setup.
        JsonObject loan = session.call("queryCreditList", page).getAsJsonObject("resultData")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("PREVIOUS_REPAYING", loan.get("stat").getAsString());
    }

    @Test
    public void theRepaymentCardIsChangedToAPickedBank() throws Exception {
        // the card saved in the application's bank-card step
        JsonObject saved = new JsonObject();
        saved.addProperty("bankPhoneNum", "13800000001");
        saved.addProperty("ifDebitCard", "1");
        saved.addProperty("bankCardName", "ABC");
        saved.addProperty("bankCardNo", "6228481234567890");
        // The reply is not checked here; the card read back through queryBankCardInfo at the end
        // shows the state after the change.
        session.call("saveBankCardsInformation", saved);
        MyLoanActivity account = Robolectric.buildActivity(MyLoanActivity.class).setup().get();
        await(() -> text(account, R.id.text_paymentAmt).length() > 0);
        // The title-bar button starts the card-change screen.
        account.findViewById(R.id.actionbar_ck).performClick();
        await(() -> shadowOf(account).peekNextStartedActivity() != null);
        // Peeked rather than consumed, so open can still take it; it is kept to hand the change
        // screen's result back to the account at the end.
        Intent asked = shadowOf(account).peekNextStartedActivity();
        MyLoanChangeBankCardActivity change = StandInSession.open(account, MyLoanChangeBankCardActivity.class);

        ((EditText) change.findViewById(R.id.et_bank_card)).setText("6222021234567890123");
        change.findViewById(R.id.ll_bank_name).performClick();
        // The bank list is started for a result; its intent carries the request code that
        // receiveResult uses below.
        Intent pick = shadowOf(change).getNextStartedActivityForResult().intent;
        BankActivity banks = Robolectric.buildActivity(BankActivity.class, pick).setup().get();
        await(() -> StandInSession.texts(banks).contains("中国工商银行"));
        tapRow(banks, "中国工商银行");
        // Built activities do not pass results to each other, so the bank list's result is handed
        // to the change screen here.
        shadowOf(change).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国工商银行", text(change, R.id.tv_bank_name));

        change.findViewById(R.id.btn_change).performClick();
        await(() -> StandInSession.dialogTexts().contains("确定"));
        // Confirming in the dialog makes the change screen set RESULT_OK with the new card number
        // as bank_card.
        StandInSession.tapInLatestDialog("确定");
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("6222021234567890123", shadowOf(change).getResultIntent().getStringExtra("bank_card"));
        shadowOf(account).receiveResult(asked, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        // Worked example: the last four digits of 6222021234567890123 are 0123, so the notice
        // shows "尾号为0123". The failure message prints the whole notice.
        assertTrue(text(account, R.id.pay_account_notice), text(account, R.id.pay_account_notice).contains("尾号为0123"));
        JsonObject card = session.call("queryBankCardInfo", new JsonObject()).getAsJsonObject("resultData");
        assertEquals("6222021234567890123", card.get("creditCard").getAsString());
        // The picked 中国工商银行 is stored by the server under the bank code ICBC.
        assertEquals("ICBC", card.get("openBankName").getAsString());
    }
}
