/*
 * Pays an 8000 order from the car-funds account under Robolectric. The test first enters a wrong
 * pay password, then the right one, and checks that the balance shown drops from 20,000 to 12,000.
 * payForOrder builds a bare host activity, starts the pay screen the way the order detail does,
 * and waits for the car-funds option. enterPayPassword types into the newest dialog and confirms
 * it. The server is started inside the test rather than in a @Before, so it must exist before the
 * stopServer teardown runs.
 */
package com.aldalor.netauction.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** Paying a car from the car-funds account with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class CarFundsPayTest {
    /**
     * Set by the test itself and stopped in stopServer after logout.
     */
    private BackendStandIn server;

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The order's pay screen as the order detail opens it (PayHelper.startPay). */
    private static PayMethodActivity payForOrder(double amount) {
        // A plain activity serves only as the launcher; SignedIn.open returns the pay screen that
        // it started.
        Activity orderDetail = Robolectric.buildActivity(Activity.class).setup().get();
        Transaction order = new Transaction();
        order.setTransactionId("9001");
        // Only the amount differs between calls; the Transaction carries order id 9001.
        PayMethodActivity.startWithTransaction(orderDetail, "7001", "大众 朗逸", amount, order, 0, 0, false,
                "3001", null, 0);
        PayMethodActivity pay = SignedIn.open(orderDetail, PayMethodActivity.class);
        // Waiting for the car-funds row means the caller reads or taps it only after the pay
        // screen has shown it.
        SignedIn.await(() -> pay.findViewById(R.id.rl_car_funds_pay).getVisibility() == View.VISIBLE);
        return pay;
    }

    private static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password field is located inside the newest dialog's view tree, not the activity's.
        HallRoute.find(dialog.getWindow().getDecorView(), EditText.class).setText(password);
        StandInSession.tapInLatestDialog("确定");
    }

    @Test
    public void theCarIsPaidFromTheCarFundsWithTheRightPayPassword() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        SignedIn.settle();
        PayMethodActivity pay = payForOrder(8000);
        // The account starts at 20,000, shown with a thousands separator.
        assertTrue(((TextView) pay.findViewById(R.id.tv_car_funds_pay_des)).getText().toString().contains("20,000"));

        // The car-funds row is chosen before 下一步, which then brings up the pay-password dialog.
        pay.findViewById(R.id.rl_car_funds_pay).performClick();
        pay.findViewById(R.id.next_button).performClick();
        SignedIn.settle();
        enterPayPassword("111111");
        // A wrong password is refused with a toast, so 下一步 must be tapped again for a new dialog.
        SignedIn.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        pay.findViewById(R.id.next_button).performClick();
        SignedIn.settle();
        // The right password completes the payment and yields the 提交成功 toast.
        enterPayPassword("135790");
        SignedIn.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // the account now holds 12,000
        PayMethodActivity next = payForOrder(15000);
        // The second order's amount only reopens the screen; the text checked is the balance,
        // 20,000 − 8,000 = 12,000.
        assertTrue(((TextView) next.findViewById(R.id.tv_car_funds_pay_des)).getText().toString().contains("12,000"));
    }
}
