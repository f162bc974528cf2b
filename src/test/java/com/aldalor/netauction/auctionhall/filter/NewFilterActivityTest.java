/*
 * Checks the hall's filter screen against a local backend with a signed-in hall. The request from
 * the current fragment's filter button is replayed into NewFilterActivity, and the live count is
 * read before and after a mileage cell is picked. The confirmed result then goes back to the hall,
 * whose car titles are compared. Teardown logs out, stops the server and clears the isRangeTouch
 * shared preferences, so values stored there do not persist into later tests.
 */
package com.aldalor.netauction.auctionhall.filter;

import static com.aldalor.netauction.auctionhall.HallRoute.carList;
import static com.aldalor.netauction.auctionhall.HallRoute.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/**
 * HALL-03: the hall's 筛选 opens the full filter screen on the hall's filter; the live count follows
 * the choice, and confirm hands the filter back to the hall, which lists only the matching cars.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFilterActivityTest {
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
        RuntimeEnvironment.getApplication().getSharedPreferences("isRangeTouch", 0).edit().clear().commit();
    }

    /**
     * Lays the grid out at 1080 px wide and at most 2000 px tall so that its cells exist. It then
     * returns the first child whose TextView, as found by HallRoute.find, shows exactly the wanted
     * text. Only laid-out children are searched, so a cell placed below the height limit is not
     * found and the helper throws AssertionError.
     */
    private static View cellWithText(RecyclerView grid, String wanted) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = HallRoute.find(grid.getChildAt(i), TextView.class);
            if (text != null && wanted.equals(text.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shows " + wanted);
    }

    @Test
    public void aMileagePickedOnTheHallsFilterScreenCutsTheHallsList() {
        MainActivity main = HallRoute.hall("13800000001", "abc123");
        // The filter button lives in the current fragment's view rather than the activity's. The
        // shadow records the result request that the click starts.
        main.getCurrentFragment().getView().findViewById(R.id.radio_filter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        NewFilterActivity screen = Robolectric.buildActivity(NewFilterActivity.class, request.intent).setup().get();
        // Lets pending work finish so that tv_car_num shows the count for the unfiltered session.
        SignedIn.settle();
        TextView count = screen.findViewById(R.id.tv_car_num);
        assertEquals("符合筛选车辆共3辆", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());

        // The mileage cells are found by their visible text, so this test depends on the label
        // 3-5万公里 staying exact.
        cellWithText(screen.findViewById(R.id.driver_meters_filter_recycleview), "3-5万公里").performClick();
        SignedIn.settle();
        // only the 卡罗拉 (3.8万公里) of the session has run 3 to 5万公里
        assertEquals("符合筛选车辆共1辆", count.getText().toString());

        screen.findViewById(R.id.tv_confirm).performClick();
        // Unlike the bid-record test, this hands the result intent back without parceling, under
        // the original request, to the hall's onActivityResult.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        SignedIn.settle();
        // Exactly one title remains, which agrees with the 共1辆 count shown before confirming.
        assertArrayEquals(new String[]{"丰田 卡罗拉 2017款 1.2T CVT GL"}, titles(carList(main)));
    }
}
