/*
 * Tests the two-step password reset, ResetPwsFirstActivity then ResetPwdActivity, against a
 * BackendStandIn started for each test. lookUp runs the first step and returns the intent of the
 * second, or null; fill types the SMS code, new password and ID number; server.smsCodeSentTo reads
 * the code the server last issued to a phone, so the tests can type a valid code and also tell
 * whether a new one was sent. login calls BuyerApi directly and returns only the result code,
 * which shows which password the server accepts after a reset.
 */
package com.aldalor.netauction.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.BuyerApi;
import unnamed.RequestCallback;

/** Resetting the login password: the account, then the SMS code, a new password and the ID number. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {
    private static final String PHONE = "13800000001";
    private static final String ID_NUMBER = "110101199003071234";
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each round runs what the main looper holds and then sleeps 20 ms, so replies from background
     * requests have time to be posted.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Unlike a wait that throws, this returns null after about four seconds, so a test can assert
     * that no next step opened.
     */
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The first step with the account typed: the second step's intent. */
    private static Intent lookUp(String account) throws InterruptedException {
        ResetPwsFirstActivity first = Robolectric.buildActivity(ResetPwsFirstActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.account)).setText(account);
        first.findViewById(R.id.nextBtn).performClick();
        return awaitNext(first);
    }

    private static void fill(Activity reset, String code, String password, String idNumber) {
        ((EditText) reset.findViewById(R.id.et_sms_code)).setText(code);
        ((EditText) reset.findViewById(R.id.password)).setText(password);
        ((EditText) reset.findViewById(R.id.et_id_card)).setText(idNumber);
    }

    /**
     * The login goes straight to BuyerApi and nothing is stored in AppContext; the result code
     * alone is compared.
     */
    private static int login(String password) throws InterruptedException {
        LoginInfo info = new LoginInfo();
        info.account = PHONE;
        info.password = password;
        final AtomicReference<Result<User>> answer = new AtomicReference<>();
        BuyerApi.getInstance().login("test", info, new RequestCallback<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                answer.set(result);
            }
        });
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            idle(1);
        }
        // Without an answer within the 200 rounds this throws a NullPointerException.
        return answer.get().getResultCode();
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() throws Exception {
        Intent second = lookUp(PHONE);
        assertEquals(ResetPwdActivity.class.getName(), second.getComponent().getClassName());

        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, second).setup().get();
        // The second step shows the phone masked, keeping its first three and last four digits.
        assertEquals("138****0001", ((TextView) reset.findViewById(R.id.tv_phone)).getText().toString());
        // Reaching the second step had the server issue a code, which is read back and typed here.
        fill(reset, server.smsCodeSentTo(PHONE), "newpass1", ID_NUMBER);
        reset.findViewById(R.id.nextBtn).performClick();
        for (int i = 0; i < 200 && !reset.isFinishing(); i++) {
            idle(1);
        }

        assertTrue(reset.isFinishing());
        // After the reset the old password gets result code 20002 and the new one 0.
        assertEquals(20002, login("abc123"));
        assertEquals(0, login("newpass1"));
    }

    @Test
    public void anUnknownAccountStaysOnTheFirstStep() throws Exception {
        // An account unknown to the server opens no second step and shows a toast instead.
        assertNull(lookUp("13899999999"));
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, lookUp(PHONE)).setup().get();
        String code = server.smsCodeSentTo(PHONE);

        // "abc12" has five characters, one short of the six required.
        fill(reset, code, "abc12", ID_NUMBER);
        reset.findViewById(R.id.nextBtn).performClick();
        assertEquals("请输入6-20位的字母或数字密码", ShadowToast.getTextOfLatestToast());
        // Seven characters but with a space, so the letters-or-digits rule refuses it.
        fill(reset, code, "abc 123", ID_NUMBER);
        reset.findViewById(R.id.nextBtn).performClick();
        assertEquals("请输入6-20位的字母或数字密码", ShadowToast.getTextOfLatestToast());
        // Seventeen digits, one short of an ID number, is refused with its own toast.
        fill(reset, code, "newpass1", "11010119900307123");
        reset.findViewById(R.id.nextBtn).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // An empty ID number disables the button, so no click is tried.
        fill(reset, code, "newpass1", "");
        assertFalse(reset.findViewById(R.id.nextBtn).isEnabled());

        idle(10);
        // The code the server holds for the phone is the same as before the three attempts.
        assertEquals("nothing reached the server", code, server.smsCodeSentTo(PHONE));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void anotherPersonsIdNumberIsRefusedByTheServer() throws Exception {
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, lookUp(PHONE)).setup().get();

        // A well-formed ID number that does not match the account passes the local checks and is
        // refused by the server.
        fill(reset, server.smsCodeSentTo(PHONE), "newpass1", "310101198805052345");
        reset.findViewById(R.id.nextBtn).performClick();
        // The loop stops at the first toast of any kind.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(1);
        }

        assertEquals("身份证号与账户不符", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        // The refused reset leaves the old password working.
        assertEquals(0, login("abc123"));
    }

    @Test
    public void theCodeCanBeResentAfterTheCountdown() throws Exception {
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, lookUp(PHONE)).setup().get();
        String first = server.smsCodeSentTo(PHONE);
        assertNotNull(first);
        // Opening the second step sends a code and disables the resend button for the countdown.
        assertFalse(reset.findViewById(R.id.validateBtn).isEnabled());
        // Sixty-one seconds of looper time pass the countdown without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(reset.findViewById(R.id.validateBtn).isEnabled());

        reset.findViewById(R.id.validateBtn).performClick();
        // The wait ends as soon as the server holds a code different from the first.
        for (int i = 0; i < 200 && first.equals(server.smsCodeSentTo(PHONE)); i++) {
            idle(1);
        }

        String second = server.smsCodeSentTo(PHONE);
        assertNotNull(second);
        assertFalse(first.equals(second));
    }
}
