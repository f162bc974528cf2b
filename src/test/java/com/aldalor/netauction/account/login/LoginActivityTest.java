package com.aldalor.netauction.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.account.register.PersonalRegisterActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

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
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Idles the main looper until the screen starts another one or shows an error. */
    private static Intent awaitAnswer(Activity activity) throws InterruptedException {
        TextView error = activity.findViewById(R.id.tv_login_error);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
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
        assertTrue(activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isLogined", false));
        assertEquals("10001", AppContext.getInstance().getUserId());
        assertEquals(32, AppContext.getInstance().getToken().length());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorUntilTheInputChanges() throws Exception {
        LoginActivity activity = typeAndLogin("13800000001", "abc124");

        assertNull(awaitAnswer(activity));
        TextView error = activity.findViewById(R.id.tv_login_error);
        assertEquals("账号或密码错误", error.getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(AppContext.getInstance().getToken());

        ((EditText) activity.findViewById(R.id.et_password)).setText("abc12");
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void loginNeedsAnAccountAndAPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button login = activity.findViewById(R.id.btn_login);
        EditText account = activity.findViewById(R.id.et_account);
        EditText password = activity.findViewById(R.id.et_password);

        assertFalse(login.isEnabled());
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
        AppContext.getInstance().logout();

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void theLinksOpenPasswordResetAndRegistration() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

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
        assertEquals("1", contract.getStringExtra("agreementType"));
        assertNotNull(contract.getStringExtra("webUrl"));

        ContractChangeActivity change = Robolectric.buildActivity(ContractChangeActivity.class, contract).setup().get();
        Button confirm = change.findViewById(R.id.btn_next_step);
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        shadowOf(login).receiveResult(contract, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The stand-in recorded the confirmation: the next login goes straight on.
        Thread.sleep(300);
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

        shadowOf(login).receiveResult(contract, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
