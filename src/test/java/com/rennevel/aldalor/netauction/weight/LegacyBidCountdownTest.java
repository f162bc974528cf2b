/*
 * Signs in on the legacy hall, opens AuctionActivity with a car whose currenttime is the server
 * clock, and reads the TimeCount widget by joining its child TextViews. As the assertions show,
 * status 502 counts down to endtime and status 501 counts down to starttime. The countdown is
 * moved forward by advancing the main looper with idleFor. Setup points ApiUrls.apiHost and
 * AppGlobals.BASE_URL at a BackendStandIn server; teardown restores BASE_URL, logs out and stops
 * the server.
 */
package com.rennevel.aldalor.netauction.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/** W-01: the older bid screen's 时/分/秒 countdown (weight.TimeCount), timed by the car's server clock. */
@RunWith(RobolectricTestRunner.class)
public class LegacyBidCountdownTest {
    private BackendStandIn server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        // The original value is saved so teardown can put the static back.
        baseUrl = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = server.url();
        // Gives AppGlobals the application before any screen uses it.
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppGlobals.BASE_URL = baseUrl;
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Signs in on the older login screen and opens its bid screen for car 5001 as the server's clock says 10:00:00. */
    private static AuctionActivity bidScreen(int status) {
        // The default end is 12:03:04 against a server clock of 10:00:00, which is 2 h 3 min 4 s
        // away.
        return bidScreen(status, "2024-06-01 12:03:04");
    }

    private static AuctionActivity bidScreen(int status, String endTime) {
        // The sign-in comes first, so the screen opens for a signed-in user.
        SignedIn.legacyAuctionHall("13800000001", "abc123");
        Auction car = new Auction();
        car.setAuctioncarid("5001");
        car.setStatus(status);
        car.setCurrenttime("2024-06-01 10:00:00");
        car.setStarttime("2024-06-01 10:01:30");
        car.setEndtime(endTime);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionActivity.class)
                .putExtra(OrderBase.class.getSimpleName(), car).putExtra("where_from", "正在竞拍").putExtra("position", 0);
        // setup() runs the activity to resume, and settle() then lets pending work finish before
        // any view is read.
        AuctionActivity screen = Robolectric.buildActivity(AuctionActivity.class, intent).setup().get();
        SignedIn.settle();
        return screen;
    }

    private static String shown(AuctionActivity screen) {
        TimeCount count = screen.findViewById(R.id.timeCount);
        StringBuilder text = new StringBuilder();
        // Every child is cast to TextView. Digits and unit labels sit in separate children, so
        // joining them in order gives text such as 02时03分04秒.
        for (int i = 0; i < count.getChildCount(); i++) {
            text.append(((TextView) count.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Test
    public void aRunningAuctionCountsDownToItsEndAndStopsAtZero() {
        AuctionActivity screen = bidScreen(502);
        // the two clock reads of getRemainingTime are a few ms apart: the last second may already be cut
        assertTrue(shown(screen), shown(screen).matches("02时03分0[34]秒"));

        // After 3600 s of looper time exactly one hour is gone, so only the hour digit changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
        assertTrue(shown(screen), shown(screen).matches("01时03分0[34]秒"));

        // 3785 s is 1 h 3 min 5 s, one second more than the 1:03:04 that remained. The count must
        // have reached zero and must stay at all zeros.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3785));
        assertEquals("00时00分00秒", shown(screen));
    }

    @Test
    public void anAuctionEndingTomorrowShowsAllItsHours() {
        // The end is one day later, so 24 + 2 = 26 hours. The hours are not wrapped at 24.
        AuctionActivity screen = bidScreen(502, "2024-06-02 12:03:04");
        assertTrue(shown(screen), shown(screen).matches("26时03分0[34]秒"));
    }

    @Test
    public void anAuctionNotYetStartedCountsDownToItsStart() {
        AuctionActivity screen = bidScreen(501);
        // Status 501 counts down to the start: 10:01:30 − 10:00:00 = 1 min 30 s, or 29 s if a
        // second has already been cut.
        assertTrue(shown(screen), shown(screen).matches("00时01分(30|29)秒"));
    }
}
