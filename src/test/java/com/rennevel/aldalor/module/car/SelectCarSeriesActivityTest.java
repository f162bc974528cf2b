/*
 * Walks the two-step car picker against a local HTTP test server. SelectCarSeriesActivity is
 * opened for brandId 2, and its first row is checked and clicked; the picked CarModeBean is read
 * from the result intent. Its id then opens SelectCarTypeActivity, whose first row is clicked to
 * return a CarTypeBean. Each test starts a fresh server and points AppGlobals.BASE_URL at it, so
 * the rows come from what that server serves for these ids.
 */
package com.rennevel.aldalor.module.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.rennevel.aldalor.core.model.CarModeBean;
import com.rennevel.aldalor.core.model.CarTypeBean;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendStandIn;
import unnamed.AppGlobals;

/** The detection flow's car picker: a brand's series from the server, then the series' types. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarSeriesActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        // The base URL is a static field, so it must be set before either screen builds a request.
        AppGlobals.BASE_URL = server.url();
        // Hands AppGlobals the test's Application as its context before any screen opens.
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lays the list out and returns its first row. */
    private static View firstRow(Activity screen) {
        // HallRoute.find locates the RecyclerView inside the pull-to-refresh container.
        RecyclerView list = HallRoute.find(screen.findViewById(R.id.pullToRefreshRecycleView), RecyclerView.class);
        // Measures the list and lays it out by hand, 1080 wide and up to 2000 tall, so rows are
        // bound and getChildAt(0) returns the first one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aBrandsSeriesAndThenTheSeriesTypesArePickedFromTheServer() {
        SelectCarSeriesActivity series = Robolectric.buildActivity(SelectCarSeriesActivity.class,
                new Intent().putExtra("brandId", 2)).setup().get();
        // Waits for the screen's pending work, including its series request, before the list is
        // read.
        SignedIn.settle();
        View row = firstRow(series);
        assertEquals("卡罗拉", text(row, com.rennevel.aldalor.R.id.tv_name));

        row.performClick();
        // Result code 2 marks a series pick and 3 a type pick, so the caller can tell the two
        // results apart.
        assertEquals(2, shadowOf(series).getResultCode());
        CarModeBean picked = (CarModeBean) shadowOf(series).getResultIntent().getSerializableExtra("CarSeries");
        assertEquals("卡罗拉", picked.getName());

        SelectCarTypeActivity types = Robolectric.buildActivity(SelectCarTypeActivity.class,
                new Intent().putExtra("seriesId", String.valueOf(picked.getId()))).setup().get();
        SignedIn.settle();
        View type = firstRow(types);
        assertEquals("2017款 1.2T CVT GL", text(type, com.rennevel.aldalor.R.id.tv_name));
        type.performClick();
        assertEquals(3, shadowOf(types).getResultCode());
        assertEquals("2017款 1.2T CVT GL", ((CarTypeBean) shadowOf(types).getResultIntent()
                .getSerializableExtra("CarType")).getName());
    }
}
