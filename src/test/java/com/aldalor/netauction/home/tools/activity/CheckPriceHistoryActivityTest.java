/*
 * Checks the 查询历史 list of the user's past estimates against a local backend started for each test.
 * Estimates are placed straight through BuyerApi, one before the screen opens and one while it is
 * open, the second showing only after a finger pulls the list down. The history screen is reached
 * from the 查历史价 form's action button, and a row tap must reopen the result screen with the stored
 * values given their units back. The fixed w360dp-h640dp qualifiers give the drag and tap real
 * coordinates.
 */
package com.aldalor.netauction.home.tools.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.RequestCallback;

/** 查询历史: the user's past estimates, pulled down to refresh, each reopening its result with the units added back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CheckPriceHistoryActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        Debouncer.reset();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** An estimate as AuctionPriceChecker sends it. */
    private static void estimate() {
        // The map carries names as well as ids, plus a bare car age of 3 and mileage of 5, which
        // the history hands back with their units added.
        Map<String, String> map = new HashMap<>();
        map.put("brandId", "1");
        map.put("brandName", "大众");
        map.put("seriesId", "11");
        map.put("seriesName", "朗逸");
        map.put("productCt", "国产");
        map.put("cityId", "110100");
        map.put("cityName", "北京");
        map.put("carAge", "3");
        map.put("miles", "5");
        boolean[] done = new boolean[1];
        BuyerApi.getInstance().auctionEvaluate("test", map, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                done[0] = true;
            }
        });
        SignedIn.await(() -> done[0]);
    }

    @Test
    public void anEstimateIsListedAPullShowsANewOneAndEachReopensItsResult() {
        // One estimate exists before the screen opens, so the first load already lists a row.
        estimate();
        CheckAuctionPriceActivity form = Robolectric.buildActivity(CheckAuctionPriceActivity.class).setup().get();
        SignedIn.settle();
        form.findViewById(R.id.actionbar_btn2).performClick();
        CheckPriceHistoryActivity history = SignedIn.open(form, CheckPriceHistoryActivity.class);
        RecyclerView list = HallRoute.find(history.getWindow().getDecorView(), RecyclerView.class);
        SignedIn.await(() -> StandInSession.texts(list).contains("竞拍估价"));
        assertTrue(StandInSession.texts(list), StandInSession.texts(list).contains("日查询"));
        // The row text joins brand, series and origin as 大众 朗逸 （国产） between bars, the form the row
        // is later found by.
        assertTrue(StandInSession.texts(list), StandInSession.texts(list).contains("|大众 朗逸  （国产）|"));

        // the first visit's guide covers the screen until a finger taps it away; then an estimate made
        // meanwhile shows once a finger pulls the list down from its top
        ViewGroup decor = (ViewGroup) history.getWindow().getDecorView();
        // The last child of the decor view is taken as the guide overlay; the tap removes it so
        // the drag below reaches the list.
        ScreenViews.fingerTap(history, decor.getChildAt(decor.getChildCount() - 1));
        estimate();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        // The drag starts 20 px below the list's top and moves 800 px down, centred across the
        // list, so it begins at the top and pulls the list down.
        ScreenViews.fingerDrag(history, x, at[1] + 20, at[1] + 820);
        // Idling the main looper lets the refresh started by the pull run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Splitting on 竞拍估价 into three pieces means the text now appears twice, one row for each
        // estimate.
        SignedIn.await(() -> StandInSession.texts(list).split("竞拍估价").length == 3);

        // The text before the first bar is used to find a view of the first row; climbing parents
        // until the parent is the list gives the item view to click.
        View row = StandInSession.withText(list, StandInSession.texts(list).split("\\|")[0]);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent result = org.robolectric.Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals(CheckPriceResultActivity.class.getName(), result.getComponent().getClassName());
        // from 1 marks the result as reopened from the history; carAge and miles must show 3 and 5
        // with their units, 3年 and 5万公里.
        assertEquals(1, result.getIntExtra("from", -1));
        assertEquals("3年", result.getStringExtra("carAge"));
        assertEquals("5万公里", result.getStringExtra("miles"));
        assertEquals("大众", ((Brand) result.getSerializableExtra("brand")).getName());
    }
}
