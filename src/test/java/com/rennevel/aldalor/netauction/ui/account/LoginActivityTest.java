/*
 * Tests the older login screen against a BackendStandIn server. Each test types an account and
 * password, sets the agreement toggle and taps login. It then drains the main looper until either
 * a new screen starts or a toast appears. Before each test AppGlobals.BASE_URL is pointed at the
 * server, and afterwards it is put back, so later tests see the value they started with. A
 * successful login must also persist the user, which a login screen built afterwards reads back.
 */
package com.rennevel.aldalor.netauction.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;
import com.rennevel.aldalor.netauction.weight.ToggleImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.AppGlobals;
import unnamed.AppSettings;

/** The older app's login: account and password, with the dealer contract agreed. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendStandIn server;
    /**
     * The value BASE_URL had before this test, kept so stopServer can restore it after the server
     * stops.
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
     * Builds a fresh LoginActivity through create, start and resume, fills both fields and taps
     * login. The toggle is clicked only when its state differs from agreed, since a click flips
     * it, so the result does not depend on the box's starting state.
     */
    private static LoginActivity typeAndLogin(String account, String password, boolean agreed) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(account);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // the agreement box shows its state, so it can be found and tapped
        ToggleImageButton agreement = activity.findViewById(R.id.registerCb);
        assertNotNull(agreement.getDrawable());
        if (agreement.isChecked() != agreed) {
            agreement.performClick();
        }
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    /**
     * Tries up to 200 rounds, each draining the main looper and then sleeping 20 ms, so it gives
     * up after about 4 seconds of sleep. It returns the first started intent. It returns null once
     * a toast shows with no screen started, and also on timeout, so callers check the toast to
     * tell these apart.
     */
    private static Intent awaitAnswer(LoginActivity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Idling runs work posted to the main thread, such as the login response handling,
            // which would otherwise stay queued.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null || ShadowToast.getTextOfLatestToast() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void theRightPasswordOpensTheAuctionScreenAndIsRemembered() throws Exception {
        LoginActivity activity = typeAndLogin("13800000001", "abc123", true);

        Intent next = awaitAnswer(activity);
        assertEquals(MainAuctionActivity.class.getName(), next.getComponent().getClassName());
        // Opening the auction screen must also close the login screen.
        assertTrue(activity.isFinishing());
        assertEquals("13800000001", AppSettings.getUser(activity).getUsername());

        // A login screen built from scratch must show the account saved by the successful login.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        LoginActivity activity = typeAndLogin("13800000001", "abc124", true);

        assertNull(awaitAnswer(activity));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused login must leave no saved user behind.
        assertNull(AppSettings.getUser(activity));
    }

    @Test
    public void nothingIsSentWithoutTheContractAgreed() throws Exception {
        LoginActivity activity = typeAndLogin("13800000001", "abc123", false);

        assertNull(awaitAnswer(activity));
        assertEquals("请勾选同意合同条款", ShadowToast.getTextOfLatestToast());
        // After the refusal toast, the looper is drained again on both sides of a 200 ms pause, so
        // a request sent in spite of the unticked box would have time to start the auction screen;
        // no start may be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
