package com.aldalor.netauction.zhichedai.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 运营商授权 of the 置车贷 application: token, the service password, then the collection polled. */
@RunWith(RobolectricTestRunner.class)
public class MobileCreditActivityTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    /**
     * Follows the nested path resultData, then resultData again, then creditStatusDO, and reads
     * mobileOperator_authentication_status as an int; any missing level ends in a
     * NullPointerException.
     */
    private int mobileStatus() throws Exception {
        return session.call("getCreditBranchStatus", new JsonObject()).getAsJsonObject("resultData")
                .getAsJsonObject("resultData").getAsJsonObject("creditStatusDO")
                .get("mobileOperator_authentication_status").getAsInt();
    }

    /** The hub's 运营商授权 step, the service password typed and sent. */
    private MobileCreditActivity authorize(String servicePassword) {
        // A fresh screen for each call; the apply click is not awaited, so callers wait for its
        // outcome themselves.
        MobileCreditActivity screen = Robolectric.buildActivity(MobileCreditActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone_pwd)).setText(servicePassword);
        screen.findViewById(R.id.apply_button).performClick();
        return screen;
    }

    @Test
    public void theCarrierAuthorizationSucceedsWithTheServicePassword() throws Exception {
        MobileCreditActivity screen = authorize("602413");
        // The reply arrives asynchronously, so the test waits for the screen to finish before
        // checking the toast and the result.
        await(screen::isFinishing);

        assertEquals("运营商授权成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, mobileStatus());
    }

    @Test
    public void aWrongServicePasswordIsShownAndNothingIsAuthorized() throws Exception {
        MobileCreditActivity screen = authorize("60ab");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The toast can appear before the error tip is updated, so queued work is settled first.
        settle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_error_tips).getVisibility());
        assertFalse(screen.isFinishing());
        // Status 0 shows that the failed attempt stored nothing in the backend.
        assertEquals(0, mobileStatus());
    }

    /** 忘记密码: 获取验证码 texts a code to the phone; with it 重置 sets the new service password and the screen returns to the authorization. */
    @Test
    public void aForgottenServicePasswordIsResetWithTheTextedCode() {
        MobileCreditActivity screen = Robolectric.buildActivity(MobileCreditActivity.class).setup().get();
        ScreenViews.fingerTap(screen, screen.findViewById(R.id.forget_pwd));
        ((EditText) screen.findViewById(R.id.new_phone_pwd)).setText("602413");
        ScreenViews.fingerTap(screen, screen.findViewById(R.id.get_captchar));
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.verify_code)).setText(session.server.smsCodeSentTo("13800000001"));
        ScreenViews.fingerTap(screen, screen.findViewById(R.id.reset_button));
        await(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));

        // After the reset, the authorization layout is back and the password layout is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.credit_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.password_layout).getVisibility());
    }
}
