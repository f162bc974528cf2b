/*
 * Opens the estimate result screen directly from a built intent, with an estimate fetched from a
 * local backend, and checks where its buttons lead. 更多 must start the same-model deals screen with
 * the current city and search conditions; picking another city through the filter row changes both
 * the city and the conditions' city id. 去拍卖 must start the main screen on its auction page.
 */
package com.aldalor.netauction.home.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivity;
import com.aldalor.netauction.core.model.AuctionPriceResult;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.RequestCallback;

/** The estimate screen's ways on: the same-model deals ("更多"), of the city picked in its filter row, and the auction hall ("去拍卖"). */
@RunWith(RobolectricTestRunner.class)
public class CheckPriceResultActivityTest {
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

    @Test
    public void moreOpensTheSameModelDealsOfTheCityAndToAuctionTheHall() {
        // Only the brand and series names are sent; that is enough for the backend to return an
        // estimate to pass in the intent.
        Map<String, String> map = new HashMap<>();
        map.put("brandName", "大众");
        map.put("seriesName", "朗逸");
        AuctionPriceResult[] estimate = new AuctionPriceResult[1];
        BuyerApi.getInstance().auctionEvaluate("test", map, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback's object is cast to a Result holding an AuctionPriceResult and only
                // its data kept, so the wait below ends once that data is non-null.
                estimate[0] = ((Result<AuctionPriceResult>) o).getResultData();
            }
        });
        SignedIn.await(() -> estimate[0] != null);
        Brand brand = new Brand();
        brand.setId("1");
        brand.setName("大众");
        NewCarModel series = new NewCarModel("朗逸");
        series.setModelId("11");
        // The intent carries every extra the screen reads, as the form would send them; from 0
        // marks a fresh estimate rather than one reopened from history.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPriceResultActivity.class)
                .putExtra("city", "北京").putExtra("cityId", "110100").putExtra("brand", brand)
                .putExtra("carSeries", series).putExtra("carAge", "3年").putExtra("miles", "5万公里")
                .putExtra("auctionPriceResult", estimate[0]).putExtra("from", 0);
        CheckPriceResultActivity result = Robolectric.buildActivity(CheckPriceResultActivity.class, intent).setup().get();
        SignedIn.settle();

        result.findViewById(R.id.tv_brand_more).performClick();
        SignedIn.settle();
        // The deals intent must carry the city and a conditions map, the two arguments
        // AuctionHistoryActivity.start takes.
        Intent deals = shadowOf(result).getNextStartedActivity();
        assertEquals(AuctionHistoryActivity.class.getName(), deals.getComponent().getClassName());
        assertEquals("北京", deals.getStringExtra("city"));
        assertNotNull(deals.getSerializableExtra("conditions"));

        result.findViewById(R.id.radio_time).performClick();
        // The time radio button opens the city list for a result, so the new city comes back
        // through receiveResult.
        Intent cities = shadowOf(result).getNextStartedActivityForResult().intent;
        shadowOf(result).receiveResult(cities, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(ChooseCityListActivity.class.getSimpleName(), "上海").putExtra("cityId", "310100"));
        SignedIn.settle();
        result.findViewById(R.id.tv_brand_more).performClick();
        SignedIn.settle();
        deals = shadowOf(result).getNextStartedActivity();
        assertEquals("上海", deals.getStringExtra("city"));
        // The conditions map keeps the city id under the key citys, so a new pick must replace
        // both that id and the city name.
        assertEquals("310100", ((Map<?, ?>) deals.getSerializableExtra("conditions")).get("citys"));

        result.findViewById(R.id.tv_to_auctoin).performClick();
        SignedIn.settle();
        Intent hall = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), hall.getComponent().getClassName());
        // page 1 is the main screen's page the test expects for the auction hall.
        assertEquals(1, hall.getIntExtra("page", -1));
    }
}
