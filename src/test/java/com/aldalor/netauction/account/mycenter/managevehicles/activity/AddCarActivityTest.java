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
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.core.camera.CameraActivity2;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import unnamed.Attachment;

/** 添加车辆: a car for sale with its 12 photos uploaded to the object store, then sent. */
@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest {
    private static final String VIN = "LSVAA4180G2000099";
    private StandInSession session;
    private ActivityController<AddCarActivity> controller;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signInForUploads("13800000001", "abc123");
    }

    @After
    public void signOut() {
        // the screen leaves the upload broadcasts to the screens of later tests
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        session.close();
    }

    @Test
    public void aCarWithItsTwelvePhotosIsAddedForSale() throws Exception {
        // 我要卖车's 添加车辆 button (ManageCarActivity)
        controller = Robolectric.buildActivity(AddCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class).putExtra("fromWhichPage", "ManageCarActivity")).setup();
        AddCarActivity add = controller.get();
        SignedIn.settle();

        // brand and series come back from the brand list (from 7) as a new intent
        tap(add, R.id.tv_license_location_old);
        Intent toBrands = shadowOf(add).getNextStartedActivity();
        assertEquals(AuctionBrandListActivity.class.getName(), toBrands.getComponent().getClassName());
        assertEquals(7, toBrands.getIntExtra("from", 0));
        Brand brand = new Brand();
        brand.setId("12");
        brand.setName("大众");
        NewCarModel series = new NewCarModel();
        series.setModelId("1201");
        series.setModelName("速腾");
        controller.newIntent(new Intent(add, AddCarActivity.class).putExtra("brand", brand).putExtra("carSeries", series));
        SignedIn.settle();
        assertEquals("大众速腾", ((TextView) add.findViewById(R.id.tv_license_location_old)).getText().toString());

        pickCity(add, R.id.tv_car_city, "广东", "广州市");
        tap(add, R.id.ll_see_more);
        ((EditText) add.findViewById(R.id.et_frame_num)).setText(VIN);
        tap(add, R.id.tv_car_location_old);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) add.findViewById(R.id.et_mileage)).setText("3.5");
        tap(add, R.id.tv_license_num_old);
        tapInLatestPopup(R.id.window_ok);
        assertEquals("黑色", ((TextView) add.findViewById(R.id.tv_license_num_old)).getText().toString());
        // the one region sheet reopens on the city list of the last choice
        pickCity(add, R.id.tv_reg_city, "广州市");
        ((EditText) add.findViewById(R.id.et_price)).setText("50000");
        SignedIn.settle();

        // the photos are required once the details are open
        tap(add, R.id.btn_submit);
        assertEquals("左前45°不可为空", ShadowToast.getTextOfLatestToast());

        // a slot opens the camera on the whole list; the camera saves each shot and asks for its upload
        tapFirstSlot(add, R.id.recycle_view_car, 2400);
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity2.class.getName(), camera.getComponent().getClassName());
        List<Attachment> shots = (List<Attachment>) camera.getSerializableExtra("models");
        assertEquals(12, shots.size());
        for (int i = 0; i < shots.size(); i++) {
            shoot(add, camera, shots.get(i), "shot" + i + ".jpg");
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("pictureMetadatas", (Serializable) shots));
        SignedIn.await(() -> ShadowToast.showedToast("图片上传成功"));

        tap(add, R.id.btn_submit);
        SignedIn.await(add::isFinishing);
        assertTrue(ShadowToast.showedToast("添加成功-请到[我要卖车]查看"));
        assertTrue(broadcastSent("action_add_car_success_refresh"));

        // the stand-in holds the car with a photo from the store
        JsonObject stored = null;
        for (JsonElement car : session.call("queryCarsForApp", new JsonObject()).getAsJsonObject("resultData").getAsJsonArray("list")) {
            if (VIN.equals(car.getAsJsonObject().get("carNo").getAsString())) {
                stored = car.getAsJsonObject();
            }
        }
        assertTrue(String.valueOf(stored), stored != null && stored.get("carFrontImg").getAsString().startsWith("images/shot"));
    }
}
