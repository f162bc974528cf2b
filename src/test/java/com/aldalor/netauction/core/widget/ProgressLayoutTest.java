/*
 * Opens the bid history screen while the API host points at port 1 on the local machine, where the
 * request is expected to fail. The ProgressLayout must then show its error view with the refresh
 * hint and keep the chart hidden. The host is then pointed at the running backend and the error
 * view is tapped to load again. After that the chart must be shown and the error view gone.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.bid.BidHistoryActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;

/** The loading / error / content states of a screen (ProgressLayout), on the bid history page. */
@RunWith(RobolectricTestRunner.class)
public class ProgressLayoutTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Searches depth-first for the first TextView tagged ProgressLayout.TAG_ERROR, checking the
     * view itself before its children in order, and returns null when none carries the tag. The
     * view found by findViewWithTag may be a container, which is why the hint is looked up
     * separately.
     */
    private static TextView errorText(View view) {
        if (view instanceof TextView && ProgressLayout.TAG_ERROR.equals(view.getTag())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = errorText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anUnreachableServerShowsTheRefreshHintAndATapLoadsTheContent() {
        ApiUrls.apiHost = "http://127.0.0.1:1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BidHistoryActivity.class)
                .putExtra("auctionCarId", "5001");
        BidHistoryActivity screen = Robolectric.buildActivity(BidHistoryActivity.class, intent).setup().get();
        ProgressLayout progress = screen.findViewById(R.id.progressLayout);
        // Both lookups run right after setup, before any failure is shown, so the error views must
        // already be inside the layout at that point.
        View errorView = progress.findViewWithTag(ProgressLayout.TAG_ERROR);
        TextView hint = errorText(progress);
        View chart = screen.findViewById(R.id.lineView);

        SignedIn.await(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals("您的网络不给力，请点击屏幕刷新", hint.getText().toString());
        // Counts as hidden whether the chart itself is not VISIBLE or a parent keeps it off
        // screen.
        assertTrue(chart.getVisibility() != View.VISIBLE || !chart.isShown());

        // Only the host changes; the same screen and intent are reused, so the retry must load
        // auctionCarId 5001 again.
        ApiUrls.apiHost = server.url();
        errorView.performClick();
        SignedIn.await(chart::isShown);
        // A successful load must put the error view back to GONE, not just INVISIBLE.
        assertEquals(View.GONE, errorView.getVisibility());
    }
}
