package com.aldalor.netauction.othercarsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceInquireActivity;
import com.rennevel.aldalor.module.media.CameraPreview;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The VIN scan (车架号识别): the camera preview with its shutter and 取消 below it. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        Debouncer.reset();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    private static void assertShownInWindow(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view + " is " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " at " + at[1] + ".." + (at[1] + view.getHeight()) + " in a window " + window.getHeight() + " high",
                at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theScanFromMaintenanceQueryShowsThePreviewWithItsShutterAndCancel() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MaintenanceInquireActivity inquire = Robolectric.buildActivity(MaintenanceInquireActivity.class).setup().get();
        SignedIn.settle();
        inquire.findViewById(R.id.iv_vin_recognition).performClick();
        Intent scan = shadowOf(inquire).getNextStartedActivity();
        assertEquals(RecognitionActivity.class.getName(), scan.getComponent().getClassName());
        RecognitionActivity recognition = Robolectric.buildActivity(RecognitionActivity.class, scan).setup().get();
        SignedIn.settle();

        ViewGroup camera = recognition.findViewById(R.id.flCamera);
        assertTrue(camera.getChildAt(0) instanceof CameraPreview);
        assertShownInWindow(camera.getChildAt(0));
        assertShownInWindow(recognition.findViewById(R.id.ivTakePhoto));
        TextView cancel = recognition.findViewById(R.id.tvCancle);
        assertEquals("取消", cancel.getText().toString());
        assertShownInWindow(cancel);

        cancel.performClick();
        assertTrue(recognition.isFinishing());
    }
}
