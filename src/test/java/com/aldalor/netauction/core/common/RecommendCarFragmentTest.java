/*
 * Builds CheckAuctionPriceActivity, finds the RecommendCarFragment in its fl_container and waits
 * for the server's four cars. It then sends two e_bid_success broadcasts. The one whose where_from
 * names RecommendCarFragment sets my price on the row at its position. The one naming another list
 * leaves every row as it was.
 */
package com.aldalor.netauction.core.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.home.tools.activity.CheckAuctionPriceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BaseRecyclerAdapter;
import unnamed.LocalBroadcastHelper;

/** The recommended-cars list embedded in a screen (查历史价 here): the server's cars, and a bid made elsewhere shows as my price. */
@RunWith(RobolectricTestRunner.class)
public class RecommendCarFragmentTest {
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

    @Test
    public void theListShowsTheRecommendedCarsAndFollowsABidOnOne() {
        CheckAuctionPriceActivity screen = Robolectric.buildActivity(CheckAuctionPriceActivity.class).setup().get();
        RecommendCarFragment fragment = (RecommendCarFragment) screen.getSupportFragmentManager()
                .findFragmentById(com.rennevel.aldalor.R.id.fl_container);
        RecyclerView list = com.aldalor.netauction.auctionhall.HallRoute.find(fragment.getView(), RecyclerView.class);
        // The adapter may still be null right after setup, so it is checked before its count is
        // read.
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        BaseRecyclerAdapter<Auction> adapter = (BaseRecyclerAdapter<Auction>) list.getAdapter();
        assertEquals("5001", adapter.getItem(0).getAuctionCarId());
        // Row 1 starts at 0.0, so a later 86000.0 can only come from the broadcast.
        assertEquals(0.0, adapter.getItem(1).getMyPrice(), 0);

        // the bid screen opened from row 1 reports the bid back
        LocalBroadcastHelper.getInstance(screen).sendBroadcast(new Intent("e_bid_success")
                .putExtra("where_from", RecommendCarFragment.class.getSimpleName())
                .putExtra("position", 1).putExtra("bidprice", 86000.0));
        // another list's bid names another sender and is ignored
        LocalBroadcastHelper.getInstance(screen).sendBroadcast(new Intent("e_bid_success")
                .putExtra("where_from", "AuctionHallFragment").putExtra("position", 2).putExtra("bidprice", 1.0));
        // Lets both broadcasts be handled before the rows are checked.
        SignedIn.settle();

        assertEquals(86000.0, adapter.getItem(1).getMyPrice(), 0);
        // Row 2 stays at 0.0 even though the second broadcast named position 2, because that
        // broadcast's where_from is another list.
        assertEquals(0.0, adapter.getItem(2).getMyPrice(), 0);
    }
}
