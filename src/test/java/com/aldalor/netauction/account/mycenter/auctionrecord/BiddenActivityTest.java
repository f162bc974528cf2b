package com.aldalor.netauction.account.mycenter.auctionrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** 出价记录: the cars the user bid on, with the user's own price. */
@RunWith(RobolectricTestRunner.class)
public class BiddenActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        // The singleton and the session are cleared before the server stops, and the next test's
        // startServer builds them again.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** A bid placed the way the auction screen places it. */
    private static void bid(String auctionCarId, String price) {
        Car car = new Car();
        car.setAuctionCarId(auctionCarId);
        // The callback may arrive off the test thread, so the answer is handed over through an
        // AtomicReference and not a plain local.
        AtomicReference<Result<?>> answer = new AtomicReference<>();
        BuyerApi.getInstance().bid("test", car, price, "/xhttp/auction/bid", "", new RequestCallback<Result<?>>() {
            @Override
            public void onSuccess(Result<?> result) {
                answer.set(result);
            }
        });
        // bid returns only after the server has answered, so a test never builds the screen ahead
        // of its own bid.
        SignedIn.await(() -> answer.get() != null);
        // A result code of 0 counts as an accepted bid; the server's message becomes the failure
        // text, so a refused bid shows its reason.
        assertEquals(answer.get().getResultMessage(), 0, answer.get().getResultCode());
    }

    @Test
    public void theBidRecordsListTheCarsBidOnWithTheUsersPriceAndOpenTheirDetail() {
        bid("5001", "70000");
        // as a push message opens it
        BiddenActivity records = Robolectric.buildActivity(BiddenActivity.class).setup().get();
        RecyclerView rows = ScreenViews.rows(records, 1);
        SignedIn.settle();
        // One bid gives exactly one record.
        assertEquals(1, rows.getAdapter().getItemCount());
        List<String> texts = ScreenViews.texts(rows.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(texts.toString(), texts.contains("大众 朗逸 2016款 1.6L 自动舒适版"));
        // The price shown is the user's own bid, "70000", as the string that was sent.
        assertTrue(texts.toString(), texts.contains("70000"));

        // the row's surface inside its swipe layout takes the tap
        ViewGroup swipe = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipeLayout);
        // Child 1 of the swipe layout is clicked; a click on the swipe layout itself is not what
        // this test covers.
        swipe.getChildAt(1).performClick();
        Intent detail = ScreenViews.next(records);
        assertEquals(CarDetailActivityNew2.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the Car as a serializable extra keyed by "Car", the class's
        // simple name, and it carries the auctionCarId that was bid on.
        assertEquals("5001", ((Car) detail.getSerializableExtra(Car.class.getSimpleName())).getAuctionCarId());
    }

    /**
     * On a small phone (320x470dp): the sort bar is one row with every word on one line inside it, the first record
     * shows whole under it, and a finger on the record's own price, a line of its words, opens its car.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void onASmallPhoneTheSortBarIsOneRowAndTheFirstRecordShowsWholeAndOpensByFinger() {
        bid("5001", "70000");
        BiddenActivity records = Robolectric.buildActivity(BiddenActivity.class).setup().get();
        RecyclerView list = ScreenViews.list(records);
        // The test waits for a record before it measures anything, since an empty list has no
        // first child.
        SignedIn.await(() -> list.getAdapter().getItemCount() > 0);
        SignedIn.settle();
        // The parent of radio_time is the sort bar that holds the choices.
        HallRoute.assertChoicesInOneRow((View) records.findViewById(R.id.radio_time).getParent());
        View first = list.getChildAt(0);
        // The message carries the list's height, so a failure shows how much room the list had.
        assertTrue("list " + list.getHeight() + " px high", first != null && ScreenViews.shownWhole(first));

        // The tap is dispatched as touch events through the window callback, unlike performClick,
        // so it must land on a view that is really laid out and reachable.
        ScreenViews.fingerTap(records.getWindow().getCallback(), first.findViewById(R.id.tv_my_bidprice));
        Intent detail = ScreenViews.next(records);
        assertEquals(CarDetailActivityNew2.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", ((Car) detail.getSerializableExtra(Car.class.getSimpleName())).getAuctionCarId());
    }

    /** With bids on the 朗逸 (2016) and the 思域 (2018), a finger on 车龄 puts the youngest car first, a second finger the oldest. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnCarAgeOrdersTheRecordsByAgeAndASecondReversesThem() {
        List<String> lavidaFirst = Arrays.asList("大众 朗逸 2016款 1.6L 自动舒适版", "本田 思域 2018款 220TURBO CVT");
        List<String> civicFirst = Arrays.asList(lavidaFirst.get(1), lavidaFirst.get(0));
        bid("5003", "100000");
        // 5003 is bid first and 5001 second, yet lavidaFirst is expected at the start, so the
        // initial order does not follow the bids.
        bid("5001", "70000");
        BiddenActivity records = Robolectric.buildActivity(BiddenActivity.class).setup().get();
        RecyclerView list = ScreenViews.list(records);
        SignedIn.await(() -> HallRoute.titles(list).length == 2);
        assertEquals(lavidaFirst, Arrays.asList(HallRoute.titles(list)));
        View divider = list.getChildAt(0).findViewById(R.id.view_divider);
        // The divider counts only if it is shown, has height and draws a background.
        assertTrue("a line drawn under the first record", divider.isShown() && divider.getHeight() > 0 && divider.getBackground() != null);

        View age = records.findViewById(R.id.radio_age);
        ScreenViews.fingerTap(records.getWindow().getCallback(), age);
        // First tap: the 2018 思域 is the younger car, so it moves to the top.
        SignedIn.await(() -> Arrays.asList(HallRoute.titles(list)).equals(civicFirst));
        ScreenViews.fingerTap(records.getWindow().getCallback(), age);
        // A second tap on the same choice reverses the order, which puts the 2016 朗逸 back first.
        SignedIn.await(() -> Arrays.asList(HallRoute.titles(list)).equals(lavidaFirst));
    }
}
