/*
 * Checks the bid history chart against a local backend started before each test and stopped after
 * it. Another buyer places two bids on one car through HallRoute, and the history screen for that
 * car is opened. The price label first reads 9万. The test then sends a leftward drag to the chart
 * and runs a few rounds of idling the main looper and redrawing. After that the label must read
 * 9.5万.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.bid.BidHistoryActivity;
import com.rennevel.aldalor.netauction.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;

/** The bid history chart (LineChartView): dragging it to another bid shows that bid above the chart. */
@RunWith(RobolectricTestRunner.class)
public class LineChartViewTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        // Screens built after this point send their requests to this server through the static
        // ApiUrls.apiHost, so it must be set before any activity is built.
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void draggingTheChartToTheLastPointShowsThatBid() throws Exception {
        // Both bids must be accepted, with resultCode 0, before the screen opens, or the chart has
        // fewer points to drag between; 90000 and 95000 are shown as 9万 and 9.5万.
        assertEquals(0, HallRoute.anotherBuyerBids(server, "5001", 90000).get("resultCode").getAsInt());
        assertEquals(0, HallRoute.anotherBuyerBids(server, "5001", 95000).get("resultCode").getAsInt());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BidHistoryActivity.class)
                .putExtra("auctionCarId", "5001");
        BidHistoryActivity screen = Robolectric.buildActivity(BidHistoryActivity.class, intent).setup().get();
        TextView price = screen.findViewById(R.id.tv_your_bid_price);
        // The history loads asynchronously, so the label is read only once it has text; reading it
        // earlier would give an empty string.
        SignedIn.await(() -> price.length() > 0);
        assertEquals("9万", price.getText().toString());

        LineChartView chart = screen.findViewById(R.id.lineView);
        // Every event uses the chart's vertical middle, so only x changes during the drag.
        float y = chart.getHeight() / 2f;
        // a drag to the left; the chart settles on the nearest point while it is drawn
        long down = SystemClock.uptimeMillis();
        long time = down;
        // The drag starts 10px inside the right edge and steps 50px left every 100ms while x is
        // above 60; for a chart 480px wide, x goes 470, 420, … 70, 20 and stops at 20.
        int x = chart.getWidth() - 10;
        chart.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, x, y, 0));
        while (x > 60) {
            x -= 50;
            time += 100;
            chart.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // All events share one down time, so they form a single gesture; the up follows the last
        // move by 20ms.
        chart.dispatchTouchEvent(MotionEvent.obtain(down, time + 20, MotionEvent.ACTION_UP, x, y, 0));
        // A bitmap-backed canvas the size of the chart is needed because the settling happens in
        // the drawing pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        // Three rounds of running two seconds of queued main-thread work and then redrawing give
        // the settling time to finish and update the label.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            screen.getWindow().getDecorView().draw(canvas);
        }

        assertEquals("9.5万", price.getText().toString());
    }
}
