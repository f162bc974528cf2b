/*
 * Robolectric test of ApplyForLoanActivity, started with the extras the loan flow passes: bid
 * price, first payment, fee, loan limit, available balance, a Transaction and a DealQuota carrying
 * the charge rate. The test agrees to the contract on LoanContractActivity and hands that result
 * back, which ticks the agreement box. It then tries an amount that is refused on the client and
 * an amount that is sent. Finally it checks both the screen's success state and the loan the
 * server recorded, fetched with getLoanList through the StandInSession.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.DealQuota;
import com.rennevel.aldalor.netauction.bean.Transaction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppGlobals;

/** RF-3: the older app's loan application for a won car, with its contract screen. */
@RunWith(RobolectricTestRunner.class)
public class OldApplyForLoanTest {
    private StandInSession session;
    private String baseUrl;

    @After
    public void signOut() {
        // BASE_URL is changed only after the session exists, so it is restored only when a session
        // was made.
        if (session != null) {
            AppGlobals.BASE_URL = baseUrl;
            session.close();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAgreedLoanIsAppliedForAndShowsTheFirstPayment() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        baseUrl = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = session.server.url();
        Transaction transaction = new Transaction();
        transaction.setOrderid("9002");
        transaction.setAuctioncarid("5102");
        transaction.setCarid(7102);
        transaction.setCartype("雪佛兰 科鲁兹");
        DealQuota quota = new DealQuota();
        // The charge rate feeds the fee that is shown and then stored by the server (400 for the
        // amount sent below).
        quota.setChargeRate(0.12);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForLoanActivity.class)
                .putExtra("buyer_bid_price", 60000).putExtra("buyer_first_payment", 12000)
                .putExtra("fee", 0).putExtra("loan", 50000).putExtra("available_bal", 50000)
                .putExtra("transaction", transaction).putExtra("deal_quota", quota);
        ApplyForLoanActivity apply = Robolectric.buildActivity(ApplyForLoanActivity.class, intent).setup().get();
        // The bid price extra 60000 is shown with a thousands separator, two decimals and the 元
        // unit.
        assertEquals("60,000.00元", text(apply, R.id.bid_price));

        // the contract screen's 同意 ticks the box
        apply.findViewById(R.id.loan_contract).performClick();
        LoanContractActivity contract = StandInSession.open(apply, LoanContractActivity.class);
        contract.findViewById(R.id.mAgreeLoanContractBtn).performClick();
        assertTrue(contract.isFinishing());
        // No result intent is passed; the result code alone is enough to tick the agreement box.
        shadowOf(apply).receiveResult(contract.getIntent(), shadowOf(contract).getResultCode(), null);
        assertTrue(((android.widget.CheckBox) apply.findViewById(R.id.agree_loan_contract)).isChecked());

        EditText sum = apply.findViewById(R.id.loan_sum);
        // not a whole thousand: refused before anything is sent
        sum.setText("40500");
        // The button is enabled here, so the toast that follows comes from the amount check and
        // not from a disabled button.
        assertTrue(apply.findViewById(R.id.confirm_apply_loan).isEnabled());
        apply.findViewById(R.id.confirm_apply_loan).performClick();
        // 40500 % 1000 = 500, so the amount is refused before any request is made.
        assertEquals("贷款金额必须是1000的整数倍", ShadowToast.getTextOfLatestToast());

        // 40000 for 30 days at 12 % a year: fee 400, first payment 60000 - 40000 + 400
        sum.setText("40000");
        // The first payment is recomputed as the amount text changes, before anything is sent.
        assertEquals("20,400.00元", text(apply, R.id.first_payment));
        apply.findViewById(R.id.confirm_apply_loan).performClick();
        // The button's label changes only after the server accepts the application.
        await(() -> "支付首付款".equals(text(apply, R.id.btn_apply_loan)));
        assertEquals(View.GONE, apply.findViewById(R.id.apply_layout).getVisibility());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.apply_loan_success_layout).getVisibility());
        // The screen reports RESULT_OK to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // Reads the loan back from the server to confirm what the screen sent, not just what it
        // shows.
        com.google.gson.JsonArray loans = session.call("getLoanList", new JsonObject())
                .getAsJsonObject("resultData").getAsJsonArray("loans");
        assertEquals(1, loans.size());
        JsonObject loan = loans.get(0).getAsJsonObject();
        // The stored amount is the accepted 40000; the refused 40500 was never recorded.
        assertEquals(40000, loan.get("applyBal").getAsInt());
        assertEquals(400, loan.get("charge").getAsInt());
        assertEquals(30, loan.get("loanPeriod").getAsInt());
        // After success the screen stays open on its success layout and does not finish.
        assertFalse(apply.isFinishing());
    }
}
