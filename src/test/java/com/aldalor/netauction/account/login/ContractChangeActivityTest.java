/*
 * Robolectric tests of ContractChangeActivity, the screen where a user confirms an agreement, run
 * against a BackendStandIn started fresh for each test with ApiUrls.apiHost pointed at it. Setup
 * logs in through BuyerApi and stores the returned token and user in AppContext, so every test
 * starts signed in, and teardown logs out before stopping the server. openCreditAgreement opens
 * the screen the way a caller would, through ContractChangeActivity.start, and builds it from the
 * intent that start queued. One test reaches the screen through a real login and checks the page
 * it loads; the other ties the confirm button to the agreement box.
 */
package com.aldalor.netauction.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.RequestCallback;

/** The credit-authorisation agreement (type "3"): confirmed only with its box ticked. */
@RunWith(RobolectricTestRunner.class)
public class ContractChangeActivityTest {
    private BackendStandIn server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = BackendStandIn.start(0);
        // The app reads its host from this static field, so it must be set before the login
        // request below is sent.
        ApiUrls.apiHost = server.url();
        LoginInfo info = new LoginInfo();
        info.account = "13800000001";
        info.password = "abc123";
        // The callback may run on another thread, and the AtomicReference makes its write visible
        // to the polling loop.
        final AtomicReference<Result<User>> answer = new AtomicReference<>();
        BuyerApi.getInstance().login("test", info, new RequestCallback<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                answer.set(result);
            }
        });
        // Each round runs whatever the reply posted to the main looper, then sleeps 20 ms; 200
        // rounds give roughly four seconds, after which a null answer makes the next line throw.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Both token and user are stored, so screens that check the session treat the test as
        // signed in.
        AppContext.getInstance().setToken(answer.get().getResultData().getToken());
        AppContext.getInstance().setUser(answer.get().getResultData());
    }

    @After
    public void stopServer() {
        // AppContext is a process-wide singleton, so the session is cleared here or it would carry
        // into the next test.
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Request code 100, a blank page and agreement type "3" are passed to start; the intent it
     * hands to startActivityForResult is then used to build the screen, so the screen reads
     * exactly the extras start wrote.
     */
    private static ContractChangeActivity openCreditAgreement(String extras) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContractChangeActivity.start(caller, 100, "about:blank", "3", extras);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ContractChangeActivity.class, intent).setup().get();
    }

    /** On a phone 13800000002's sign-in, by finger, shows the changed platform agreement from the stand-in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void signingInShowsTheChangedPlatformAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("qwe456");
        ScreenViews.fingerTap(login, login.findViewById(R.id.btn_login));

        // The screen that follows this login is the agreement change, not the main screen, for
        // this account on the server.
        ContractChangeActivity change = SignedIn.open(login, ContractChangeActivity.class);
        String url = shadowOf((WebView) change.findViewById(R.id.webView)).getLastLoadedUrl();
        // The web view loads the contract page from the same host the app was pointed at, with
        // contractName=platformChange as the only query parameter.
        assertEquals(server.url() + "/appshow/contract.html?contractName=platformChange", url);
        assertTrue(ScreenViews.pageAt(url).contains("<h3>《示例平台服务协议》变更</h3>"));
    }

    @Test
    public void theCreditAgreementIsConfirmedOnlyWithItsBoxTicked() {
        // "car 42" is an arbitrary payload whose only job is to come back unchanged in the result.
        ContractChangeActivity change = openCreditAgreement("car 42");
        Button next = change.findViewById(R.id.btn_next_step);
        ToggleImageButton agree = change.findViewById(R.id.cb_agree);

        assertEquals("授信授权协议", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("下一步", next.getText().toString());
        assertFalse(next.isEnabled());
        // the box to tick and the close button are drawn
        assertTrue(agree.getDrawable() != null && ((ImageView) change.findViewById(R.id.iv_top_close)).getDrawable() != null);
        // Ticking and then unticking shows the button follows the box both ways rather than
        // staying enabled once ticked.
        agree.setChecked(true);
        assertTrue(next.isEnabled());
        agree.setChecked(false);
        assertFalse(next.isEnabled());

        agree.setChecked(true);
        next.performClick();
        assertTrue(change.isFinishing());
        // Confirming returns RESULT_OK, and the extras given to start come back under the "extras"
        // key.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("car 42", shadowOf(change).getResultIntent().getSerializableExtra("extras"));
    }
}
