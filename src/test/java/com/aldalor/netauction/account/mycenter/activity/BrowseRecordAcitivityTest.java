/*
 * Tests the browse-record list against a BackendStandIn server. The test signs in and fetches the
 * bidding details of two cars through BuyerApi, one request at a time. It then opens the record
 * screen and reads its RecyclerView rows, which list the cars newest first. The second child of a
 * row's swipe layout opens CarDetailActivityNew2 only for the car on sale; for the other it starts
 * nothing.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** 浏览记录 (opened by its manifest intent: nothing starts it): the cars seen, newest first. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRecordAcitivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        Debouncer.reset();
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    /** Signs in and opens the detail pages of the cars, in this order. */
    private static void signInAndSee(String... carIds) {
        SignedIn.login("13800000001", "abc123");
        // Each request's onFinish is counted, and the next request waits until the count rises, so
        // the cars are seen in the given order and the list order is fixed.
        AtomicInteger answers = new AtomicInteger();
        for (String carId : carIds) {
            BuyerApi.getInstance().getBiddingDetailByTab("test", carId, "", "", 0, new RequestCallback<Object>() {
                @Override
                public void onFinish() {
                    answers.incrementAndGet();
                }
            });
            int before = answers.get();
            SignedIn.await(() -> answers.get() > before);
        }
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    private static View row(RecyclerView rows, int i) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so rows are read
        // only after the wait below has seen row 0.
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void seenCarsAreListedNewestFirstAndOnlyOneOnSaleOpensItsDetail() {
        // a car not yet on sale (501), then a car on sale (502)
        signInAndSee("5004", "5001");
        BrowseRecordAcitivity records = Robolectric.buildActivity(BrowseRecordAcitivity.class).setup().get();
        // Waits until row 0 exists and shows 今天, meaning the server's answer has been bound.
        SignedIn.await(() -> {
            RecyclerView.ViewHolder first = ScreenViews.rows(records, 2).findViewHolderForAdapterPosition(0);
            return first != null && ScreenViews.texts(first.itemView).contains("今天");
        });
        RecyclerView rows = ScreenViews.rows(records, 2);
        List<String> first = ScreenViews.texts(row(rows, 0));
        assertTrue(first.toString(), first.contains("今天"));
        // 5001 was seen last, so its car is row 0, ahead of 5004's car in row 1.
        assertTrue(first.toString(), first.contains("大众 朗逸 2016款 1.6L 自动舒适版"));
        assertTrue(ScreenViews.texts(row(rows, 1)).toString(),
                ScreenViews.texts(row(rows, 1)).contains("别克 英朗 2015款 15N 自动"));

        // the car not on sale stays put
        ((ViewGroup) row(rows, 1).findViewById(R.id.swipeLayout)).getChildAt(1).performClick();
        SignedIn.settle();
        assertNull(shadowOf(records).getNextStartedActivity());

        ((ViewGroup) row(rows, 0).findViewById(R.id.swipeLayout)).getChildAt(1).performClick();
        Intent detail = ScreenViews.next(records);
        assertEquals(CarDetailActivityNew2.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the Car of row 0, id 5001, under Car's simple name, with
        // where_from set to FollowedAuctionFragment.
        assertEquals("5001", ((Car) detail.getSerializableExtra(Car.class.getSimpleName())).getAuctionCarId());
        assertEquals("FollowedAuctionFragment", detail.getStringExtra("where_from"));
    }
}
