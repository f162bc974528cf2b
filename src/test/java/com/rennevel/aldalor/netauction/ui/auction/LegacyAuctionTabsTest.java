/*
 * Tests the older auction screen's follow tab and deals tab against a BackendStandIn server. Setup
 * points ApiUrls.apiHost and AppGlobals.BASE_URL at the server and hands AppGlobals the
 * application context. Teardown restores BASE_URL and logs out through AppContext before it stops
 * the server. Each test signs in with SignedIn.legacyAuctionHall and switches the TabHost by
 * index. It then passes SignedIn.await a check on the screen's collected text.
 */
package com.rennevel.aldalor.netauction.ui.auction;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/** The older auction screen's other tabs: 我的关注 lists the followed cars, 交易记录 the buyer's deals. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAuctionTabsTest {
    private BackendStandIn server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        baseUrl = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = server.url();
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppGlobals.BASE_URL = baseUrl;
        AppContext.getInstance().logout();
        server.stop();
    }

    private static MainAuctionActivity signedIn() {
        return SignedIn.legacyAuctionHall("13800000001", "abc123");
    }

    /** The buyer follows the car from the list's swipe menu (auction.buyer.addcollect). */
    private void follow(String auctionCarId) throws Exception {
        // Posts straight to the server rather than through the screen. It must run after
        // signedIn(), since the token header comes from AppGlobals.getCurrentUser().
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/xhttp/auction/addcollect").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("token", AppGlobals.getCurrentUser().getToken());
        try (OutputStream out = http.getOutputStream()) {
            // The id goes into the JSON without escaping, so it must hold no quote or backslash;
            // "5002" gives {"auctionCarId":"5002"}.
            out.write(("{\"auctionCarId\":\"" + auctionCarId + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, before any tab is checked.
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void theFollowTabListsTheFollowedCar() throws Exception {
        MainAuctionActivity screen = signedIn();
        // The follow is posted after the hall opens but before the tab switch, and the test
        // expects the car when tab 2 shows its list.
        follow("5002");

        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        SignedIn.await(() -> texts(screen).contains("丰田 卡罗拉 2017款 1.2T CVT GL"));

        assertTrue(texts(screen), texts(screen).contains("我的关注"));
    }

    @Test
    public void theDealsTabListsTheBuyersDealsWithPriceAndFees() {
        MainAuctionActivity screen = signedIn();

        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Settling after the switch to tab 3 lets its list request answer before the first text
        // check.
        SignedIn.settle();

        SignedIn.await(() -> texts(screen).contains("日产 轩逸 2016款 1.6XE CVT舒适版"));
        // The expected deal line has a 560元 fee on a 5.6万 (56000) price, which is 1% of it, and a
        // 0元 logistics fee.
        assertTrue(texts(screen), texts(screen).contains("成交价：5.6万（出价 0 次）|服务费：560元  物流费：0元|已提车|"));
        assertTrue(texts(screen), texts(screen).contains("雪佛兰 科鲁兹 2017款 1.5L 自动先锋天窗版"));
    }
}
