/*
 * Exercises AdPageActivity with and without a cached ad. cacheAd writes the two files CommonUtils
 * names for the ad image and its background and stores the ad's link under "ad_page_url". Each
 * test builds the activity and reads, through next, the class of the screen it started. The main
 * looper is moved in virtual time with idleFor to check several things. The countdown text updates
 * as time passes. An ad tap with no link does nothing. Skipping or a linked tap opens login only
 * once. No title bar shows on a phone-sized screen. clearAdLink empties the link after every test.
 */
package com.aldalor.netauction.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.aldalor.netauction.account.login.LoginActivity;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.AppCachePrefs;
import unnamed.CommonUtils;

/** The start-up ad of later runs: shown 4 s with a skip button, then login; none cached, login at once. */
@RunWith(RobolectricTestRunner.class)
public class AdPageActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void clearAdLink() {
        // An empty link after each test keeps one test's link from showing up in another.
        AppCachePrefs.getInstance(app).putString("ad_page_url", "");
    }

    private void cacheAd(String pageUrl) throws Exception {
        // Any non-empty content will do; LauncherActivityTest takes both files having a length
        // above 0 as the sign that an ad is cached.
        Files.write(CommonUtils.getAdFile(app).toPath(), new byte[]{1, 2, 3});
        Files.write(CommonUtils.getAdBgFile(app).toPath(), new byte[]{4, 5, 6});
        AppCachePrefs.getInstance(app).putString("ad_page_url", pageUrl);
    }

    private static String next(AdPageActivity ad) {
        // getNextStartedActivity removes the intent it returns, so successive calls see started
        // screens in order, and null means nothing more was started.
        Intent next = shadowOf(ad).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutACachedAdItGoesStraightToLogin() {
        AdPageActivity ad = Robolectric.buildActivity(AdPageActivity.class).setup().get();

        // With no ad files, login is started during setup itself and the activity finishes.
        assertEquals(LoginActivity.class.getName(), next(ad));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void theCachedAdCountsDownThenOpensLogin() throws Exception {
        cacheAd("");
        AdPageActivity ad = Robolectric.buildActivity(AdPageActivity.class).setup().get();
        assertNull(next(ad));

        // After 1.1 s of virtual time the skip button reads 2 seconds left. With no link, a tap on
        // the image starts nothing and leaves the activity running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("跳过 2秒", ((Button) ad.findViewById(R.id.btn_skip)).getText().toString());
        ad.findViewById(R.id.ivAd).performClick();
        assertNull(next(ad));
        assertFalse(ad.isFinishing());

        // 3 s more, 4.1 s in all, passes the end of the countdown, which opens login and finishes
        // the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), next(ad));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skippingOpensLoginAtOnceAndTheCountdownDoesNotOpenItAgain() throws Exception {
        cacheAd("");
        AdPageActivity ad = Robolectric.buildActivity(AdPageActivity.class).setup().get();

        ad.findViewById(R.id.btn_skip).performClick();
        assertEquals(LoginActivity.class.getName(), next(ad));
        // The countdown ending after a skip must not start login a second time, so nothing is
        // queued after 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(ad));
    }

    @Test
    public void tappingAnAdWithALinkOpensLoginWithTheAdPageOnTop() throws Exception {
        cacheAd("https://m.autobid.example/spring.html");
        AdPageActivity ad = Robolectric.buildActivity(AdPageActivity.class).setup().get();

        // A tap on a linked ad starts two screens in order: WebActivity with the link in its "URL"
        // extra, then login. next reads the second of them.
        ad.findViewById(R.id.ivAd).performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.autobid.example/spring.html", page.getStringExtra("URL"));
        assertEquals(LoginActivity.class.getName(), next(ad));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(ad));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theAdShowsNoTitleBar() throws Exception {
        cacheAd("");
        AdPageActivity ad = Robolectric.buildActivity(AdPageActivity.class).setup().get();

        assertFalse(ad.findViewById(R.id.ib_action_back).isShown());
    }
}
