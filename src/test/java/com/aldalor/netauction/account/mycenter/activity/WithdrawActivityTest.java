/*
 * Covers WithdrawActivity: the car-funds balance it shows, the checks that run before any code is
 * sent, and a submit confirmed with the texted code. Each test starts a fresh server, logs in and
 * binds one card through bindCard. chooseTheBoundCard picks that card in the screen's sheet, and
 * submit types an amount and waits for the CaptchaDialog that enter fills in. The second test
 * opens the screen from CarFundsAcountActivity and tries a wrong code first, expecting the balance
 * to stay the same. It then enters the right code, after which both screens show 15,000.00 and the
 * account's second page lists the withdrawal. bindCard and submit are public static for use
 * outside this class.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.CaptchaDialog;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/**
 * 申请提现: the car-funds balance, choosing a card, the checks on the amount before any code is sent, and the
 * submit from the car-funds account: the texted code from the CaptchaDialog goes to cashOut, the balance drops and
 * the account's 提现明细 lists the withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Re-enables the click debouncer so the first click of this test is not dropped after the
        // previous test's clicks.
        Debouncer.reset();
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        bindCard(server, "13800000001");
    }

    /** A card bound for the signed-in user the way the bank-card screen binds it (SMS code to the phone). */
    public static void bindCard(BackendStandIn server, String phone) {
        // Sends the binding SMS, reads the code the server holds for the phone, and adds the card
        // with it; the card number's last four digits, 0001, are what screens show as
        // 中国工商银行(0001).
        call(callback -> BuyerApi.getInstance().sendBankBindingMsg("test", phone, callback));
        String code = server.smsCodeSentTo(phone);
        call(callback -> BuyerApi.getInstance().addRefundAccountWithCode("test",
                "6222020000000001", code, phone, "中国工商银行", callback));
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Same pattern as elsewhere: the callback stores the result in an AtomicReference and the test
     * waits until it is set, returning it for the caller to check.
     */
    private static Result<?> call(Consumer<RequestCallback<Result<?>>> request) {
        AtomicReference<Result<?>> answer = new AtomicReference<>();
        request.accept(new RequestCallback<Result<?>>() {
            @Override
            public void onSuccess(Result<?> result) {
                answer.set(result);
            }
        });
        SignedIn.await(() -> answer.get() != null);
        return answer.get();
    }

    private static void tap(View view) {
        view.performClick();
        // Idling the main looper after the click lets toasts and dialogs that the click posted
        // exist before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the bound card, the first row of the withdraw screen's sheet, and confirms it. */
    private static void chooseTheBoundCard(WithdrawActivity withdraw) {
        tap(withdraw.findViewById(R.id.rl_account_info));
        // Moves the main looper clock 50 ms ahead so delayed work from opening the sheet runs
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.recyleview);
        // The sheet's list is measured and laid out by hand at 1080 wide and at most 1920 tall,
        // because findViewHolderForAdapterPosition gives null until rows are laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(sheet.findViewById(R.id.tv_confirm));
    }

    /** The withdraw screen with the bound card chosen in its sheet and amount typed, submitted. */
    public static CaptchaDialog submit(WithdrawActivity withdraw, String amount) {
        TextView money = withdraw.findViewById(R.id.tv_money);
        SignedIn.await(() -> money.getText().length() > 0);
        chooseTheBoundCard(withdraw);
        ((EditText) withdraw.findViewById(R.id.et_money)).setText(amount);
        // Reset right before the submit click, because the sheet's clicks just before it could
        // otherwise cause the submit to be ignored.
        Debouncer.reset();
        withdraw.findViewById(R.id.tv_withdraw_submit).performClick();
        // Waits for a showing CaptchaDialog, not just the latest dialog, since the card sheet was
        // the latest dialog until the code step opens.
        SignedIn.await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (CaptchaDialog) ShadowDialog.getLatestDialog();
    }

    private static void enter(CaptchaDialog captcha, String code) {
        ((EditText) captcha.findViewById(R.id.check_code)).setText(code);
        // The sure button's id comes from the com.rennevel.aldalor R class, not the app's own R
        // used elsewhere.
        captcha.findViewById(com.rennevel.aldalor.R.id.sure).performClick();
    }

    @Test
    public void theCarFundsBalanceIsShownAndAnAmountAboveItIsRefused() {
        // as the car-funds account's "申请提现" opens it
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        TextView money = withdraw.findViewById(R.id.tv_money);
        SignedIn.await(() -> money.getText().length() > 0);
        // The seeded balance of 20000 shows with digit grouping and two decimals.
        assertEquals("20,000.00", money.getText().toString());

        tap(withdraw.findViewById(R.id.tv_withdraw_submit));
        // No card is chosen yet, so the submit stops at the card check with this toast.
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());

        chooseTheBoundCard(withdraw);
        assertEquals("中国工商银行", ((TextView) withdraw.findViewById(R.id.tv_account)).getText().toString());

        ((EditText) withdraw.findViewById(R.id.et_money)).setText("20001");
        // 20001 is one above the 20,000.00 balance, so the amount check refuses it before any code
        // is sent.
        tap(withdraw.findViewById(R.id.tv_withdraw_submit));
        assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTextedCodeWithdrawsAndTheWithdrawalIsListedOnTheAccountAndAWrongCodeIsRefused() {
        // the car-funds account (as the refund progress opens it) and its "申请提现"
        ActivityController<CarFundsAcountActivity> controller = Robolectric.buildActivity(CarFundsAcountActivity.class).setup();
        CarFundsAcountActivity account = controller.get();
        ViewPager pages = account.findViewById(R.id.vp);
        // Waits until the pager's adapter is set with its two pages, which the withdrawal list
        // later appears on.
        SignedIn.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        account.findViewById(R.id.actionbar_btn2).performClick();
        WithdrawActivity withdraw = SignedIn.open(account, WithdrawActivity.class);
        TextView money = withdraw.findViewById(R.id.tv_money);

        // The wrong code is made to differ from the texted one: if the server sent 000000, 111111
        // is typed, otherwise 000000.
        enter(submit(withdraw, "5000"), "000000".equals(server.smsCodeSentTo("13800000001")) ? "111111" : "000000");
        SignedIn.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused code the balance stays at 20,000.00.
        assertEquals("20,000.00", money.getText().toString());

        CaptchaDialog captcha = submit(withdraw, "5000");
        assertTrue(((TextView) captcha.findViewById(R.id.inform_tv)).getText().toString().startsWith("验证码已发送到"));
        enter(captcha, server.smsCodeSentTo("13800000001"));
        SignedIn.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // 20000 minus the 5000 withdrawn leaves 15,000.00.
        assertEquals("15,000.00", money.getText().toString());

        // the account hears of it and turns to 提现明细, which lists the withdrawal
        SignedIn.await(() -> ScreenViews.texts(pages).contains("提现金额：5,000.00元"));
        // Index 1 is the 提现明细 page that the account turned to.
        assertEquals(1, pages.getCurrentItem());
        assertEquals("15,000.00", ((TextView) account.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(ScreenViews.texts(pages).toString(), ScreenViews.texts(pages).contains("提现至中国工商银行(0001)"));
        // The account activity was built here through its controller, so the test takes it through
        // pause, stop and destroy itself.
        controller.pause().stop().destroy();
    }
}
