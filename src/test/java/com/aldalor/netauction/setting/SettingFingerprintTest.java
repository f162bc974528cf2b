package com.aldalor.netauction.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.CheckBox;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 指纹登录: turning the switch on verifies a finger; only a verified finger keeps it on for next login. */
@RunWith(RobolectricTestRunner.class)
public class SettingFingerprintTest {
    /**
     * The prefix is the phone number signed in with in setup, so the flag is per account; changing
     * that login means changing this key.
     */
    private static final String KEY = "13800000001_supportFingerprintLogin";
    private BackendStandIn server;
    private FingerprintManager fingerprints;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        Context app = RuntimeEnvironment.getApplication();
        // The fingerprint feature, secure keyguard and detected hardware are set before any
        // activity is built, because settings() requires the fingerprint row to be visible.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        fingerprints = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        fingerprintShadow().setIsHardwareDetected(true);
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Re-extracts the Robolectric shadow of the manager fetched in setup, so enrolled fingers and
     * authentication results can be driven from the test.
     */
    private ShadowFingerprintManager fingerprintShadow() {
        return Shadow.extract(fingerprints);
    }

    /**
     * Runs the full create/start/resume, lets sign-in work settle, then asserts the fingerprint
     * row shows so a missing device feature fails here and not later.
     */
    private SettingActivity settings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SignedIn.settle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_fingerprint).getVisibility());
        return settings;
    }

    private static int stored(SettingActivity settings) {
        // -1 is the default when the key was never written, which keeps "absent" apart from a
        // stored 0.
        return settings.getSharedPreferences("setting", 0).getInt(KEY, -1);
    }

    @Test
    public void aVerifiedFingerKeepsFingerprintLoginOn() {
        fingerprintShadow().setDefaultFingerprints(1);
        SettingActivity settings = settings();
        CheckBox box = settings.findViewById(R.id.checkbox_finggerprint);

        box.setChecked(true);
        // Turning the switch on writes 0 at once; only a verified finger raises it to 1.
        assertEquals(0, stored(settings));
        // Fires the success callback on the listener the activity registered when the switch
        // turned on.
        fingerprintShadow().authenticationSucceeds();
        SignedIn.settle();

        assertEquals("指纹验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored(settings));
    }

    @Test
    public void withoutAnEnrolledFingerTheSwitchTurnsBackOff() {
        fingerprintShadow().setDefaultFingerprints(0);
        SettingActivity settings = settings();
        CheckBox box = settings.findViewById(R.id.checkbox_finggerprint);

        // With no enrolled finger no verification starts: the switch reverts, a toast asks for a
        // fingerprint, and the flag stays 0.
        box.setChecked(true);
        SignedIn.settle();

        assertFalse(box.isChecked());
        assertEquals("请到设置中设置指纹", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored(settings));
    }
}
