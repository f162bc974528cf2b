/*
 * Drives 筛选车辆 as the history screen opens it, against a local backend started for each test.
 */
package com.aldalor.netauction.home.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivity;
import com.aldalor.netauction.core.model.NewCarModel;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/**
 * 筛选车辆 (from 查询历史's filter action): the area comes from the city list; the model step opens the
 * brand list with from=2, whose pick goes back to the 查历史价 form and never fills this screen, so a
 * submit always stops at the model (a known gap of the app, left as written). A series that does come on a
 * new intent fills the model.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterCarActivityTest {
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

    /**
     * Settling after each click lets the toast or started activity it causes be read straight
     * after.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        SignedIn.settle();
    }

    @Test
    public void theAreaIsPickedFromTheCityListAndSubmitAsksForTheModel() {
        CheckPriceHistoryActivity history = Robolectric.buildActivity(CheckPriceHistoryActivity.class).setup().get();
        SignedIn.settle();
        tap(history, R.id.actionbar_btn2);
        // The filter is opened for a result from the history's action button, and the screen is
        // built from that intent.
        Intent open = shadowOf(history).getNextStartedActivityForResult().intent;
        FilterCarActivity filter = Robolectric.buildActivity(FilterCarActivity.class, open).setup().get();

        tap(filter, R.id.tv_submit);
        // With nothing chosen, the area is the first thing asked for.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        tap(filter, R.id.rl_area);
        Intent cities = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCityListActivity.class.getName(), cities.getComponent().getClassName());
        // Only the city name comes back, with no city id, and that alone fills the area field.
        shadowOf(filter).receiveResult(cities, Activity.RESULT_OK,
                new Intent().putExtra(ChooseCityListActivity.class.getSimpleName(), "北京"));
        assertEquals("北京", ((TextView) filter.findViewById(R.id.tv_area)).getText().toString());

        tap(filter, R.id.rl_car_model);
        // The model step starts the brand list as a plain activity, not for a result, so nothing
        // is returned to this screen.
        Intent brands = shadowOf(filter).getNextStartedActivity();
        assertEquals(AuctionBrandListActivity.class.getName(), brands.getComponent().getClassName());
        assertEquals(2, brands.getIntExtra("from", -1));

        tap(filter, R.id.tv_submit);
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refused submit.
        assertFalse(filter.isFinishing());
    }

    @Test
    public void aSeriesDeliveredOnANewIntentFillsTheModel() {
        ActivityController<FilterCarActivity> screen = Robolectric.buildActivity(FilterCarActivity.class).setup();
        // The series arrives on a new intent with no area or brand, and that alone fills the model
        // field.
        screen.newIntent(new Intent().putExtra("carSeries", new NewCarModel("朗逸")));
        assertEquals("朗逸", ((TextView) screen.get().findViewById(R.id.tv_car_model)).getText().toString());
    }
}
