/*
 * Robolectric tests for step one of online dealer sign-up. stepOne fills in RegisterFirstActivity
 * and presses next. One test follows the RegisterParamter that the started intent carries into
 * RegisterActivity as far as the SMS code and an empty submit. The others check what is saved to
 * the register_info preferences when the screen stops, and that a bad password stays on step one.
 * Each test starts its own server and points ApiUrls.apiHost at it.
 */
package com.aldalor.netauction.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.RegisterParamter;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;

/** Online dealer sign-up, new app: step 1 hands its data to the dealer form. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFirstActivityTest {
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

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The same password goes into both fields, so only its format decides whether step one passes.
     */
    private static RegisterFirstActivity stepOne(String password) {
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        type(first, R.id.account, "dealer01");
        type(first, R.id.password, password);
        type(first, R.id.confirmPassword, password);
        type(first, R.id.username, "王五");
        type(first, R.id.mobile, "13912345678");
        first.findViewById(R.id.nextBtn).performClick();
        SignedIn.settle();
        return first;
    }

    @Test
    public void stepOneOpensTheDealerFormWhichSendsTheManagerACode() {
        RegisterFirstActivity first = stepOne("abc12345");
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The extra is keyed by the class's simple name, RegisterParamter.
        RegisterParamter param = (RegisterParamter) next.getSerializableExtra(RegisterParamter.class.getSimpleName());
        assertEquals("dealer01", param.getBuyerUserName());
        assertEquals("王五", param.getBuyerContactMan());
        assertEquals("13912345678", param.getBuyerContactManMobile());

        // Building RegisterActivity with the started intent gives it the parameters step one
        // passed along.
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(form, R.id.managerPhone, "13912345678");
        form.findViewById(R.id.validateBtn).performClick();
        SignedIn.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // smsCodeSentTo returns the code the server recorded for the number; a non-null value
        // means the code request reached it.
        assertTrue(server.smsCodeSentTo("13912345678") != null);

        // the rest of the form is empty: nothing is submitted
        type(form, R.id.validateEt, server.smsCodeSentTo("13912345678"));
        form.findViewById(R.id.submit).performClick();
        SignedIn.settle();
        // The region field still shows its placeholder 所在城市 and the form stays open, so the submit
        // with the rest of the form empty went nowhere.
        assertEquals("所在城市", ((TextView) form.findViewById(R.id.select_region)).getText().toString());
        assertFalse(form.isFinishing());
    }

    @Test
    public void leavingStepOneKeepsThePasswordOnScreenButNotInPreferences() {
        ActivityController<RegisterFirstActivity> controller = Robolectric.buildActivity(RegisterFirstActivity.class).setup();
        type(controller.get(), R.id.account, "dealer01");
        type(controller.get(), R.id.password, "abc12345");
        // Pausing and stopping is what makes the screen write register_info.
        controller.pause().stop();
        SharedPreferences saved = controller.get().getSharedPreferences("register_info", Context.MODE_PRIVATE);
        assertEquals("dealer01", saved.getString("account", ""));
        assertFalse(saved.contains("password"));
        // After recreate the password is still on screen, so it comes back from the saved view
        // state and not from preferences, which lack it.
        controller.recreate();
        assertEquals("abc12345", ((EditText) controller.get().findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void aPasswordOutsideSixToEighteenLettersOrDigitsStaysOnStepOne() {
        // ab_1 is 4 characters and contains an underscore, so it fails both the length rule and
        // the letters-or-digits rule.
        RegisterFirstActivity first = stepOne("ab_1");
        assertEquals("密码必须为6-18位字母或数字组成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
