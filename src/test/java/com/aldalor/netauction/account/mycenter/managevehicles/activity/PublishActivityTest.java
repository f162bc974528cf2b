/*
 * Checks that publishing an unlisted car puts it up for sale, and that a newly chosen pickup store
 * is kept. Each test signs in a fresh session before it runs and closes it afterwards. A test
 * opens PublishActivity with a bundle that holds only a car id, then waits until the car card and
 * the pickup store have loaded. It then fills the prices and picks a cycle in the dialog. The
 * first test checks the result code and the car's listing row through session.call. The second
 * test takes the store picker's result and feeds it back into the screen.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.ManageVehicles;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 发布车辆: an unlisted car put up for auction with its prices, cycle and pickup address. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    /**
     * Created in signIn before each test and closed in signOut after it; openForCar and the
     * listing query both read this session's data.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        // Clears butterknife's click debounce left over from an earlier test, so the first tap in
        // this test is not swallowed.
        Debouncer.reset();
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    /** The screen with the "publishBundle" its launcher (TransactionPresenter.publishVehicle) passes. */
    private static PublishActivity openForCar(String carId) {
        // Only the car id is set; the screen loads the car's title, the market and the address
        // after setup, which is why openForCar waits on its texts.
        ManageVehicles car = new ManageVehicles();
        car.setCarId(carId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ManageVehicles", car);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("publishBundle", bundle)).setup().get();
        // the car card and the seller's default pickup store
        SignedIn.await(() -> texts(publish).contains("交易市场|"));
        return publish;
    }

    /** Taps the row of the showing cycle dialog that reads this text. */
    private static void pickCycle(String text) {
        // The label must sit inside a RecyclerView row; the loop climbs from it to the item view,
        // the view whose parent is the list, and taps that.
        View label = StandInSession.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        View row = label;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Lets the dialog close and the screen apply the chosen cycle before the caller checks it.
        SignedIn.settle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void publishingListsTheCarAtItsPriceWithTheChosenCycle() throws Exception {
        PublishActivity publish = openForCar("8002");
        // The screen's texts are compared here as one string joined with "|": the title and button
        // come first, then the car's name.
        assertTrue(texts(publish), texts(publish).startsWith("发布车源|发布|福特 福克斯 2015款 1.6L 自动舒适型|"));
        assertTrue(texts(publish), texts(publish).endsWith("|北京旧机动车交易市场|北京市丰台区花乡二手车交易市场A区|"));
        ((EditText) publish.findViewById(R.id.et_psychological_price)).setText("50000");
        ((EditText) publish.findViewById(R.id.et_keep_price)).setText("45050");
        publish.findViewById(R.id.tv_auction_cycle).performClick();
        SignedIn.settle();
        assertTrue(StandInSession.dialogTexts(), StandInSession.dialogTexts().startsWith("拍卖周期|3天|5天|7天|"));
        // the close icon at the top end, then the title and the cycles
        Dialog cycles = ShadowDialog.getLatestDialog();
        View close = cycles.findViewById(R.id.imageBtn_close_dialog), title = cycles.findViewById(R.id.tv_title);
        ScreenViews.assertTopDown(close, title, cycles.findViewById(R.id.rv_cycle));
        // In window coordinates the close icon's right edge lines up with the title's right edge.
        assertEquals(ScreenViews.inWindow(title).right, ScreenViews.inWindow(close).right);
        pickCycle("7天");
        // Choosing a cycle is what leaves the apply button enabled.
        assertTrue(publish.findViewById(R.id.tv_apply_detection).isEnabled());

        // 45050 % 100 = 50, so the reserve price is refused with a toast and the screen stays
        // open; 45000 passes the same check below.
        publish.findViewById(R.id.tv_apply_detection).performClick();
        assertEquals("保留价格应该是100的倍数", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        SignedIn.settle();

        ((EditText) publish.findViewById(R.id.et_keep_price)).setText("45000");
        publish.findViewById(R.id.tv_apply_detection).performClick();
        SignedIn.await(publish::isFinishing);
        // 105 is the result code the screen sets once publishing succeeds and it finishes.
        assertEquals(105, shadowOf(publish).getResultCode());

        // The listing fetched with index 2 must now hold car 8002, priced at the 50000 typed as
        // the psychological price, with the 7-day cycle.
        JsonObject listed = new JsonObject();
        listed.addProperty("index", 2);
        String cars = session.call("carManagerDataLoad", listed).toString();
        assertTrue(cars, cars.contains("\"carId\":\"8002\""));
        assertTrue(cars, cars.contains("\"sellPrice\":50000"));
        assertTrue(cars, cars.contains("\"auctionCycle\":7"));
    }

    @Test
    public void anotherPickupStoreBecomesTheDefaultAndTheCarsAddress() {
        PublishActivity publish = openForCar("8002");
        // Clears earlier starts so that the next started activity is the store picker opened by
        // this tap.
        shadowOf(publish).clearNextStartedActivities();
        publish.findViewById(R.id.rl_select_buyer_place).performClick();
        Intent toStores = shadowOf(publish).getNextStartedActivity();
        // The picker is handed the current default store, 301.
        assertEquals(301, toStores.getIntExtra("addressId", 0));
        MentionAddressActivity stores = Robolectric.buildActivity(MentionAddressActivity.class, toStores).setup().get();
        RecyclerView list = stores.findViewById(R.id.rv_mention_address);
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("提车地址|新增地址|门店|北京旧机动车交易市场|默认地址|北京市丰台区花乡二手车交易市场A区|门店|北京亚运村汽车交易市场|默认地址|北京市朝阳区安立路甲52号|",
                texts(stores));

        // Creates and binds a holder for position 1 directly, without waiting for the list's
        // layout, and taps that row's agree control for the second store.
        RecyclerView.ViewHolder second = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.ti_agree_my_address).performClick();
        SignedIn.await(stores::isFinishing);
        // The picker answers with 104 and the chosen store, 302.
        assertEquals(104, shadowOf(stores).getResultCode());
        Intent chosen = shadowOf(stores).getResultIntent();
        assertEquals(302, chosen.getIntExtra("addressId", 0));

        // Delivers the picker's answer to the publish screen as if the picker had returned to it.
        shadowOf(publish).receiveResult(toStores, 104, chosen);
        assertTrue(texts(publish), texts(publish).endsWith("|北京亚运村汽车交易市场|北京市朝阳区安立路甲52号|"));
        // the store is the seller's default from now on
        PublishActivity again = openForCar("8001");
        assertTrue(texts(again), texts(again).endsWith("|北京亚运村汽车交易市场|北京市朝阳区安立路甲52号|"));
    }
}
