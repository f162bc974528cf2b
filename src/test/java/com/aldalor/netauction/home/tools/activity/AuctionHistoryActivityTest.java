/*
 * Checks the same-model deals screen against a local backend. The first test seeds the backend so
 * one auction ends a few seconds after the test starts, bids on it, waits past its end and expects
 * that single deal in the list with its winning bid, and a tap on the row opens the car detail
 * screen. The second test starts the backend unseeded, asks for another city and expects the
 * empty-list text. The server is created inside each test because only the first one edits the
 * seed data.
 */
package com.aldalor.netauction.home.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.RequestCallback;

/** 同车型成交: the ended auctions of the model that found a buyer, in the asked city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AuctionHistoryActivityTest {
    private BackendStandIn server;

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void anAuctionWonInTheCityIsListedWithItsWinningBidAndAFingerOnItOpensTheCar() throws Exception {
        // The auction is made to end six seconds from now, enough time for the login and the bid
        // to land while it is still open.
        long end = System.currentTimeMillis() + 6000;
        // Locale.ROOT keeps the formatted digits and separators the same whatever the JVM's
        // default locale is.
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(end));
        // serverWith edits the seed before the server starts; only the car whose auctionCarId is
        // 5001 gets the new endTime.
        server = SignedIn.serverWith(seed -> {
            for (JsonElement car : seed.getAsJsonArray("cars")) {
                if ("5001".equals(car.getAsJsonObject().get("auctionCarId").getAsString())) {
                    car.getAsJsonObject().addProperty("endTime", endTime);
                }
            }
        });
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        Auction car = new Auction();
        car.setAuctionCarId("5001");
        boolean[] bid = new boolean[1];
        BuyerApi.getInstance().bid("test", car, "68500", "/xhttp/auction/publicBidding", "", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                bid[0] = true;
            }
        });
        SignedIn.await(() -> bid[0]);
        // Sleeps until one second past the end time; Math.max keeps the argument from going
        // negative if setup already took longer, since Thread.sleep rejects negative values.
        Thread.sleep(Math.max(0, end + 1000 - System.currentTimeMillis()));

        // A bare Activity serves as the caller, so AuctionHistoryActivity.start has something to
        // start from and SignedIn.open can take up the intent it started.
        Activity result = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> conditions = new HashMap<>();
        conditions.put("brand", "大众");
        AuctionHistoryActivity.start(result, conditions, "北京");
        AuctionHistoryActivity deals = SignedIn.open(result, AuctionHistoryActivity.class);
        RecyclerView list = HallRoute.find(deals.getWindow().getDecorView(), RecyclerView.class);
        SignedIn.await(() -> list.getChildCount() > 0);

        String shown = StandInSession.texts(list);
        // Exactly one item shows that only the seeded, bid-on car counts as a deal for this brand
        // and city.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("朗逸") && shown.contains("竞拍"));
        // The bid of 68500 is expected to show as 6.85, that is, divided by 10000.
        assertTrue(shown, shown.contains("6.85"));

        View row = list.getChildAt(0);
        // The row must lie wholly on screen under the fixed w360dp-h640dp qualifiers before the
        // finger tap is sent to it.
        assertTrue(ScreenViews.shownWhole(row));
        ScreenViews.fingerTap(deals, row);
        assertEquals(CarDetailActivityNew2.class.getName(), ScreenViews.next(deals).getComponent().getClassName());
    }

    @Test
    public void noDealInAnotherCity() throws Exception {
        // Unlike the first test, no seed is edited here, so no auction has ended with a bid.
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        Activity result = Robolectric.buildActivity(Activity.class).setup().get();
        AuctionHistoryActivity.start(result, new HashMap<>(), "上海");
        // peekNextStartedActivity leaves the intent queued, so SignedIn.open can still take it up
        // after the city extra is checked.
        Intent started = shadowOf(result).peekNextStartedActivity();
        assertEquals("上海", started.getStringExtra("city"));
        AuctionHistoryActivity deals = SignedIn.open(result, AuctionHistoryActivity.class);
        SignedIn.await(() -> StandInSession.texts(deals).contains("暂无数据"));
    }
}
