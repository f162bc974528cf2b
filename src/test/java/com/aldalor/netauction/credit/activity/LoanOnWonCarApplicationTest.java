/*
 * Applies for a loan on a car won at auction through ApplyForLoanActivity. The screen is opened by
 * its start method with a won deal and a product capped at 50000. The main test uses the same
 * password dialog twice: a wrong password leaves the form up with no result set, then the login
 * password shows the success layout, sets RESULT_OK and puts the loan on the server's list.
 */
package com.aldalor.netauction.credit.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.zhichedai.data.CreditAvaliableProductItem;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CreditLoanManager;

/** CR-3: a loan applied for on a won car, confirmed with the buyer's login password. */
@RunWith(RobolectricTestRunner.class)
public class LoanOnWonCarApplicationTest {
    private StandInSession session;

    /**
     * The null check covers a test that fails before open has signed in.
     */
    @After
    public void signOut() {
        if (session != null) {
            session.close();
        }
    }

    @Test
    public void theLoanIsAppliedForOnceTheLoginPasswordIsConfirmed() throws Exception {
        // Fund source "4"; open also signs the buyer in.
        ApplyForLoanActivity screen = open("4");

        screen.findViewById(R.id.agree_loan_contract).performClick();
        screen.findViewById(R.id.confirm_apply_loan).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.et_password)).setText("wrong1");
        verify.findViewById(R.id.tv_password_sure).performClick();
        StandInSession.settle();
        // After the wrong password, the form stays visible and the result code is still 0, the
        // value of RESULT_CANCELED.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.inputMethodScrollView).getVisibility());
        assertEquals(0, shadowOf(screen).getResultCode());

        ((EditText) verify.findViewById(R.id.et_password)).setText("abc123");
        verify.findViewById(R.id.tv_password_sure).performClick();
        await(() -> screen.findViewById(R.id.inputMethodScrollView).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.apply_loan_success_layout).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String loans = session.call("getLoanList", new JsonObject()).toString();
        // No amount is typed in this test. The listed 50000 equals the product's maximum, and the
        // car number is the won deal's car id, 7001.
        assertTrue(loans, loans.contains("\"carNo\":\"7001\""));
        assertTrue(loans, loans.contains("\"applyBal\":50000"));
    }

    private ApplyForLoanActivity open(String fundSourceType) throws Exception {
        // Signing in here sets session both for the calls and for signOut.
        session = StandInSession.signIn("13800000001", "abc123");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // as TransactionPresenter.startCreditApply prepares it for the won car
        Transaction won = new Transaction();
        won.setCarId("7001");
        won.setAuctionCarId("5001");
        won.setOrderId("8001");
        won.setFinalPrice(68000);
        won.setTransactionPrice(68000);
        won.setLoanProductType("1");
        CreditLoanManager manager = new CreditLoanManager(caller, caller);
        manager.setTransaction(won);
        // Term and repay type are both set to 0.
        manager.setTerm(0);
        manager.setRepayType(0);
        CreditAvaliableProductItem product = new CreditAvaliableProductItem();
        product.setProductName("固定期限");
        product.setProductType("1");
        product.setFundSourceType(fundSourceType);
        product.setDuration("30");
        product.setMaxCreditAmount("50000");
        product.setBasicInterestRate("0.0005");
        // The interest rate is given as a percent string, while the basic rate is a decimal
        // fraction.
        product.setInterestRate("0.05%");
        ApplyForLoanActivity.start(caller, null, manager, product);
        // Taken from the caller because start launches for a result; the screen is built from this
        // intent.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ApplyForLoanActivity screen = Robolectric.buildActivity(ApplyForLoanActivity.class, intent).setup().get();
        StandInSession.settle();
        return screen;
    }

    @Test
    public void creditPayKeepsItsReformattedAmountReadable() throws Exception {
        // With fund source "1", the amount shows as 50000.00, the product's 50000 maximum with two
        // decimals.
        ApplyForLoanActivity screen = open("1");
        // the first layout grows the view, as a closing keyboard does, and reformats the amount
        assertEquals("50000.00", ((EditText) screen.findViewById(R.id.loan_sum)).getText().toString());
    }
}
