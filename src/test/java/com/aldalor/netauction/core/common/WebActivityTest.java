/*
 * Opens WebActivity through startWithTitle from a bare activity, against a local backend with a
 * signed-in buyer, and checks what the WebView loads and how its js2native bridge answers. A named
 * page such as FINANCE_SERVICE is loaded as a base64 data URL that holds the server's HTML. The
 * bridge actions getBuyerInfo, goto and returnCash are called directly on the registered JsBridge
 * object. A page from another site gets null from getBuyerInfo.
 */
package com.aldalor.netauction.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.activity.ApplilcationBalanceRefundActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.JsBridge;

/** The in-app web page: named pages loaded through the server, and the native actions H5 pages call. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Opens the page the way the app's callers do (WebActivity.startWithTitle from a screen). */
    private static WebActivity open(String url, String title) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.startWithTitle(caller, url, title);
        // The shadow records the start instead of launching it, and the recorded intent is used to
        // build the page.
        Intent started = shadowOf(caller).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        SignedIn.settle();
        return page;
    }

    private static WebView webView(WebActivity page) {
        return page.findViewById(com.aldalor.framework.R.id.webview);
    }

    private static String bridge(WebActivity page, String action, String param) {
        // Fetches the object the page registered under js2native and calls it the way page script
        // would.
        JsBridge bridge = (JsBridge) shadowOf(webView(page)).getJavascriptInterface("js2native");
        return bridge.invoke(action, param);
    }

    @Test
    public void theFinanceServicePageIsTheOneTheServerNamesForTheBuyer() {
        WebActivity page = open("FINANCE_SERVICE", "金融服务");
        // The page URL is loaded only after an asynchronous step, so the test polls until one is
        // recorded.
        SignedIn.await(() -> shadowOf(webView(page)).getLastLoadedUrl() != null);

        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("data:text/html;charset=utf-8;base64,"));
        // Decodes everything after the first comma, which is the base64 body of the data URL, back
        // into UTF-8 HTML.
        String html = new String(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT), StandardCharsets.UTF_8);
        // The HTML must carry the buyer's name and the balance line 保证金余额：5200元.
        assertTrue(html, html.contains("张三") && html.contains("保证金余额：5200元"));
    }

    @Test
    public void anH5PageGetsTheBuyerAndGoesToAHomeTab() {
        // A page under the server's own /appshow path gets the buyer's data, whereas the
        // example.com page below does not.
        WebActivity page = open(server.url() + "/appshow/spring.html", "新春拍卖季");

        JsonObject buyer = JsonParser.parseString(bridge(page, "getBuyerInfo", "")).getAsJsonObject();
        assertEquals("10001", buyer.get("buyerId").getAsString());
        // The token handed to the page must equal the signed-in user's token.
        assertEquals(AppContext.getInstance().getUser().getToken(), buyer.get("token").getAsString());

        // goto with 1 starts MainActivity with page extra 1 and finishes the web page.
        bridge(page, "goto", "1");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("page", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageOfAnotherSiteGetsNoBuyer() {
        WebActivity page = open("https://www.example.com/spring.html", "新春拍卖季");

        assertNull(bridge(page, "getBuyerInfo", ""));
    }

    @Test
    public void returnCashOpensTheRefundFormWithTheBuyersBalance() {
        WebActivity page = open(server.url() + "/appshow/refund.html", "保证金");

        bridge(page, "returnCash", "");
        Intent[] next = new Intent[1];
        // The refund form starts only after an asynchronous step, so the test polls.
        // getNextStartedActivity removes the intent it returns, so the array keeps the one the
        // lambda found.
        SignedIn.await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);

        assertEquals(ApplilcationBalanceRefundActivity.class.getName(), next[0].getComponent().getClassName());
        // The balance arrives as the string "5200", the same figure the finance page shows.
        assertEquals("5200", next[0].getStringExtra("currentMargin"));
    }
}
