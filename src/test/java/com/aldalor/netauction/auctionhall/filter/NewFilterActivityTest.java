package com.aldalor.netauction.auctionhall.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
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
import unnamed.AppContext;
import unnamed.AuctionFilter;

/**
 * HALL-03: the full filter screen, started as BaseFilterFragment starts it (its AuctionFilter under
 * its class name, the hall type); the live count follows the choice and confirm hands the filter back.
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
    public void aPricePickedOnTheFilterScreenCountsTheMatchingCarsAndGoesBackOnConfirm() {
        SignedIn.login("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFilterActivity.class)
                .putExtra(AuctionFilter.class.getSimpleName(), new AuctionFilter())
                .putExtra("isAuctionHall", "isAuctionHall");
        NewFilterActivity screen = Robolectric.buildActivity(NewFilterActivity.class, intent).setup().get();
        SignedIn.settle();
        TextView count = screen.findViewById(R.id.tv_car_num);
        assertEquals("符合筛选车辆共4辆", count.getText().toString());

        cellWithText(screen.findViewById(R.id.price_filter_recycleview), "7-10万").performClick();
        SignedIn.settle();
        // only the 卡罗拉 is priced between 7 and 10万
        assertEquals("符合筛选车辆共1辆", count.getText().toString());

        screen.findViewById(R.id.tv_confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        AuctionFilter back = (AuctionFilter) shadowOf(screen).getResultIntent()
                .getSerializableExtra(AuctionFilter.class.getSimpleName());
        assertEquals("7-10万", back.lruCache.get(9).get(0).getName());
    }
}
