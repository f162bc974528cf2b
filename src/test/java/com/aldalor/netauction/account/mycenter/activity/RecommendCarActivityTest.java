/*
 * Opens RecommendCarActivity against a fresh BackendStandIn server and checks the first row's car
 * title and hidden status mark. It then taps the row to get the CarDetailActivityNew2 intent,
 * which carries where_from and position. The test sends the e_bid_success broadcast on the local
 * broadcast helper with those two extras copied from that intent and a bid price. After idling the
 * main looper, it expects the first row's status mark to show.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;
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
import unnamed.LocalBroadcastHelper;
import unnamed.PersonalCenterManager;

/** 好车推荐: the recommended cars, running auctions first, and a bid made from their detail marking the row. */
@RunWith(RobolectricTestRunner.class)
public class RecommendCarActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out view, which
     * would throw here, so row is read only after ScreenViews.rows has been asked for the four
     * rows.
     */
    private static View row(RecyclerView rows, int i) {
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void aRecommendedCarOpensItsDetailAndABidThereMarksItsRow() {
        RecommendCarActivity recommended = Robolectric.buildActivity(RecommendCarActivity.class).setup().get();
        RecyclerView rows = ScreenViews.rows(recommended, 4);
        assertEquals("大众 朗逸 2016款 1.6L 自动舒适版", ((TextView) row(rows, 0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.item_status).getVisibility());

        ((ViewGroup) row(rows, 0).findViewById(R.id.swipeLayout)).getChildAt(1).performClick();
        Intent detail = ScreenViews.next(recommended);
        assertEquals(CarDetailActivityNew2.class.getName(), detail.getComponent().getClassName());
        // where_from names the list as the source; the broadcast below copies it and the position
        // straight from this intent.
        assertEquals("RecommendCarActivity", detail.getStringExtra("where_from"));

        // the detail screen reports the bid with the source and position it was opened with
        LocalBroadcastHelper.getInstance(recommended).sendBroadcast(new Intent("e_bid_success")
                .putExtra("where_from", detail.getStringExtra("where_from"))
                .putExtra("position", detail.getIntExtra("position", -1))
                .putExtra("bidprice", 70000.0));
        // idle runs the broadcast delivery and any list update it posts on the main looper before
        // the row is read again.
        shadowOf(Looper.getMainLooper()).idle();
        // Lays the list out again so row 0 is bound anew and shows its changed status.
        ScreenViews.rows(recommended, 4);
        assertTrue(row(rows, 0).findViewById(R.id.item_status).getVisibility() == View.VISIBLE);
    }
}
