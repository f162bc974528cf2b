/*
 * Drives the older app's two-step dealer sign-up against BackendStandIn, a local server whose URL
 * replaces AppGlobals.BASE_URL for each test and is put back afterwards. stepOne fills
 * RegisterFirstActivity's login fields and taps next; matching passwords lead to RegisterActivity
 * with a RegisterParamter extra, and its store form asks the server for an SMS code to the
 * manager's phone. Other tests check that trailing spaces are dropped from the password and
 * mobile, and that mismatched passwords leave a toast and start nothing.
 */
package com.rennevel.aldalor.netauction.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.RegisterParamter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.AppGlobals;

/** The older app's online dealer sign-up: login data, then the store form's SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDealerSignUpTest {
    private BackendStandIn server;
    /**
     * BASE_URL is static, so its earlier value is kept here and restored; a leftover value would
     * point later tests at a stopped server.
     */
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        baseUrl = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = server.url();
    }

    @After
    public void stopServer() {
        AppGlobals.BASE_URL = baseUrl;
        server.stop();
    }

    /**
     * Sets the text directly, with no key events; the id must belong to an EditText or the cast
     * fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static RegisterFirstActivity stepOne(String confirmPassword) {
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        type(first, R.id.account, "dealer02");
        type(first, R.id.password, "abc12345");
        type(first, R.id.confirmPassword, confirmPassword);
        type(first, R.id.username, "赵六");
        type(first, R.id.mobile, "13912340000");
        // SignedIn.settle is called after the tap before the started intent is read.
        first.findViewById(R.id.nextBtn).performClick();
        SignedIn.settle();
        return first;
    }

    private static String toastText() {
        // Reads the text of the latest toast's custom view, whose first child must be a TextView;
        // a toast without a custom view makes getView return null here.
        return ((TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void theLoginDataGoOnToTheStoreFormWhoseManagerGetsACode() {
        RegisterFirstActivity first = stepOne("abc12345");
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The parameter object travels as a Serializable extra keyed by its class's simple name.
        RegisterParamter param = (RegisterParamter) next.getSerializableExtra(RegisterParamter.class.getSimpleName());
        assertEquals("dealer02", param.getBuyerUserName());

        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(form, R.id.managerPhone, "13912340000");
        form.findViewById(R.id.validateBtn).performClick();
        // Waits until the server has recorded a code for the manager's number, then requires it to
        // be made only of digits.
        SignedIn.await(() -> server.smsCodeSentTo("13912340000") != null);
        assertTrue(server.smsCodeSentTo("13912340000").matches("\\d+"));
    }

    @Test
    public void aPasswordAndMobileTypedWithSpacesGoOnAsChecked() {
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        type(first, R.id.account, "dealer03");
        // The password has a trailing space and the confirmation does not; the next step still
        // starts, so the comparison ignores the space.
        type(first, R.id.password, "abc12345 ");
        type(first, R.id.confirmPassword, "abc12345");
        type(first, R.id.username, "钱七");
        type(first, R.id.mobile, "13912340001 ");
        ScreenViews.fingerTap(first, first.findViewById(R.id.nextBtn));
        Intent next = shadowOf(first).getNextStartedActivity();
        RegisterParamter param = (RegisterParamter) next.getSerializableExtra(RegisterParamter.class.getSimpleName());
        // the password confirmed and later typed at login, not the one with the stray space
        assertEquals("abc12345", param.getBuyerPassword());
        // The trailing space typed after the mobile number is not passed on.
        assertEquals("13912340001", param.getBuyerContactManMobile());
    }

    @Test
    public void differentPasswordsStayOnTheFirstStep() {
        // The confirmation differs only in its last digit.
        RegisterFirstActivity first = stepOne("abc12346");
        assertEquals("两次密码不一致", toastText());
        // No started activity means the form stayed on the first step.
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
