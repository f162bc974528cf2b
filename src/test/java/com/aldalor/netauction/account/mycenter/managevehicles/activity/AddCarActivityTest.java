/*
 * Walks the add-car flow from the 卖车 tab of the main screen into AddCarActivity. It fills brand
 * and series, city, VIN, date, mileage, colour, region and price, then shoots the twelve photo
 * slots through the camera screen, waits for their upload and submits. The StandInSession sign-in
 * backs both the uploads and the backend calls. The test ends by reading the 卖车 tab's first list
 * back and finding the new car there with its price. The activity controller is kept in a field so
 * the teardown can destroy the screen before the session closes.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import static com.aldalor.netauction.logistics.StandInSession.broadcastSent;
import static com.aldalor.netauction.logistics.StandInSession.pickCity;
import static com.aldalor.netauction.logistics.StandInSession.shoot;
import static com.aldalor.netauction.logistics.StandInSession.tap;
import static com.aldalor.netauction.logistics.StandInSession.tapFirstSlot;
import static com.aldalor.netauction.logistics.StandInSession.tapInLatestPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.core.camera.CameraActivity2;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import unnamed.Attachment;

/** 添加车辆: a car for sale with its 12 photos uploaded to the object store, then sent; it waits for detection on 卖车. */
@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest {
    /**
     * A fixed 17-character VIN, typed into the frame-number field.
     */
    private static final String VIN = "LSVAA4180G2000099";
    private StandInSession session;
    /**
     * Set only once the test builds the screen; while it is null the teardown has no activity to
     * destroy.
     */
    private ActivityController<AddCarActivity> controller;

    @Before
    public void signIn() throws Exception {
        // The uploads variant of sign-in, which the photo slots need; the teardown must close it.
        session = StandInSession.signInForUploads("13800000001", "abc123");
    }

    @After
    public void signOut() {
        // the screen leaves the upload broadcasts to the screens of later tests
        if (controller != null) {
            // Runs the rest of the lifecycle so the screen stops listening for upload broadcasts
            // before the session closes.
            controller.pause().stop().destroy();
        }
        session.close();
    }

    /** The texts of the rows of the 卖车 tab's list at this position, each bound as the list binds it. */
    private static String sellTab(MainActivity main, int position) {
        // Switches the pager without animation and lets the looper settle, so the tab's fragment
        // has a view to search.
        ViewPager pager = main.getCurrentFragment().getView().findViewById(R.id.vp);
        pager.setCurrentItem(position, false);
        SignedIn.settle();
        // The first RecyclerView in the fragment's view tree, found depth-first by
        // ManageCarActivityTest.find.
        RecyclerView list = ManageCarActivityTest.find(((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A holder is created and bound for every adapter position instead of reading the
            // laid-out children, so rows off screen count too. Each row's texts are appended in
            // position order.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            rows.append(StandInSession.texts(holder.itemView));
        }
        return rows.toString();
    }

    @Test
    public void aCarWithItsTwelvePhotosAddedOnTheSellTabWaitsForDetection() throws Exception {
        // the 卖车 tab's 添加车辆
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(2).performClick();
        SignedIn.settle();
        // Clears the intents started earlier, so the next one read is the add-car launch.
        shadowOf(main).clearNextStartedActivities();
        main.getCurrentFragment().getView().findViewById(R.id.tv_add_vehicle).performClick();
        // The add screen is built from the exact intent the tab started, so its extras match the
        // real launch.
        controller = Robolectric.buildActivity(AddCarActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AddCarActivity add = controller.get();
        SignedIn.settle();

        // brand and series come back from the brand list (from 7) as a new intent
        tap(add, R.id.tv_license_location_old);
        Intent toBrands = shadowOf(add).getNextStartedActivity();
        assertEquals(AuctionBrandListActivity.class.getName(), toBrands.getComponent().getClassName());
        // The brand list is never run. The test checks the launch extra and then delivers the
        // brand and series itself.
        assertEquals(7, toBrands.getIntExtra("from", 0));
        Brand brand = new Brand();
        brand.setId("12");
        brand.setName("大众");
        NewCarModel series = new NewCarModel();
        series.setModelId("1201");
        series.setModelName("速腾");
        // newIntent stands in for the brand list bringing this screen back with its choice. The
        // label joins the brand and series names, as the next assertion checks.
        controller.newIntent(new Intent(add, AddCarActivity.class).putExtra("brand", brand).putExtra("carSeries", series));
        SignedIn.settle();
        assertEquals("大众速腾", ((TextView) add.findViewById(R.id.tv_license_location_old)).getText().toString());

        pickCity(add, R.id.tv_car_city, "广东", "广州市");
        tap(add, R.id.ll_see_more);
        ((EditText) add.findViewById(R.id.et_frame_num)).setText(VIN);
        tap(add, R.id.tv_car_location_old);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) add.findViewById(R.id.et_mileage)).setText("3.5");
        // Confirming the colour popup without a change takes the entry it opens on, which the
        // assertion expects to be 黑色.
        tap(add, R.id.tv_license_num_old);
        tapInLatestPopup(R.id.window_ok);
        assertEquals("黑色", ((TextView) add.findViewById(R.id.tv_license_num_old)).getText().toString());
        // the one region sheet reopens on the city list of the last choice
        pickCity(add, R.id.tv_reg_city, "广州市");
        ((EditText) add.findViewById(R.id.et_price)).setText("50000");
        SignedIn.settle();

        // the photos are required once the details are open
        tap(add, R.id.btn_submit);
        // Submitting before any photo stops at the first slot, the left-front 45° one, with a
        // toast.
        assertEquals("左前45°不可为空", ShadowToast.getTextOfLatestToast());

        // a slot opens the camera on the whole list; the camera saves each shot and asks for its upload
        tapFirstSlot(add, R.id.recycle_view_car, 2400);
        // Tapping a slot starts the camera for a result. Its models extra carries all twelve slot
        // attachments, not only the tapped one.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity2.class.getName(), camera.getComponent().getClassName());
        List<Attachment> shots = (List<Attachment>) camera.getSerializableExtra("models");
        assertEquals(12, shots.size());
        for (int i = 0; i < shots.size(); i++) {
            // Each attachment gets its own file name, so every slot has a distinct shot before the
            // result is returned.
            shoot(add, camera, shots.get(i), "shot" + i + ".jpg");
        }
        // The result hands the same list back under pictureMetadatas. The success toast that await
        // polls for comes after the upload.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("pictureMetadatas", (Serializable) shots));
        SignedIn.await(() -> ShadowToast.showedToast("图片上传成功"));

        tap(add, R.id.btn_submit);
        // The screen finishes once the backend accepts the car, and the refresh broadcast tells
        // other screens to reload.
        SignedIn.await(add::isFinishing);
        assertTrue(broadcastSent("action_add_car_success_refresh"));

        // 待检测 lists it with its price (shown only with a front photo from the store)
        SignedIn.await(() -> sellTab(main, 0).contains("大众 速腾|"));
        assertTrue(sellTab(main, 0), sellTab(main, 0).contains("|50000|"));
    }
}
