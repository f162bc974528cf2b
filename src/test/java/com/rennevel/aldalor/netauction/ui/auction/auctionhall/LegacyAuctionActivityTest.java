/*
 * Tests the older bid screen against a BackendStandIn server. Before the screen starts, a session
 * is signed in and an Auction for car 5001 is placed in the launch intent. Bids are typed,
 * submitted and confirmed in the dialog that follows. The tests then check the toast, and the
 * first test also checks the server's answer to another buyer bidding the same amount. Setup and
 * teardown switch BASE_URL and apiHost to the server, and teardown restores BASE_URL and logs out.
 */
package com.rennevel.aldalor.netauction.ui.auction.auctionhall;

import static com.aldalor.netauction.auctionhall.HallRoute.anotherBuyerBids;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/** The older app's bid screen (no screen opens it: started from its manifest entry with the car). */
@RunWith(RobolectricTestRunner.class)
public class LegacyAuctionActivityTest {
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

    /** Signs in on the older app's login screen and opens its bid screen for the running 朗逸. */
    private static AuctionActivity langyi() {
        // Signing in first gives the bid screen a session to bid with.
        SignedIn.legacyAuctionHall("13800000001", "abc123");
        Auction car = new Auction();
        car.setAuctioncarid("5001");
        car.setStatus(502);
        car.setStarttime("2024-01-01 09:00:00");
        // The end time matches the one the hall list shows for the running 朗逸. The car travels
        // under the key OrderBase's simple name, alongside the where_from and position extras.
        car.setEndtime("2099-12-31 18:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionActivity.class)
                .putExtra(OrderBase.class.getSimpleName(), car).putExtra("where_from", "正在竞拍").putExtra("position", 0);
        AuctionActivity screen = Robolectric.buildActivity(AuctionActivity.class, intent).setup().get();
        SignedIn.settle();
        return screen;
    }

    /**
     * Types the price and taps submit. It relies on submit opening a confirm dialog, because the
     * latest dialog is taken and its positiveButton tapped. Settling then lets the bid request
     * answer before callers read the toast.
     */
    private static void bid(AuctionActivity screen, String price) {
        ((EditText) screen.findViewById(R.id.input_price_et)).setText(price);
        screen.findViewById(R.id.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        SignedIn.settle();
    }

    @Test
    public void aConfirmedBidIsPlacedAtTheTypedPrice() throws Exception {
        AuctionActivity screen = langyi();

        bid(screen, "70000");

        assertEquals("出价成功：70000元", ShadowToast.getTextOfLatestToast());
        // 7.05万 is 70500, 500 above the 70000 just placed, which shows that bid became the price
        // another buyer must beat.
        JsonObject other = anotherBuyerBids(server, "5001", 70000);
        assertEquals("出价不得低于7.05万元", other.get("resultMessage").getAsString());
    }

    @Test
    public void aBidBelowTheCurrentPriceShowsTheServersRefusal() {
        AuctionActivity screen = langyi();

        bid(screen, "60000");

        // The server's minimum, 6.85万 or 68500, is above the 60000 typed, so the toast carries the
        // refusal rather than a success message.
        assertEquals("出价不得低于6.85万元", ShadowToast.getTextOfLatestToast());
    }
}
