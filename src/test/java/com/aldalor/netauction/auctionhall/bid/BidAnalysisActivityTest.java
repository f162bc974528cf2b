/*
 * Checks the three percentages of the bid analysis screen for a buyer who lost two cars. The other
 * buyer's account bids first on 5001 and 5002, the first account outbids it on both, and then the
 * losing account signs in and opens BidAnalysisActivity. The figures are read only once
 * tv_high_bid has text.
 */
package com.aldalor.netauction.auctionhall.bid;

import static com.aldalor.netauction.auctionhall.HallRoute.anotherBuyerBids;
import static com.aldalor.netauction.auctionhall.HallRoute.buyerBids;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** 出价与中标分析: the buyer's bids against the winning prices, lost ones above or below the seller's price. */
@RunWith(RobolectricTestRunner.class)
public class BidAnalysisActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    private static String text(BidAnalysisActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theHalfMonthTabShowsHowFarMyLostBidsWereBelowTheWinningPrices() throws Exception {
        // the 朗逸 lost at 7.3万 (above its expected 7.2万) to 7.6万; the 卡罗拉 at 8.6万 (below its 9万) to 9万
        anotherBuyerBids(server, "5001", 73000);
        buyerBids(server, "13800000001", "abc123", "5001", 76000);
        anotherBuyerBids(server, "5002", 86000);
        buyerBids(server, "13800000001", "abc123", "5002", 90000);
        SignedIn.login("13800000002", "qwe456");

        BidAnalysisActivity screen = Robolectric.buildActivity(BidAnalysisActivity.class).setup().get();
        // Waits for tv_high_bid to be filled, because the figures arrive after the activity is set
        // up.
        SignedIn.await(() -> ((TextView) screen.findViewById(R.id.tv_high_bid)).length() > 0);

        // No lost bid is above its winning price, so this reads 0%. The 卡罗拉 was 4000 below 90000,
        // which is 4.4%, and the 朗逸 was 3000 below 76000, which is 3.9%.
        assertEquals("超高无效出价平均高于中标价0%", text(screen, R.id.tv_high_bid));
        assertEquals("超低无效出价平均低于中标价4.4%", text(screen, R.id.tv_lower_bid));
        assertEquals("未中标出价平均低于中标价3.9%", text(screen, R.id.tv_none_bid));
    }
}
