/*
 * Drives the account-information screen against a BackendStandIn server started for each test,
 * with ApiUrls.apiHost pointed at it before anything is opened. Most tests sign in through
 * SignedIn and reach the screen as a user does, through the bottom menu's fourth tab and its
 * account row. One test builds UpdatePasswordActivity directly after login. Started screens are
 * caught from the activity's Robolectric shadow and checked by component class and extras, and
 * refusals by the latest toast. After each test the PersonalCenterManager instance is cleared,
 * AppContext logs out and the server stops, so no signed-in state reaches the next test.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 帐户信息: the account details, the dealer and installment contracts, and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountInformationActivityTest {
    /**
     * Set only by startServer, which each test calls first; stopServer uses it unguarded, so a new
     * test that skips startServer ends in a null dereference after it runs.
     */
    private BackendStandIn server;

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Must run before any screen or login is opened, or their requests go to whatever host ApiUrls
     * held before.
     */
    private void startServer(BackendStandIn standIn) {
        server = standIn;
        ApiUrls.apiHost = server.url();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The account screen as the "我的" tab's account row opens it. */
    private static AccountInformationActivity openFromHub() {
        // The seed user whose details the assertions below expect: phone 13800000001, area 北京市,
        // buyerId 10001.
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(3).performClick();
        SignedIn.settle();
        View hub = main.getCurrentFragment().getView();
        // Waits until the hub's deposit text is non-empty, taken as a sign its data has arrived,
        // before the account row is tapped.
        SignedIn.await(() -> ((TextView) hub.findViewById(R.id.tv_baozhengjin)).getText().length() > 0);
        // Drops activities the main screen started earlier, so SignedIn.open takes the account
        // screen as the next one and not a leftover.
        shadowOf(main).clearNextStartedActivities();
        hub.findViewById(R.id.rl_account_detail).performClick();
        return SignedIn.open(main, AccountInformationActivity.class);
    }

    /**
     * Waits for the next started activity and fails unless it is WebActivity; the caller checks
     * the title and URL extras of the returned intent.
     */
    private static Intent nextWebPage(Activity from) {
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(WebActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void theAccountScreenShowsTheUserAndOpensTheInstallmentContract() throws Exception {
        startServer(SignedIn.serverWith(seed -> {
            JsonObject user = SignedIn.seedUser(seed, "13800000001");
            // Giving the seed user a contract URL and the signed flag is what the row's visibility
            // depends on; the unchanged seed leaves it GONE, as the third test checks.
            user.addProperty("zhiFenQiUrl", "https://zfq.example/contract.html");
            user.addProperty("isSignZhiFenQi", 1);
        }));
        AccountInformationActivity account = openFromHub();
        assertEquals("北京市", text(account, R.id.text_area));
        assertEquals("13800000001", text(account, R.id.text_phone));
        assertEquals(View.VISIBLE, account.findViewById(R.id.lin_my_zhifenqi).getVisibility());

        account.findViewById(R.id.lin_my_zhifenqi).performClick();
        Intent zhifenqi = nextWebPage(account);
        assertEquals("置分期合作协议", zhifenqi.getStringExtra("title"));
        // The URL extra is keyed by URL's simple name, "URL"; the seeded contract URL gets the
        // user's id appended as the buyerId query, here 10001.
        assertEquals("https://zfq.example/contract.html?buyerId=10001", zhifenqi.getStringExtra(URL.class.getSimpleName()));
    }

    /** A finger on 经销商协议 opens it as a page on the stand-in's host, which answers the dealer contract. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnTheDealerContractLoadsItsPageFromTheServer() throws Exception {
        startServer(BackendStandIn.start(0));
        AccountInformationActivity account = openFromHub();
        ScreenViews.fingerTap(account, account.findViewById(R.id.lin_my_contract));
        WebActivity page = SignedIn.open(account, WebActivity.class);
        assertEquals("经销商协议", page.getIntent().getStringExtra("title"));

        // The web view's id comes from the framework module's R class, not the app's.
        String url = shadowOf((WebView) page.findViewById(com.aldalor.framework.R.id.webview)).getLastLoadedUrl();
        // The loaded page must be on this server's host, checked by prefix, and is then fetched
        // over HTTP to show the server answers it with the contract heading.
        assertTrue(url, url != null && url.startsWith(server.url() + "/"));
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h3>经销商协议</h3>"));
        }
    }

    @Test
    public void theInstallmentRowStaysHiddenForAUserWhoHasNotSignedIt() throws Exception {
        startServer(BackendStandIn.start(0));
        AccountInformationActivity account = openFromHub();
        assertEquals(View.GONE, account.findViewById(R.id.lin_my_zhifenqi).getVisibility());
    }

    /**
     * Each call overwrites all three fields before pressing update, so no text from an earlier
     * call carries into the next.
     */
    private static void type(Activity screen, String oldPwd, String newPwd, String confirm) {
        ((EditText) screen.findViewById(R.id.edit_oldPwd)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.edit_newPwd)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.edit_confirmPwd)).setText(confirm);
        screen.findViewById(R.id.btn_update).performClick();
    }

    @Test
    public void aChangedPasswordSendsTheUserBackToLoginWhereOnlyTheNewOneWorks() throws Exception {
        startServer(BackendStandIn.start(0));
        AccountInformationActivity account = openFromHub();
        account.findViewById(R.id.lin_modifyPwd).performClick();
        UpdatePasswordActivity change = SignedIn.open(account, UpdatePasswordActivity.class);
        // The phone shows with its middle four digits masked: 13800000001 becomes 1380XXXX001.
        assertEquals("1380XXXX001", text(change, R.id.text_phone));

        type(change, "abc123", "newpw789", "newpw789");
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = shadowOf(change).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());

        // Logging in again reaches MainActivity only with the new password, which shows the server
        // kept the change.
        Intent main = SignedIn.login("13800000001", "newpw789");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void aPasswordChangeIsRefusedOnAMismatchABadPatternOrAWrongOldPassword() throws Exception {
        startServer(BackendStandIn.start(0));
        SignedIn.login("13800000001", "abc123");
        UpdatePasswordActivity change = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();

        // This refusal and the next are asserted straight after the click, with no waiting, so
        // they come before any server answer.
        type(change, "abc123", "newpw789", "newpw788");
        assertEquals("两次输入密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        // Equal entries, but the hyphen breaks the rule of 6 to 18 letters or digits.
        type(change, "abc123", "new-pw7", "new-pw7");
        assertEquals("密码必须为6-18位字母或数字组成", ShadowToast.getTextOfLatestToast());

        type(change, "wrong1", "newpw789", "newpw789");
        // A wrong old password is refused only by the server's answer, so the toast is awaited; no
        // screen may be started after it.
        SignedIn.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(change).getNextStartedActivity());
    }
}
