package com.aldalor.netauction.auctionhall.filter;

import static com.aldalor.netauction.auctionhall.HallRoute.carList;
import static com.aldalor.netauction.auctionhall.HallRoute.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Year;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The hall's quick filter bar: a price range cuts the list and shows as a chip; the chip's tap undoes it. */
@RunWith(RobolectricTestRunner.class)
public class ConditionFragmentTest {
    private static final String LANGYI = "大众 朗逸 2016款 1.6L 自动舒适版";
    private static final String COROLLA = "丰田 卡罗拉 2017款 1.2T CVT GL";
    private static final String CIVIC = "本田 思域 2018款 220TURBO CVT";
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // the 思域 registered this year, so that it alone is under a year old
        server = SignedIn.serverWith(seed -> {
            for (JsonElement car : seed.getAsJsonArray("cars")) {
                // The Civic's auctionCarId in the seed is 5003; only that car gets the new
                // registration date.
                if ("5003".equals(car.getAsJsonObject().get("auctionCarId").getAsString())) {
                    // A registration in January of the current year, e.g. "2030-01" when tests run
                    // in 2030, is under twelve months old on any date of that year.
                    car.getAsJsonObject().addProperty("carRegist", Year.now() + "-01");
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

    /** The laid-out child of a view group showing the text. */
    private static View childWithText(ViewGroup group, String wanted) {
        // A height of at most 2000 px lets the grid or chip bar lay out all its children before
        // they are searched.
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        group.layout(0, 0, 1080, group.getMeasuredHeight());
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only the first text view found in each child is compared.
            TextView text = HallRoute.find(group.getChildAt(i), TextView.class);
            if (text != null && wanted.equals(text.getText().toString())) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shows " + wanted);
    }

    @Test
    public void aPriceRangeFromThePriceGridCutsTheListAndItsChipUndoesIt() {
        MainActivity main = HallRoute.hall("13800000001", "abc123");
        View hall = main.getCurrentFragment().getView();

        hall.findViewById(R.id.radio_mileage).performClick();
        // The price grid sits in the popup that the radio with this id opens, fetched as the
        // application's latest popup window.
        View popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView grid = popup.findViewById(R.id.recycle_view_price);
        childWithText(grid, "7-10万").performClick();
        SignedIn.settle();

        // Of the three seeded cars, only the Corolla is priced within 7-10万.
        assertArrayEquals(new String[]{COROLLA}, titles(carList(main)));
        ViewGroup chips = hall.findViewById(R.id.flowlayout);
        // The chip bar's background shows while a chip exists and is gone once the last chip is
        // removed.
        assertEquals(View.VISIBLE, hall.findViewById(R.id.flowlayoutbg).getVisibility());
        View chip = childWithText(chips, "7-10万");

        chip.performClick();
        SignedIn.settle();
        assertEquals(View.GONE, hall.findViewById(R.id.flowlayoutbg).getVisibility());
        // With the chip gone, all three cars return in the list's default order.
        assertArrayEquals(new String[]{LANGYI, COROLLA, CIVIC}, titles(carList(main)));
    }

    /** The popup a radio of the bar opens, and the list in it. */
    private static RecyclerView popupList(View hall, int radio, int list) {
        hall.findViewById(radio).performClick();
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(list);
    }

    @Test
    public void aSortOrdersTheListAndACarAgeCutsIt() {
        MainActivity main = HallRoute.hall("13800000001", "abc123");
        View hall = main.getCurrentFragment().getView();

        childWithText(popupList(hall, R.id.radio_time, R.id.auction_recycle), "车龄最短").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list refreshes 300 ms later
        SignedIn.settle();
        // The Civic, registered this year, is the youngest, so it leads under 车龄最短.
        assertArrayEquals(new String[]{CIVIC, COROLLA, LANGYI}, titles(carList(main)));

        // The radio with this id opens the car-age grid, which reuses the price grid's list id.
        View age = childWithText(popupList(hall, R.id.radio_score, R.id.recycle_view_price), "1年以内");
        ScreenViews.assertOnWhite(HallRoute.find(age, TextView.class));
        age.performClick();
        SignedIn.settle();
        // Only the Civic, registered this year, is under one year old.
        assertArrayEquals(new String[]{CIVIC}, titles(carList(main)));
    }
}
