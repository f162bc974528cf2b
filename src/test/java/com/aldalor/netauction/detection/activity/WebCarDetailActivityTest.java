/*
 * Exercises the H5 detailed report. Each test starts a server and points ApiUrls.apiHost at it,
 * then opens a car detail page and taps its web-report button, checking the started intent, the
 * page finishing and the saved report switch. The first test also opens WebCarDetailActivity on
 * that intent and examines its WebView, the served HTML and the AndroidNative bridge's answer to
 * init. The second test makes the same tap from the older detail page. Teardown pauses, stops and
 * destroys every opened page, then logs out and stops the server.
 */
package com.aldalor.netauction.detection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.AuctionConstants;
import unnamed.JsCallHandler;

/** 详版: the car detail's H5 report with its JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WebCarDetailActivityTest {
    private BackendStandIn server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        // Set before any page opens, so every request the app builds goes to this server.
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> page : opened) {
            // Takes each page through the rest of its lifecycle, down to destroy.
            page.pause().stop().destroy();
        }
        // AppContext is shared across tests, so the sign-in the hall route made is cleared here.
        AppContext.getInstance().logout();
        server.stop();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        // Recorded so teardown can tear the page down.
        opened.add(page);
        return page.get();
    }

    /**
     * Polls at most 500 times, idling the main looper and sleeping 20 ms between checks, so about
     * 10 seconds in all. It never fails on timeout and leaves the check to the caller's assertion.
     * The last idle runs queued work even when the condition already held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GET on a connection of its own (the stand-in's front answers a connection by its first path). */
    private static String fetch(String address) throws Exception {
        URL url = new URL(address);
        try (Socket socket = new Socket(url.getHost(), url.getPort())) {
            OutputStream out = socket.getOutputStream();
            // url.getFile keeps both path and query, for example "/report/9001.html?os=android".
            // Connection: close makes the server end the stream after the response, so
            // readAllBytes returns.
            out.write(("GET " + url.getFile() + " HTTP/1.1\r\nHost: " + url.getHost()
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream in = socket.getInputStream();
            // Returns the whole response, status line and headers included, which is why the
            // caller checks that it starts with "HTTP/1.1 200".
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void detailedReportOpensTheCarsH5PageAndAnswersItsInitWithTheSession() throws Exception {
        Intent detail = HallRoute.tapCar(HallRoute.hall("13800000001", "abc123"), "大众 朗逸 2016款 1.6L 自动舒适版");
        CarDetailActivityNew2 page = open(CarDetailActivityNew2.class, detail);
        // The engineer's name appears once the report has been bound.
        await(() -> "王工".equals(((TextView) page.findViewById(R.id.tv_testing_engineer_name)).getText().toString()));

        page.findViewById(R.id.iv_car_detail_web).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The report address is the server's URL plus the page for detection 9001, with
        // os=android.
        String reportUrl = server.url() + "/report/9001.html?os=android";
        assertEquals(WebCarDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(reportUrl, next.getStringExtra(AuctionConstants.urlClassName));
        // The detail page finishes itself as it starts the web report.
        assertTrue(page.isFinishing());
        // The report switch is saved only after the server accepts it, so the test polls the saved
        // value.
        await(() -> AppUtils.getNewReportValue(RuntimeEnvironment.getApplication()));
        assertTrue("h5ReportSwitch saved once the server accepted it",
                AppUtils.getNewReportValue(RuntimeEnvironment.getApplication()));

        WebCarDetailActivity web = open(WebCarDetailActivity.class, next);
        // The WebView is looked up inside the content frame rather than by id.
        WebView webView = HallRoute.find(web.findViewById(com.rennevel.aldalor.R.id.fl_web_content), WebView.class);
        await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(reportUrl, shadowOf(webView).getLastLoadedUrl());
        // Fetched separately to check the HTML the server sends for the loaded address.
        String html = fetch(reportUrl);
        assertTrue(html, html.startsWith("HTTP/1.1 200") && html.contains("<h1>大众 朗逸 2016款 1.6L 自动舒适版</h1>")
                && html.contains("左前门 划痕 ≤10cm") && html.contains("AndroidNative.call('init'"));

        // the page's script: AndroidNative.call('init', ...), as the page sends it
        JsCallHandler bridge = (JsCallHandler) shadowOf(webView).getJavascriptInterface("AndroidNative");
        // The bridge answers with a JSON string. It carries the session's user id and token, carId
        // 7001, normalAuctionCarId 5001, detectionId 9001 and client "3".
        JsonObject init = JsonParser.parseString(
                bridge.call("init", "{\"useType\":\"非营运\",\"forceDate\":\"\",\"specialHtml\":\"\"}")).getAsJsonObject();
        assertEquals(AppContext.getInstance().getUserId(), init.get("userId").getAsString());
        assertEquals(AppContext.getInstance().getToken(), init.get("token").getAsString());
        assertEquals("7001", init.get("carId").getAsString());
        assertEquals("5001", init.get("normalAuctionCarId").getAsString());
        assertEquals("9001", init.get("detectionId").getAsString());
        assertEquals("3", init.get("client").getAsString());

        // a bare tel: link is taken from the page and dials nothing
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:"));
    }

    @Test
    public void olderDetailPagesDetailedReportSavesTheSwitchThroughModifyH5ReportSwitch() throws Exception {
        // the older page (nothing opens it) with the hall's car, as a caller would pass it
        Intent hall = HallRoute.tapCar(HallRoute.hall("13800000001", "abc123"), "大众 朗逸 2016款 1.6L 自动舒适版");
        // The Car extra is taken from the hall's intent so the older page gets the same car. No
        // from_path extra is added here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivityNew.class)
                .putExtra(Car.class.getSimpleName(), hall.getSerializableExtra(Car.class.getSimpleName()))
                .putExtra("isAuctionData", true).putExtra("auctionType", 1);
        CarDetailActivityNew page = open(CarDetailActivityNew.class, intent);
        await(() -> ((TextView) page.findViewById(R.id.cartype_tmp)).getText().length() > 0);

        page.findViewById(R.id.iv_car_detail_web).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebCarDetailActivity.class.getName(), next.getComponent().getClassName());
        // The older page builds the same report address as the newer one.
        assertEquals(server.url() + "/report/9001.html?os=android", next.getStringExtra(AuctionConstants.urlClassName));
        assertTrue(page.isFinishing());
        await(() -> AppUtils.getNewReportValue(RuntimeEnvironment.getApplication()));
        assertTrue(AppUtils.getNewReportValue(RuntimeEnvironment.getApplication()));
    }
}
