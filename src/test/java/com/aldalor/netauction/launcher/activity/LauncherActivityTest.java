/*
 * Each test gets its own BackendStandIn from startServer. stopServer stops it, clears the cached
 * ad link and restores the default uncaught-exception handler captured when the test instance was
 * made. startWithHostTyped grants the permissions, builds the launcher, types the server URL into
 * the first host field and clicks go. Tests then read the started intent to see where the launcher
 * leads: the guide on a first run, or the ad page once an ad fetched at an earlier start is saved.
 * Other tests cover a finger tap, the page a tapped ad opens, a release build and a denied
 * permission.
 */
package com.aldalor.netauction.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.common.WebActivity;

import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppCachePrefs;
import unnamed.AppConfig;
import unnamed.CommonUtils;

/** The start: permissions, the debug host panel, then the guide on a first run or the ad page later. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Results are matched to permissions by position, so in
     * aDeniedPermissionOffersTheSettingsAndStops the second entry, WRITE_EXTERNAL_STORAGE, is the
     * denied one.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
    }

    /** The JVM's handler: the crash handler the launcher installs would end the test JVM on a later test's background error. */
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void stopServer() {
        // Clears a link an ad fetch may have stored, so it does not carry into a later test.
        AppCachePrefs.getInstance(RuntimeEnvironment.getApplication()).putString("ad_page_url", "");
        server.stop();
        // Restored after every test because the launcher replaces the JVM-wide default handler.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    /**
     * Types only the first host field, unlike StartApp, which fills all six.
     */
    private LauncherActivity startWithHostTyped() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView)).setText(server.url());
        activity.findViewById(R.id.go).performClick();
        return activity;
    }

    @Test
    public void firstRunTakesTheTypedHostAndOpensTheGuide() {
        LauncherActivity activity = startWithHostTyped();

        // The host typed before go is what ApiUrls.apiHost holds afterwards.
        assertEquals(server.url(), ApiUrls.apiHost);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DepartmentPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The default false makes this fail if the first-start flag was never written.
        assertTrue(activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isFirstStart", false));
    }

    /** On a phone, a finger on 进入, with the stand-in's host typed, starts the next screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnGoStartsTheNextScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView)).setText(server.url());

        ScreenViews.fingerTap(activity, activity.findViewById(R.id.go));

        assertEquals(DepartmentPageActivity.class.getName(), ScreenViews.next(activity).getComponent().getClassName());
    }

    @Test
    public void theAdFetchedAtOneStartShowsAtTheNextWithItsCountdownAndSkip() {
        Application app = RuntimeEnvironment.getApplication();
        // The first start is a first run that opens the guide; clearing it means the intent read
        // after the second start is that start's own.
        shadowOf(startWithHostTyped()).clearNextStartedActivities();
        File ad = CommonUtils.getAdFile(app);
        File background = CommonUtils.getAdBgFile(app);
        // The first start saves the ad in the background. Waiting for both files to be non-empty,
        // then settling, lets the download finish before the second start checks for it.
        SignedIn.await(() -> ad.length() > 0 && background.length() > 0);
        SignedIn.settle();

        // With both ad files present, the second start opens AdPageActivity instead of the guide.
        Intent next = shadowOf(startWithHostTyped()).getNextStartedActivity();
        assertEquals(AdPageActivity.class.getName(), next.getComponent().getClassName());
        AdPageActivity page = Robolectric.buildActivity(AdPageActivity.class, next).setup().get();
        // 1.1 s in, nothing has been started and the button reads 2 seconds left, as in
        // AdPageActivityTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("跳过 2秒", ((Button) page.findViewById(R.id.btn_skip)).getText().toString());
        page.findViewById(R.id.btn_skip).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** On a phone a finger on the ad of the next start shows its page, 新春拍卖季, from the stand-in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnTheAdShowsItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(startWithHostTyped()).clearNextStartedActivities();
        SignedIn.await(() -> CommonUtils.getAdFile(app).length() > 0 && CommonUtils.getAdBgFile(app).length() > 0);
        SignedIn.settle();
        AdPageActivity ad = SignedIn.open(startWithHostTyped(), AdPageActivity.class);
        ScreenViews.fingerTap(ad, ad.findViewById(R.id.ivAd));

        WebActivity page = SignedIn.open(ad, WebActivity.class);
        String url = shadowOf((WebView) page.findViewById(com.aldalor.framework.R.id.webview)).getLastLoadedUrl();
        // The ad's link resolves to /appshow/spring.html on the test server, and the page there
        // carries the heading.
        assertEquals(server.url() + "/appshow/spring.html", url);
        assertTrue(ScreenViews.pageAt(url).contains("<h3>新春拍卖季</h3>"));
    }

    @Test
    public void aReleaseBuildShowsNoGoButton() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A release build has no host panel, so the host is set directly.
        ApiUrls.apiHost = server.url();
        // AppConfig.isDebug is static and shared by later tests in the JVM, so finally turns it
        // back on.
        AppConfig.isDebug = false;
        try {
            LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            assertEquals(View.GONE, activity.findViewById(R.id.go).getVisibility());
            // Without a go button, the launcher has to move on and finish by itself.
            SignedIn.await(activity::isFinishing);
        } finally {
            AppConfig.isDebug = true;
        }
    }

    @Test
    public void aDeniedPermissionOffersTheSettingsAndStops() {
        // No permissions are granted here; the result is delivered by calling the callback
        // directly with request code 124 and a denial in the middle.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        activity.onRequestPermissionsResult(124, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        // The negative button, once the looper has run, leads to the launcher finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
