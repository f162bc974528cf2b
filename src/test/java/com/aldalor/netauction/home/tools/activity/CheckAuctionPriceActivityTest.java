/*
 * Walks the 查历史价 form through its required choices against a local backend started for each test.
 * Each submit without a choice is answered with a toast that names the next missing one, so the
 * test fills them in order: a city returned from the city list, brand and series delivered on a
 * new intent, then car age and mileage from the first entry of their wheels. The final submit
 * starts the estimate screen, whose intent is checked and then built to see the chosen values
 * shown. A second test checks that the city picker hides its progress view once the server's
 * cities fill its list.
 */
package com.aldalor.netauction.home.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.AuctionPriceResult;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.widget.ProgressLayout;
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
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivity;

/** 查历史价: the query form asks for each required choice (the city defaults to 全国), then the estimate opens. */
@RunWith(RobolectricTestRunner.class)
public class CheckAuctionPriceActivityTest {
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
     * Each tap is followed by SignedIn.settle, so any toast, popup or started activity it causes
     * can be checked right after.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        SignedIn.settle();
    }

    /** Opens the wheel of that row and confirms its first entry. */
    private static void pickFirst(Activity screen, int row) {
        tap(screen, row);
        // The wheel is taken as the application's latest popup, so it must be the last popup shown
        // before its OK is pressed.
        PopupWindow wheel = shadowOf(screen.getApplication()).getLatestPopupWindow();
        wheel.getContentView().findViewById(R.id.window_ok).performClick();
        SignedIn.settle();
    }

    @Test
    public void theFormAsksForEachRequiredChoiceThenOpensTheEstimate() {
        // The controller is kept, not only the activity, because the brand and series arrive later
        // through controller.newIntent.
        ActivityController<CheckAuctionPriceActivity> controller = Robolectric.buildActivity(CheckAuctionPriceActivity.class).setup();
        CheckAuctionPriceActivity form = controller.get();

        // Before any choice the city reads 全国, yet the first submit complains about the series, so
        // the city is not what blocks the form.
        assertEquals("全国", ((TextView) form.findViewById(R.id.tv_location)).getText().toString());
        tap(form, R.id.tv_submit);
        assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());

        tap(form, R.id.rl_select_city);
        Intent city = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCityListActivity.class.getName(), city.getComponent().getClassName());
        // The picked city name travels under the picker's simple class name as its extra key, with
        // the city id beside it.
        shadowOf(form).receiveResult(city, Activity.RESULT_OK, new Intent()
                .putExtra(ChooseCityListActivity.class.getSimpleName(), "北京").putExtra("cityId", "110100"));
        assertEquals("北京", ((TextView) form.findViewById(R.id.tv_location)).getText().toString());

        Brand brand = new Brand();
        brand.setId("1");
        brand.setName("大众");
        NewCarModel series = new NewCarModel();
        series.setModelId("11");
        series.setModelName("朗逸");
        // Brand and series arrive on a new intent rather than through a started activity, and the
        // model field joins the two names, 大众 plus 朗逸.
        controller.newIntent(new Intent(form, CheckAuctionPriceActivity.class).putExtra("brand", brand).putExtra("carSeries", series));
        assertEquals("大众朗逸", ((TextView) form.findViewById(R.id.tv_query_models)).getText().toString());
        tap(form, R.id.tv_submit);
        assertEquals("请选择车龄", ShadowToast.getTextOfLatestToast());

        // With the series set, the missing car age is named next, then the mileage; the first
        // wheel entries are 1年以内 and 1万公里以下.
        pickFirst(form, R.id.rl_select_carage);
        tap(form, R.id.tv_submit);
        assertEquals("请选择行驶里程", ShadowToast.getTextOfLatestToast());

        pickFirst(form, R.id.rl_select_carmillege);
        tap(form, R.id.tv_submit);
        // The estimate screen only starts once the backend answers, so the test waits for an
        // intent to be queued before taking it.
        SignedIn.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent estimate = shadowOf(form).getNextStartedActivity();
        assertEquals(CheckPriceResultActivity.class.getName(), estimate.getComponent().getClassName());
        assertEquals("1年以内", estimate.getStringExtra("carAge"));
        assertEquals("1万公里以下", estimate.getStringExtra("miles"));
        // The intent must carry the estimate fetched by the form, not only the chosen labels.
        assertNotNull((AuctionPriceResult) estimate.getSerializableExtra("auctionPriceResult"));

        // The estimate screen is built from the very intent the form started, so its city and
        // mileage fields echo the choices.
        CheckPriceResultActivity result = Robolectric.buildActivity(CheckPriceResultActivity.class, estimate).setup().get();
        SignedIn.settle();
        assertEquals("北京", ((TextView) result.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("1万公里以下", ((TextView) result.findViewById(R.id.tv_mileage)).getText().toString());
    }

    @Test
    public void theCityPickersSpinnerGoesOnceTheServersCitiesArrive() {
        CheckAuctionPriceActivity form = Robolectric.buildActivity(CheckAuctionPriceActivity.class).setup().get();
        tap(form, R.id.rl_select_city);
        Intent city = shadowOf(form).getNextStartedActivityForResult().intent;
        // The picker is built from the intent the form started for a result, so it loads its
        // cities exactly as a user opening it would.
        ChooseCityListActivity picker = Robolectric.buildActivity(ChooseCityListActivity.class, city).setup().get();
        RecyclerView list = picker.findViewById(R.id.listview_choose_city);
        // More than two items means the server's cities have arrived; settle then lets the screen
        // switch from progress to content.
        SignedIn.await(() -> list.getAdapter().getItemCount() > 2);
        SignedIn.settle();

        assertTrue(list.isShown());
        assertFalse(picker.findViewById(R.id.progressLayout).findViewWithTag(ProgressLayout.TAG_PROGRESS).isShown());
    }
}
