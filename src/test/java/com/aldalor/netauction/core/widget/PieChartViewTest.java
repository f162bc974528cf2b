/*
 * Checks which colours the bid analysis ring paints. Bids are placed on two cars through
 * HallRoute.anotherBuyerBids, then the test signs in with a second account and opens the analysis
 * screen. It waits for the not-won text and draws the ring on a Canvas subclass. That canvas
 * records the Paint colour of each arc whose oval has a width. The recorded set must hold the won
 * colour and not the not-won one. The after step logs out before stopping the backend, so the next
 * test starts signed out.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.bid.BidAnalysisActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The bid analysis ring (PieChartView): one slice per kind of result the buyer's bids had. */
@RunWith(RobolectricTestRunner.class)
public class PieChartViewTest {
    /**
     * Full ARGB values with an opaque alpha byte, compared directly with Paint.getColor().
     */
    private static final int WON = 0xff328eeb;
    private static final int NOT_WON = 0xff1dc84d;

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

    @Test
    public void aBuyerLeadingOnAllHisCarsGetsARingOfWonBidsOnly() throws Exception {
        assertEquals(0, HallRoute.anotherBuyerBids(server, "5001", 90000).get("resultCode").getAsInt());
        assertEquals(0, HallRoute.anotherBuyerBids(server, "5002", 90000).get("resultCode").getAsInt());
        SignedIn.login("13800000002", "qwe456");
        BidAnalysisActivity screen = Robolectric.buildActivity(BidAnalysisActivity.class).setup().get();
        TextView notWon = screen.findViewById(R.id.tv_none_bid);
        SignedIn.await(() -> notWon.length() > 0);
        // With no not-won bids the label still gets text, with 0% as the gap; its arrival is how
        // the test knows the data has loaded.
        assertEquals("未中标出价平均低于中标价0%", notWon.getText().toString());

        PieChartView pie = screen.findViewById(R.id.pie_view);
        // A zero width or height would make Bitmap.createBitmap throw, so the ring must be laid
        // out first.
        assertTrue(pie.getWidth() > 0 && pie.getHeight() > 0);
        // Robolectric's canvas keeps each arc's Paint itself, which the view then paints its white centre with:
        // the slices' colours are read as they are drawn, each on a ring that has a size.
        Set<Integer> colours = new HashSet<>();
        pie.draw(new Canvas(Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                // Arcs on an empty oval are skipped, so a slice drawn with no size does not count
                // as a colour that appears.
                if (oval.width() > 0) {
                    colours.add(paint.getColor());
                }
                // Still passes the call on, so the view draws as it would on a plain canvas.
                super.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
            }
        });
        assertTrue(colours.contains(WON));
        assertFalse(colours.contains(NOT_WON));
    }
}
