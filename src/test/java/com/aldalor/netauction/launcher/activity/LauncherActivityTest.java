package com.aldalor.netauction.launcher.activity;

import static org.junit.Assert.assertEquals;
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
import android.widget.AutoCompleteTextView;

import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;

/** The start: permissions, the debug host panel, then the guide on a first run or the ad page later. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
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
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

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

        assertEquals(server.url(), ApiUrls.apiHost);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DepartmentPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isFirstStart", false));
    }

    @Test
    public void laterRunOpensTheAdPage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstStart", true).commit();

        LauncherActivity activity = startWithHostTyped();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdPageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionOffersTheSettingsAndStops() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        activity.onRequestPermissionsResult(124, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
