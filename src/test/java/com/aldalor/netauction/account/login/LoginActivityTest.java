/*
 * Tests LoginActivity against a BackendStandIn started for each test: a correct and a wrong
 * password, the rules for enabling the button, the remembered account, the links to reset and
 * registration, the changed-agreement step, and the hints of fields on several screens.
 * typeAndLogin fills both fields and clicks login; awaitAnswer then pumps the main looper until
 * the screen either starts another activity or shows its error. In the agreement tests the intent
 * the login screen started is used to build a ContractChangeActivity, and its result is handed
 * back to the login screen with receiveResult, which is how the test joins the two separately
 * built activities. Teardown logs out because AppContext outlives a single test.
 */
package com.aldalor.netauction.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.activity.CarFundsAcountActivity;
import com.aldalor.netauction.account.mycenter.activity.WithdrawActivity;
import com.aldalor.netauction.account.mycenter.activity.WithdrawActivityTest;
import com.aldalor.netauction.account.register.PersonalRegisterActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.pay.activity.AddBankCardActivity;
import com.aldalor.netauction.pay.activity.BindBankCardActivity;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.CaptchaDialog;

/** Logging in with phone and password, and the changed agreement a user confirms first. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    private static LoginActivity typeAndLogin(String phone, String password) {
        // The click goes through performClick, so the button must already be enabled by the two
        // fields for a request to be sent.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Idles the main looper until the screen starts another one or shows an error. */
    private static Intent awaitAnswer(Activity activity) throws InterruptedException {
        TextView error = activity.findViewById(R.id.tv_login_error);
        // 200 rounds of 20 ms give about four seconds before the AssertionError.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so a later call sees only
            // activities started after this one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A visible error ends the wait with a null result, which callers read as the server
            // having refused the login.
            if (next != null || error.getVisibility() == View.VISIBLE) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer from the server");
    }

    @Test
    public void theRightPasswordOpensTheMainScreen() throws Exception {
        LoginActivity activity = typeAndLogin("13800000001", "abc123");

        Intent next = awaitAnswer(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Success is checked in three places: the "isLogined" flag in the "setting" preferences,
        // the user id in AppContext, and a token of 32 characters.
        assertTrue(activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isLogined", false));
        assertEquals("10001", AppContext.getInstance().getUserId());
        assertEquals(32, AppContext.getInstance().getToken().length());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorUntilTheInputChanges() throws Exception {
        LoginActivity activity = typeAndLogin("13800000001", "abc124");

        // Null means the loop stopped on the error view, not on a started activity.
        assertNull(awaitAnswer(activity));
        TextView error = activity.findViewById(R.id.tv_login_error);
        assertEquals("账号或密码错误", error.getText().toString());
        assertFalse(activity.isFinishing());
        // A refused login leaves no token behind in AppContext.
        assertNull(AppContext.getInstance().getToken());

        ((EditText) activity.findViewById(R.id.et_password)).setText("abc12");
        // Any edit to the password hides the error, even one that leaves the password still wrong.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void loginNeedsAnAccountAndAPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button login = activity.findViewById(R.id.btn_login);
        EditText account = activity.findViewById(R.id.et_account);
        EditText password = activity.findViewById(R.id.et_password);

        assertFalse(login.isEnabled());
        // An account of only spaces counts as empty, so the button stays disabled even with a
        // password typed.
        account.setText("   ");
        password.setText("abc123");
        assertFalse(login.isEnabled());
        account.setText("13800000001");
        assertTrue(login.isEnabled());
        password.setText("");
        assertFalse(login.isEnabled());
    }

    @Test
    public void theLastAccountIsFilledInOnTheNextStart() throws Exception {
        awaitAnswer(typeAndLogin("13800000001", "abc123"));
        // Logging out does not drop the remembered account, so a new login screen fills it in.
        AppContext.getInstance().logout();

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void theLinksOpenPasswordResetAndRegistration() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Each click is checked right away, since getNextStartedActivity takes one intent off the
        // queue at a time.
        activity.findViewById(R.id.tv_forget_pwd).performClick();
        assertEquals(ResetPwsFirstActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals(PersonalRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChangedAgreementIsConfirmedBeforeTheMainScreen() throws Exception {
        LoginActivity login = typeAndLogin("13800000002", "qwe456");
        Intent contract = awaitAnswer(login);
        assertEquals(ContractChangeActivity.class.getName(), contract.getComponent().getClassName());
        // This account's login is diverted to the agreement screen with agreementType "1" and a
        // page URL.
        assertEquals("1", contract.getStringExtra("agreementType"));
        assertNotNull(contract.getStringExtra("webUrl"));

        ContractChangeActivity change = Robolectric.buildActivity(ContractChangeActivity.class, contract).setup().get();
        Button confirm = change.findViewById(R.id.btn_next_step);
        assertFalse(confirm.isEnabled());
        // The confirm button starts disabled and is enabled once seven seconds of main-looper time
        // have passed; idleFor advances that clock without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // Handing RESULT_OK back to the login screen is what makes it go on to the main screen.
        shadowOf(login).receiveResult(contract, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The stand-in recorded the confirmation: the next login goes straight on.
        Thread.sleep(300);
        // The first session has to be cleared so the second login starts from nothing.
        AppContext.getInstance().logout();
        Intent next = awaitAnswer(typeAndLogin("13800000002", "qwe456"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void closingTheChangedAgreementStaysOnTheLoginScreen() throws Exception {
        LoginActivity login = typeAndLogin("13800000002", "qwe456");
        Intent contract = awaitAnswer(login);

        ContractChangeActivity change = Robolectric.buildActivity(ContractChangeActivity.class, contract).setup().get();
        change.findViewById(R.id.iv_top_close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(change).getResultCode());

        // A cancelled result, with no data, starts nothing and leaves the login screen open.
        shadowOf(login).receiveResult(contract, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** What each field shows before anything is typed in it: its hint, or what it shows instead. */
    private static List<String> hints(View screen, int... fields) {
        List<String> hints = new ArrayList<>();
        for (int id : fields) {
            EditText field = screen.findViewById(id);
            // isShown depends on the whole view tree being visible, so a field in a hidden
            // container counts as showing no hint.
            hints.add(field.isShown() && field.length() == 0 && field.getHint() != null ? field.getHint().toString()
                    : field.getResources().getResourceEntryName(id) + " shows no hint");
        }
        return hints;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void eachFieldOfTheSignInRegisterQuickPayAndWithdrawScreensSaysWhatToType() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone-sized configuration set on this test decides which layout is measured and
        // whether views count as shown and can be tapped.
        assertEquals(List.of("请输入账号", "请输入密码"), hints(login.getWindow().getDecorView(), R.id.et_account, R.id.et_password));
        ScreenViews.fingerTap(login, login.findViewById(R.id.tv_forget_pwd));
        ResetPwsFirstActivity first = SignedIn.open(login, ResetPwsFirstActivity.class);
        assertEquals(List.of("请输入账户名"), hints(first.getWindow().getDecorView(), R.id.account));
        ((EditText) first.findViewById(R.id.account)).setText("13800000001");
        ScreenViews.fingerTap(first, first.findViewById(R.id.nextBtn));
        ResetPwdActivity reset = SignedIn.open(first, ResetPwdActivity.class);
        assertEquals(List.of("请输入验证码", "请输入新密码", "请输入负责人身份证号码"),
                hints(reset.getWindow().getDecorView(), R.id.et_sms_code, R.id.password, R.id.et_id_card));
        // The login screen is still open under the reset screens, so the register link is tapped
        // on it directly.
        ScreenViews.fingerTap(login, login.findViewById(R.id.tv_register));
        PersonalRegisterActivity register = SignedIn.open(login, PersonalRegisterActivity.class);
        assertEquals(List.of("请输入手机号码", "请输入短信验证码", "请输入图形验证码", "请输入推荐人手机号码（选填）"),
                hints(register.getWindow().getDecorView(), R.id.phone_num, R.id.message_code, R.id.check_code, R.id.et_recommend_phone_num));

        // the older login, which no screen opens any more, and its 注册
        Activity older = Robolectric.buildActivity(com.rennevel.aldalor.netauction.ui.account.LoginActivity.class).setup().get();
        assertEquals(List.of("请输入账号", "请输入密码"), hints(older.getWindow().getDecorView(), R.id.username, R.id.password));
        ScreenViews.fingerTap(older, older.findViewById(R.id.login_register_tv));
        Activity olderRegister = SignedIn.open(older, com.rennevel.aldalor.netauction.ui.account.RegisterFirstActivity.class);
        assertEquals(List.of("请输入账号", "请输入密码", "请输入确认密码", "请输入用户名称", "请输入联系电话"), hints(olderRegister.getWindow()
                .getDecorView(), R.id.account, R.id.password, R.id.confirmPassword, R.id.username, R.id.mobile));

        // signed in: a deposit by 快捷支付 asks for a new card's bank phone and code
        SignedIn.login("13800000001", "abc123");
        Activity balance = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank activity stands as the caller of a 500 deposit, and SignedIn.open picks up the
        // PayMethodActivity it started.
        PayMethodActivity.startGuaranteeRecharge(balance, 500);
        PayMethodActivity pay = SignedIn.open(balance, PayMethodActivity.class);
        // The quick-payment row must be shown before it can be tapped.
        SignedIn.await(() -> pay.findViewById(R.id.rl_quick_payment).isShown());
        ScreenViews.fingerTap(pay, pay.findViewById(R.id.rl_quick_payment));
        ScreenViews.fingerTap(pay, pay.findViewById(R.id.next_button));
        AddBankCardActivity card = SignedIn.open(pay, AddBankCardActivity.class);
        ((EditText) card.findViewById(R.id.bank_num_et)).setText("6222021234567890");
        ScreenViews.fingerTap(card, card.findViewById(R.id.next_button));
        BindBankCardActivity bind = SignedIn.open(card, BindBankCardActivity.class);
        assertEquals(List.of("请输入手机号码", "请输入验证码"), hints(bind.getWindow().getDecorView(), R.id.phone_num_et, R.id.validateEt));

        // 申请提现 of the car-funds account asks for the amount, and its code window for the texted code, or in 使用密码验证 for the account and password
        WithdrawActivityTest.bindCard(server, "13800000001");
        CarFundsAcountActivity account = Robolectric.buildActivity(CarFundsAcountActivity.class).setup().get();
        SignedIn.settle();
        ScreenViews.fingerTap(account, account.findViewById(R.id.actionbar_btn2));
        WithdrawActivity withdraw = SignedIn.open(account, WithdrawActivity.class);
        assertEquals(List.of("请输入要提现的金额"), hints(withdraw.getWindow().getDecorView(), R.id.et_money));
        ScreenViews.fingerTap(withdraw, withdraw.findViewById(R.id.rl_account_info));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.recyleview);
        // The first row of the account sheet is chosen before confirming;
        // findViewHolderForAdapterPosition returns null unless the list has been laid out.
        ScreenViews.fingerTap(sheet, rows.findViewHolderForAdapterPosition(0).itemView);
        ScreenViews.fingerTap(sheet, sheet.findViewById(R.id.tv_confirm));
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("5000");
        ScreenViews.fingerTap(withdraw, withdraw.findViewById(R.id.tv_withdraw_submit));
        // Submitting 5000 leads to a CaptchaDialog, and the check waits until it is the latest
        // dialog and is showing.
        SignedIn.await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog code = ShadowDialog.getLatestDialog();
        assertEquals(List.of("请输入验证码"), hints(code.getWindow().getDecorView(), R.id.check_code));
        // its 取消 left of 确定, in one row
        ScreenViews.assertLeftToRight(code.findViewById(R.id.cancel), code.findViewById(R.id.sure));
        // Switching to password mode shows the account and password fields in the same dialog.
        ScreenViews.fingerTap(code, code.findViewById(R.id.goto_password));
        ((EditText) code.findViewById(R.id.input_phone_number)).setText(""); // filled with the user's name, cleared
        assertEquals(List.of("请输入手机号/账户名", "请输入密码"), hints(code.getWindow().getDecorView(), R.id.input_phone_number, R.id.input_password));
    }
}
