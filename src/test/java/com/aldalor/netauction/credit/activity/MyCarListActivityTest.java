/*
 * Checks the garage list of off-platform cars, opened from the loan account, against the server
 * reached through the session. Cars are registered directly with the addHisCar call. The garage
 * then lists them with their review state and opens the registration screen, either to complete a
 * car or to add a new one. The longest test signs in another buyer and runs the whole off-platform
 * loan with finger taps and a drag: from the account page through the product list and the
 * application to the SMS code check, reading the texted code from the session's server.
 */
package com.aldalor.netauction.credit.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.zhichedai.activity.OutCarRegisterActivity;
import com.aldalor.netauction.zhichedai.activity.OutCreditProductsActivity;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 我的车库: the off-platform cars registered for a 置车贷 loan, from the loan account. */
@RunWith(RobolectricTestRunner.class)
public class MyCarListActivityTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        // Each test starts as this buyer; the last test closes this session and signs in another.
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    /** A car as 登记车辆 (OutCarRegisterActivity) sends it. */
    private JsonObject register(String vin) throws Exception {
        JsonObject car = new JsonObject();
        car.addProperty("frameNum", vin);
        car.addProperty("brandId", "3");
        car.addProperty("brandName", "大众");
        car.addProperty("seriesId", "31");
        car.addProperty("carName", "大众 帕萨特");
        car.addProperty("mileage", "3.2");
        car.addProperty("transPrice", "132000");
        // Returns the server's whole reply so the caller can check resultCode.
        return session.call("addHisCar", car);
    }

    private MyCarListActivity garage() {
        // The garage is reached through the account's out_car_list entry.
        MyLoanActivity account = Robolectric.buildActivity(MyLoanActivity.class).setup().get();
        account.findViewById(R.id.out_car_list).performClick();
        return StandInSession.open(account, MyCarListActivity.class);
    }

    @Test
    public void aRegisteredCarWaitsForReviewAndOpensForCompletion() throws Exception {
        assertEquals(0, register("LSVAU033512345678").get("resultCode").getAsInt());
        MyCarListActivity garage = garage();
        await(() -> StandInSession.texts(garage).contains("大众 帕萨特"));
        // The expected string puts 待审核 right after the car name, separated by "|", within the
        // garage's texts; the failure message prints them all.
        assertTrue(StandInSession.texts(garage), StandInSession.texts(garage).contains("大众 帕萨特|待审核|"));

        View row = StandInSession.withText(garage.getWindow().getDecorView(), "大众 帕萨特");
        // Walks up to the row view directly under the RecyclerView, so the tap reaches the row's
        // own listener.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent complete = shadowOf(garage).getNextStartedActivity();
        assertEquals(OutCarRegisterActivity.class.getName(), complete.getComponent().getClassName());
        // Opening an existing car passes a non-empty carId to the registration screen.
        assertTrue(complete.getStringExtra("carId").length() > 0);
    }

    @Test
    public void theTitleButtonRegistersANewCar() {
        MyCarListActivity garage = garage();
        // 上架 is the text of the title button.
        StandInSession.withText(garage.getWindow().getDecorView(), "上架").performClick();
        Intent fresh = shadowOf(garage).getNextStartedActivity();
        assertEquals(OutCarRegisterActivity.class.getName(), fresh.getComponent().getClassName());
        // A new registration gets an empty carId, unlike the completion in the test above.
        assertEquals("", fresh.getStringExtra("carId"));
    }

    /**
     * 库外车借款: a buyer with an off-platform line borrows on a car of 我的车库 (固定期限); a code other than the
     * one texted is refused, the texted one submits the loan and the car is then listed as 已申请贷款.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aGarageCarBorrowsWithTheCodeTextedToTheBuyer() throws Exception {
        // The first buyer's session is closed before the second buyer signs in; signOut then
        // closes the second one.
        session.close();
        session = StandInSession.signIn("13800000004", "loan404");
        MyLoanActivity account = Robolectric.buildActivity(MyLoanActivity.class).setup().get();
        // Waits for the off-platform section to appear before tapping anything on the page.
        await(() -> account.findViewById(R.id.out_car_layout).getVisibility() == View.VISIBLE);
        // the line's news for off-platform cars, closed, then the page pulled up to 我的车库
        Dialog news = ShadowDialog.getLatestDialog();
        // The latest dialog is taken as the line's news; its ensure button closes it.
        ScreenViews.fingerTap(news, news.findViewById(R.id.ensure_btn));
        // The drag runs on the 360x640 dp xxhdpi screen fixed by the Config qualifiers, which is
        // 1080x1920 pixels at a factor of 3.
        ScreenViews.fingerDrag(account, 300, 1500, 300);
        ScreenViews.fingerTap(account, account.findViewById(R.id.out_car_list));
        MyCarListActivity garage = StandInSession.open(account, MyCarListActivity.class);
        await(() -> StandInSession.texts(garage).contains("GS4 2017款 1.5T 自动豪华版"));
        View car = ScreenViews.rowOf(ScreenViews.withText(garage.getWindow().getDecorView(), "GS4 2017款 1.5T 自动豪华版"));
        ScreenViews.fingerTap(garage, ScreenViews.withText(car, "申请贷款"));
        OutCreditProductsActivity products = StandInSession.open(garage, OutCreditProductsActivity.class);
        await(() -> ScreenViews.withText(products.getWindow().getDecorView(), "固定期限") != null);
        ScreenViews.fingerTap(products, ScreenViews.withText(products.getWindow().getDecorView(), "固定期限"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list gives the row its click once the press has shown
        OutApplyForLoanActivity apply = StandInSession.open(products, OutApplyForLoanActivity.class);
        ((EditText) apply.findViewById(R.id.loan_sum)).setText("50000");
        ScreenViews.fingerTap(apply, apply.findViewById(R.id.agree_loan_contract));
        ScreenViews.fingerTap(apply, apply.findViewById(R.id.confirm_apply_loan));
        // The verification dialog is found among all shown dialogs by its code field, rather than
        // taken as the latest one.
        Dialog verify = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.et_verification_code) != null).findFirst().get();
        // Tapping the countdown button makes the server text a code to the buyer's phone, which
        // the await below reads back.
        ScreenViews.fingerTap(verify, verify.findViewById(R.id.tb_cut_down));
        await(() -> session.server.smsCodeSentTo("13800000004") != null);
        String sent = session.server.smsCodeSentTo("13800000004");
        EditText code = verify.findViewById(R.id.et_verification_code);

        // Worked example: a texted 123456 becomes 123457, and 999999 wraps to 000000, so a
        // six-digit texted code is never matched.
        code.setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        ScreenViews.fingerTap(verify, verify.findViewById(R.id.tv_sms_sure));
        // The wrong code is refused with this toast, and the same dialog is used for the retry.
        await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(sent);
        ScreenViews.fingerTap(verify, verify.findViewById(R.id.tv_sms_sure));
        // The right code submits the loan, and the applying layout appears.
        await(() -> apply.findViewById(R.id.out_car_dianrong_applying_layout).getVisibility() == View.VISIBLE);

        ScreenViews.fingerTap(apply, apply.findViewById(R.id.goto_car_list));
        MyCarListActivity after = StandInSession.open(apply, MyCarListActivity.class);
        // A freshly opened garage now shows the car's row as 已申请贷款.
        await(() -> StandInSession.texts(after).contains("GS4 2017款 1.5T 自动豪华版|已申请贷款"));
    }
}
