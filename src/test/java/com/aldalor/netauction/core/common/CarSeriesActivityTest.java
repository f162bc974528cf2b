/*
 * Exercises the series and model steps of the brand picker against a local backend with a
 * signed-in user, tapping rows through the lists' own adapters. The int extra from decides where a
 * pick goes. With 4, a series leads to CarModelsActivity and a model to CheckPriceResultActivity.
 * With 2, a series pick already returns to CheckAuctionPriceActivity, and a model pick goes there
 * too. With 5, a model pick goes to WaitDetectByCZBActivity. In every checked case the picking
 * screen is finishing after it starts the next one.
 */
package com.aldalor.netauction.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.WaitDetectByCZBActivity;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.home.tools.activity.CheckAuctionPriceActivity;
import com.aldalor.netauction.home.tools.activity.CheckPriceResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The series and model steps of the brand picker: where the pick goes depends on "from". */
@RunWith(RobolectricTestRunner.class)
public class CarSeriesActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The intent AuctionBrandListActivity opens the series step with, for 大众. */
    private static CarSeriesActivity series(int from) {
        Brand brand = new Brand();
        brand.setId("1");
        brand.setName("大众");
        NewCarModel lavida = new NewCarModel("朗逸");
        lavida.setModelId("11");
        lavida.setModelExtCode("11");
        ArrayList<NewCarModel> list = new ArrayList<>();
        list.add(lavida);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSeriesActivity.class)
                .putExtra("brand", brand).putExtra("carSeries", list).putExtra("from", from);
        CarSeriesActivity screen = Robolectric.buildActivity(CarSeriesActivity.class, intent).setup().get();
        SignedIn.settle();
        return screen;
    }

    /** Binds the row the way the list does and taps it; returns the row's texts. */
    private static String tapRow(Activity screen, int position) {
        RecyclerView list = HallRoute.find(screen.getWindow().getDecorView(), RecyclerView.class);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder for the position directly instead of laying out the
        // RecyclerView, so the row exists even though the list was never measured.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // The row's texts are read before the tap, because the tap may start another screen and
        // finish this one.
        String text = com.aldalor.netauction.logistics.StandInSession.texts(holder.itemView);
        holder.itemView.performClick();
        SignedIn.settle();
        return text;
    }

    @Test
    public void forThePriceResultTheModelIsPickedFromTheServersListAfterAnyModel() {
        CarSeriesActivity series = series(4);
        assertTrue(tapRow(series, 0).contains("朗逸"));
        CarModelsActivity models = SignedIn.open(series, CarModelsActivity.class);
        RecyclerView list = HallRoute.find(models.getWindow().getDecorView(), RecyclerView.class);
        // Row 0 is 不限车型 and the server's model follows it, so the list has two rows in all.
        SignedIn.await(() -> list.getAdapter().getItemCount() == 2);

        assertTrue(tapRow(models, 0).contains("不限车型"));
        Intent any = shadowOf(models).getNextStartedActivity();
        assertEquals(CheckPriceResultActivity.class.getName(), any.getComponent().getClassName());
        // The 不限车型 row still passes a CarModel, named 不限车型, together with the chosen series.
        assertEquals("不限车型", ((CarModel) any.getSerializableExtra("model")).getName());
        assertEquals("朗逸", ((NewCarModel) any.getSerializableExtra("carSeries")).getModelName());
        assertTrue(models.isFinishing());
    }

    @Test
    public void forThePriceFormAndTheInspectionThePickedModelGoesBackToThem() {
        // from 2 and from 5 follow the same steps and differ only in destination, so one loop
        // covers both; the from value in each message names the case that failed.
        for (int from : new int[] {2, 5}) {
            Brand brand = new Brand();
            brand.setId("1");
            brand.setName("大众");
            NewCarModel lavida = new NewCarModel("朗逸");
            lavida.setModelId("11");
            lavida.setModelExtCode("11");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), CarModelsActivity.class)
                    .putExtra("brand", brand).putExtra("carSeries", lavida).putExtra("from", from);
            CarModelsActivity models = Robolectric.buildActivity(CarModelsActivity.class, open).setup().get();
            RecyclerView list = HallRoute.find(models.getWindow().getDecorView(), RecyclerView.class);
            // This model list opens with a series extra rather than through the series step and
            // has one row, unlike from 4, where a 不限车型 row leads.
            SignedIn.await(() -> list.getAdapter().getItemCount() == 1);

            tapRow(models, 0);
            Intent picked = shadowOf(models).getNextStartedActivity();
            assertNotNull("from " + from, picked);
            assertEquals((from == 2 ? CheckAuctionPriceActivity.class : WaitDetectByCZBActivity.class).getName(),
                    picked.getComponent().getClassName());
            assertNotNull(picked.getSerializableExtra("model"));
            assertEquals("朗逸", ((NewCarModel) picked.getSerializableExtra("carSeries")).getModelName());
            assertTrue(models.isFinishing());
        }
    }

    @Test
    public void forThePriceFormTheSeriesIsTheLastStep() {
        CarSeriesActivity series = series(2);
        tapRow(series, 0);

        Intent back = shadowOf(series).getNextStartedActivity();
        assertEquals(CheckAuctionPriceActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP together with SINGLE_TOP returns to an existing CheckAuctionPriceActivity
        // instead of stacking a new one. The flags are compared as an exact value, so any added
        // flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertEquals("大众", ((Brand) back.getSerializableExtra("brand")).getName());
        assertTrue(series.isFinishing());
    }
}
