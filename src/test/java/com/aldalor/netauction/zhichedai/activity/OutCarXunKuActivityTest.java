package com.aldalor.netauction.zhichedai.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.credit.qiuniu.VideoShortActivity;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import unnamed.TextFormatter;

/** 巡库, opened by the credit web page: the car's shots are taken, uploaded under its number and submitted. */
@RunWith(RobolectricTestRunner.class)
public class OutCarXunKuActivityTest {
    private StandInSession session;

    @After
    public void signOut() {
        // The bridge keeps its WebView in a static field, which would otherwise outlive the test.
        JSBridgeActivity.webView = null;
        session.close();
    }

    /** Takes the slot's shot: the camera screen hands the system camera a file address, and the camera writes a JPEG there. */
    private static void shoot(OutCarXunKuActivity xunku, int slot) throws Exception {
        // Emptying the queue ensures the next started activity is the one this click launched.
        shadowOf(xunku).clearNextStartedActivities();
        xunku.findViewById(slot).performClick();
        ShadowActivity.IntentForResult cameraScreen = shadowOf(xunku).getNextStartedActivityForResult();
        // Null means the slot did not go straight to the camera; the popup choice has to be made
        // first.
        if (cameraScreen == null) {
            // a lease slot asks: album or camera
            StandInSession.tapInLatestPopup(R.id.btn_pop_camera);
            cameraScreen = shadowOf(xunku).getNextStartedActivityForResult();
        }
        // Built from the intent that the screen under test started; in turn it starts the system
        // capture, which is checked next.
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, cameraScreen.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output location handed to the camera must be a content URI.
        assertEquals("content", ((android.net.Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        File outcar = new File(Environment.getExternalStorageDirectory(), "outcar");
        // Writes a 64 by 48 photo at outcar/<title>.jpg, where the name comes from the "title"
        // extra the camera screen received.
        StandInSession.photo(new File(outcar, cameraScreen.intent.getStringExtra("title") + ".jpg"), 64, 48);
        // The camera screen gets its capture result first and sets its own result code; only then
        // is that code passed back to the screen under test.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(xunku).receiveResult(cameraScreen.intent, shadowOf(camera).getResultCode(), null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theCarsShotsAreUploadedUnderItsNumberSubmittedAndReopenedInTheirSlots() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        // Granted up front so that neither the location nor the camera path stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // the last fix, as the location service keeps it: latitude under location_altitude, longitude under location_latitude
        TextFormatter.putString(RuntimeEnvironment.getApplication(), "location_altitude", "39.9");
        // As stored, location_altitude holds 39.9 and location_latitude holds 116.4; the record is
        // expected to come back with latitude 39.9 and longitude 116.4.
        TextFormatter.putString(RuntimeEnvironment.getApplication(), "location_latitude", "116.4");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String pageUrl = session.server.url() + "/crms/xunku";
        // Started from a plain activity; the intent it launches is then used to build the page.
        JSBridgeActivity.startWithTransaction(caller, pageUrl, "巡库", false, null);
        JSBridgeActivity page = Robolectric.buildActivity(JSBridgeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView web = JSBridgeActivity.webView;
        // Stands in for the page calling the native side: the bridge message names
        // gotoXunkuActivity with a JSON argument, and type 0 starts a new record; the prompt
        // result is ignored.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, pageUrl, "JSBridge://bridge:9/gotoXunkuActivity?"
                + "{\"type\":0,\"xunkuType\":2,\"carNo\":\"CN7102\"}", "", new JsPromptResult(result -> { }));
        OutCarXunKuActivity xunku = StandInSession.open(page, OutCarXunKuActivity.class);
        // the video slot opens the short-video screen, whose tips lie on their own white, not on the camera's picture
        ScreenViews.fingerTap(xunku, xunku.findViewById(R.id.store_video));
        StandInSession.open(xunku, VideoShortActivity.class);
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
        assertTrue(tips.getText().toString(), tips.getText().toString().startsWith("现在视频只可以录制一段"));
        ScreenViews.assertOnWhite(tips);

        // With no photos taken, the commit names the front photo first and the screen stays open.
        xunku.findViewById(R.id.xun_ku_commit_button).performClick();
        assertEquals("请采集车辆正面照片", ShadowToast.getTextOfLatestToast());
        assertFalse(xunku.isFinishing());

        shoot(xunku, R.id.out_car_front_pic);
        shoot(xunku, R.id.out_car_pin_pic);
        shoot(xunku, R.id.check_asset_certificate_pic1);
        shoot(xunku, R.id.contract_pic);
        shoot(xunku, R.id.contract_pic2);
        xunku.findViewById(R.id.xun_ku_commit_button).performClick();
        await(xunku::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject query = new JsonObject();
        query.addProperty("carNo", "CN7102");
        query.addProperty("xunkuType", 2);
        // Queried by the same car number and xunkuType that the page passed in.
        JsonObject kept = session.call("queryXunkuInfo", query).getAsJsonObject("resultData");
        assertEquals("39.9", kept.get("latitude").getAsString());
        assertEquals("116.4", kept.get("longitude").getAsString());
        // For each of three kept photo URLs, the path must contain the car number, and the
        // download must start with the two expected header bytes.
        for (String shot : new String[]{"carFrontImg", "vinNoImg", "registrationImg"}) {
            String url = kept.get(shot).getAsString();
            assertTrue(url, url.contains("/CN7102/"));
            try (InputStream photo = new URL(url).openStream()) {
                byte[] head = new byte[2];
                assertEquals(2, photo.read(head));
                assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
            }
        }

        // the page reopens the record: each lease photo in its own slot, the next slot offered
        shadowOf(web).getWebChromeClient().onJsPrompt(web, pageUrl, "JSBridge://bridge:9/gotoXunkuActivity?"
                + "{\"type\":1,\"xunkuType\":2,\"carNo\":\"CN7102\"}", "", new JsPromptResult(result -> { }));
        // Type 1 reopens the stored record instead of starting a new one.
        OutCarXunKuActivity reopened = StandInSession.open(page, OutCarXunKuActivity.class);
        // The record loads asynchronously. Two lease photos were taken, so two close icons show,
        // and the third slot's frame is offered empty.
        await(() -> reopened.findViewById(R.id.contract_close_pic).isShown());
        assertTrue(reopened.findViewById(R.id.contract_close_pic2).isShown());
        assertFalse(reopened.findViewById(R.id.contract_close_pic3).isShown());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.contract_frame3).getVisibility());
    }
}
