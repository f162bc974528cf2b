/*
 * Robolectric tests of the sealed bid screen after car 5001 is given a different session type in
 * the seeded data. Type 6 turns the submit button into a fixed-price deal, and type 4 shows a grid
 * of quick-raise buttons. Each test first calls startServer with the type, which patches the seed
 * and points ApiUrls at the new server. It then opens the 朗逸's bid screen through
 * HallRoute.bidScreen and drives it with taps and confirms. stopServer signs out and stops the
 * server after every test, so the next one begins signed out.
 */
package com.aldalor.netauction.auctionhall.bid;

import static com.aldalor.netauction.auctionhall.HallRoute.anotherBuyerBids;
import static com.aldalor.netauction.auctionhall.HallRoute.bidScreen;
import static com.aldalor.netauction.auctionhall.HallRoute.confirm;
import static com.aldalor.netauction.auctionhall.HallRoute.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The sealed bid screen on the special sessions: 一口价 (types 6/7) and quick raise (type 4). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AuctionActivitySessionTypesTest {
    /**
     * Title of car 5001, passed to bidScreen to choose which car's bid screen is opened.
     */
    private static final String LANGYI = "大众 朗逸 2016款 1.6L 自动舒适版";
    private BackendStandIn server;

    private void startServer(int screenType) throws Exception {
        server = SignedIn.serverWith(seed -> {
            for (JsonElement car : seed.getAsJsonArray("cars")) {
                if ("5001".equals(car.getAsJsonObject().get("auctionCarId").getAsString())) {
                    car.getAsJsonObject().addProperty("auctionScreendType", screenType);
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

    private static String text(AuctionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aOneKeyDealBuysAtTheFixedPriceAndDropsTheRowFromTheList() throws Exception {
        startServer(6);
        AuctionActivity screen = bidScreen(AuctionActivity.class, "13800000001", "abc123", LANGYI);
        assertEquals("一键成交", text(screen, R.id.submit));
        assertEquals("一口价：72000", text(screen, R.id.input_price_et));
        // A one-slot array, because the anonymous receiver can only capture effectively final
        // locals; it keeps the intent broadcast under e_bid_success_delete_item.
        Intent[] dropped = new Intent[1];
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dropped[0] = intent;
            }
        }, new IntentFilter("e_bid_success_delete_item"));

        press(screen.findViewById(R.id.submit));
        confirm();

        // The deal returns to MainActivity on page 1 and broadcasts the row position this screen
        // was opened with. The different defaults -2 and -3 make a missing extra on either side
        // fail the comparison instead of matching.
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("page", -1));
        assertEquals(screen.getIntent().getIntExtra("position", -2), dropped[0].getIntExtra("position", -3));
        // the deal ended the sale
        JsonObject late = anotherBuyerBids(server, "5001", 73000);
        assertEquals("竞拍已结束", late.get("resultMessage").getAsString());
    }

    @Test
    public void aQuickRaiseBidsTheCurrentPricePlusTheStepAndASecondOneChangesMyBid() throws Exception {
        startServer(4);
        AuctionActivity screen = bidScreen(AuctionActivity.class, "13800000001", "abc123", LANGYI);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_fast_add_price).getVisibility());

        // Button 0 on the row's 68000 gives 6.85万, so it adds 500; button 1 on the reopened screen
        // then adds 1000 to my 68500, giving 69500.
        quickRaise(screen, 0);
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(BidSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("出价成功，当前价6.85万元", success.getStringExtra("message"));

        // A fresh screen is built from the same intent so that it loads the price after my first
        // bid, not the first screen's state.
        AuctionActivity again = Robolectric.buildActivity(AuctionActivity.class, screen.getIntent()).setup().get();
        SignedIn.settle();
        quickRaise(again, 1);
        success = shadowOf(again).getNextStartedActivity();
        assertEquals(BidSuccessActivity.class.getName(), success.getComponent().getClassName());
        // the step is added to the price the screen loaded (6.85万, my bid), not to the row's 6.8万
        assertEquals(69500, Double.parseDouble(success.getStringExtra("price")), 0);
    }

    /** Taps the n-th quick-raise button and confirms the price it offers. */
    private static void quickRaise(AuctionActivity screen, int n) {
        RecyclerView grid = screen.findViewById(R.id.fast_add_price_rcv);
        // The grid is measured and laid out by hand at 1080 px, which is 360dp at the xxhdpi
        // density set in @Config. This makes its button views exist before getChildAt(n) reads
        // them; the height is capped at 400 px.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.getChildAt(n).performClick();
        SignedIn.settle();
        confirm();
    }
}
