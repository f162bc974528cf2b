/*
 * Applies for a loan on a car bought outside the platform through OutApplyForLoanActivity. The
 * screen is opened by its own start method from a bare caller, with a fixed car, a product of the
 * given fund source and, optionally, a deal. Each test signs in before opening the screen, then
 * types or clears an amount and confirms; some also pass the verification dialog with the login
 * password. The outcome is read from which layout or text is showing and from the server's loan
 * list. signOut closes the session only if a test got as far as signing in.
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.credit.model.MyCar;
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
import org.robolectric.shadows.ShadowToast;

import unnamed.CreditLoanManager;

/** CR-5: a loan applied for on a car bought outside the platform, confirmed with the login password. */
@RunWith(RobolectricTestRunner.class)
public class LoanOnOwnCarApplicationTest {
    private StandInSession session;

    @After
    public void signOut() {
        if (session != null) {
            session.close();
        }
    }

    /** The screen as OutCreditProductsActivity opens it for a car and a product of this fund source. */
    private static OutApplyForLoanActivity open(String fundSource, Transaction order) {
        // The car and the product are the same in every test, and only the fund source and the
        // order differ; the product caps the loan at 60000.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyCar car = new MyCar();
        car.setCarNo("H20001");
        car.setBrand("丰田");
        car.setCarModel("卡罗拉");
        car.setCarDealPrice("90000");
        CreditAvaliableProductItem product = new CreditAvaliableProductItem();
        product.setProductName("随借随还");
        product.setProductType("2");
        product.setFundSourceType(fundSource);
        product.setDuration("30");
        product.setMaxCreditAmount("60000");
        product.setBasicInterestRate("0.0005");
        product.setInterestRate("0.0005");
        // The caller serves as both arguments of the manager.
        CreditLoanManager manager = new CreditLoanManager(caller, caller);
        manager.setTransaction(order);
        // as OutCreditProductsActivity passes the chosen product on
        OutApplyForLoanActivity.start(caller, null, manager, product, car);
        // start launches for a result, so the intent is taken from the caller and the screen is
        // built from it; no result ever reaches the caller.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        OutApplyForLoanActivity screen = Robolectric.buildActivity(OutApplyForLoanActivity.class, intent).setup().get();
        // Runs pending main-thread work so the screen's first layout and loads are done before the
        // test touches it.
        StandInSession.settle();
        return screen;
    }

    @Test
    public void theOwnCarLoanIsAppliedForWithinTheProductMaximum() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        OutApplyForLoanActivity screen = open("4", null);
        screen.findViewById(R.id.agree_loan_contract).performClick();

        ((EditText) screen.findViewById(R.id.loan_sum)).setText("70000");
        screen.findViewById(R.id.confirm_apply_loan).performClick();
        // 70000 exceeds the product's 60000 maximum, so the confirm shows this toast instead of
        // the password dialog.
        assertEquals("超出了最大可贷额度", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.loan_sum)).setText("50000");
        screen.findViewById(R.id.confirm_apply_loan).performClick();
        // 50000 is within the maximum, so this confirm brings up the password dialog.
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.et_password)).setText("abc123");
        verify.findViewById(R.id.tv_password_sure).performClick();
        // The input scroll view going GONE marks the application as sent.
        await(() -> screen.findViewById(R.id.inputMethodScrollView).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.out_car_dianrong_applying_layout).getVisibility());
        String loans = session.call("getLoanList", new JsonObject()).toString();
        // The server's loan list must carry the car number, the typed amount and platform type
        // "2"; each failure message prints the whole list.
        assertTrue(loans, loans.contains("\"carNo\":\"H20001\""));
        assertTrue(loans, loans.contains("\"applyBal\":50000"));
        assertTrue(loans, loans.contains("\"platformType\":\"2\""));
    }

    @Test
    public void fundSourceTwoLoadsTheContractPageAndIsAppliedForOnceItIsSigned() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        Transaction order = new Transaction();
        order.setOrderId("9001");
        order.setCarId("H20001");
        // Fund source "2", with a deal holding order 9001 and car H20001.
        OutApplyForLoanActivity screen = open("2", order);
        ((EditText) screen.findViewById(R.id.loan_sum)).setText("50000");
        screen.findViewById(R.id.confirm_apply_loan).performClick();
        // With fund source 2, the confirm shows the contract section before any password dialog.
        await(() -> screen.findViewById(R.id.apply_loan_tuniu_contact).getVisibility() == View.VISIBLE);
        String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        // The contract web view has loaded a url that names the contract; the failure message
        // prints that url.
        assertTrue(url, url.contains("contractName=tuniuContract"));

        // Signing the contract is what brings up the password dialog in this flow.
        screen.findViewById(R.id.confirm_sign).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify != null && verify.isShowing());
        ((EditText) verify.findViewById(R.id.et_password)).setText("abc123");
        verify.findViewById(R.id.tv_password_sure).performClick();
        await(() -> screen.findViewById(R.id.out_car_dianrong_applying_layout).getVisibility() == View.VISIBLE);
        String loans = session.call("getLoanList", new JsonObject()).toString();
        assertTrue(loans, loans.contains("\"applyBal\":50000"));
    }

    @Test
    public void creditPayShowsANoughtServiceFeeWhenTheAmountIsClearedAndTheKeyboardCloses() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        Transaction order = new Transaction();
        order.setOrderId("9001");
        order.setCarId("H20001");
        order.setFinalPrice(90000);
        // Fund source "1", with a deal whose final price is 90000.
        OutApplyForLoanActivity screen = open("1", order);
        ((EditText) screen.findViewById(R.id.loan_sum)).setText("");
        // the keyboard closes: the scroll view grows back to its full height
        View scroll = screen.findViewById(R.id.inputMethodScrollView);
        // Laying the scroll view out 400 pixels taller than its current height imitates the
        // keyboard closing, which the screen reacts to.
        scroll.layout(0, 0, scroll.getWidth(), scroll.getHeight() + 400);
        StandInSession.settle();
        // With the amount cleared, the fee line reads zero with two decimals.
        assertEquals("服务费：0.00元", ((TextView) screen.findViewById(R.id.fee)).getText().toString());
    }

    @Test
    public void creditPayOnACarWithoutADealOpensAndItsReformattedAmountIsApplied() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        // as OutCreditProductsActivity opens it: the manager holds no deal
        OutApplyForLoanActivity screen = open("1", null);
        // the first layout grows the view, as a closing keyboard does, and reformats the amount
        assertEquals("60000.00", ((EditText) screen.findViewById(R.id.loan_sum)).getText().toString());
        // No amount is typed, so the reformatted 60000.00 is what gets confirmed. The password
        // dialog appearing shows that this value, equal to the product's maximum, was not refused.
        screen.findViewById(R.id.agree_loan_contract).performClick();
        screen.findViewById(R.id.confirm_apply_loan).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify != null && verify.isShowing());
    }
}
