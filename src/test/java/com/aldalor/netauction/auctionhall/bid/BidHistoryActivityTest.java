/*
 * Checks that the 朗逸's bid screen links to the bids of the car it was auctioned as earlier.
 * startServer seeds car 5001 with hisAuctionCarId 5002, and another buyer bids 90000 on 5002. The
 * test then follows the tv_bid_history link into BidHistoryActivity, using the intent that was
 * started, and waits until its price field is filled before reading.
 */
package com.aldalor.netauction.auctionhall.bid;

import static com.aldalor.netauction.auctionhall.HallRoute.anotherBuyerBids;
import static com.aldalor.netauction.auctionhall.HallRoute.bidScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.google.gson.JsonElement;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** 出价历史: the bid screen of a car auctioned before links to the bids of its earlier auction. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BidHistoryActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // 5001 (朗逸) is the car 5002 was before.
        server = SignedIn.serverWith(seed -> {
            for (JsonElement car : seed.getAsJsonArray("cars")) {
                if ("5001".equals(car.getAsJsonObject().get("auctionCarId").getAsString())) {
                    car.getAsJsonObject().addProperty("hisAuctionCarId", "5002");
                }
            }
        });
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void theHistoryLinkShowsTheBidsOfTheEarlierAuction() throws Exception {
        // Places a 90000 bid on 5002 so that the earlier auction has a price to show in the
        // history.
        anotherBuyerBids(server, "5002", 90000);
        AuctionActivity screen = bidScreen(AuctionActivity.class, "13800000001", "abc123", "大众 朗逸 2016款 1.6L 自动舒适版");
        View link = screen.findViewById(R.id.tv_bid_history);
        assertEquals(View.VISIBLE, link.getVisibility());

        // The link starts an intent carrying the earlier car's id, 5002, not the id of the car on
        // screen.
        link.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("5002", next.getStringExtra("auctionCarId"));
        // Built from that started intent, so the history screen loads car 5002.
        BidHistoryActivity history = Robolectric.buildActivity(BidHistoryActivity.class, next).setup().get();
        SignedIn.await(() -> ((TextView) history.findViewById(R.id.tv_your_bid_price)).length() > 0);

        assertEquals("9万", ((TextView) history.findViewById(R.id.tv_your_bid_price)).getText().toString());
        // With the single 90000 bid, the difference reads 0%.
        assertEquals("0%", ((TextView) history.findViewById(R.id.tv_bid_diff)).getText().toString());
        // the 卡罗拉 (detection level C) was registered 2017-09
        assertEquals("C | 2017-09上牌", ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
        // The same registration appears in two formats: level then month in the title, and full
        // date then level in tv_carregist.
        assertEquals("2017年09月01日上牌/C", ((TextView) history.findViewById(R.id.tv_carregist)).getText().toString());
    }
}
