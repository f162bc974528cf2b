package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import static com.aldalor.netauction.logistics.StandInSession.answerAlbum;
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
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.camera.CameraActivity2;
import com.aldalor.netauction.core.model.Transaction;
import com.google.gson.Gson;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import unnamed.Attachment;

/** 一键转卖: a car bought on the platform, with a new plate, city, certificate photo and price, is put up for sale again. */
@RunWith(RobolectricTestRunner.class)
public class ImportCarDetailActivityTest {
    private StandInSession session;
    /**
     * Kept so the teardown can destroy the screen before the upload session closes.
     */
    private ActivityController<ImportCarDetailActivity> controller;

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

    /**
     * Asks the backend for deals with transStatus 1 and decodes, with Gson, the row whose
     * transactionId matches into the model the launch bundle is built from. A missing id fails the
     * test instead of returning null.
     */
    private Transaction deal(String id) throws Exception {
        JsonObject query = new JsonObject();
        query.addProperty("transStatus", 1);
        for (JsonElement row : session.call("getTransactionList", query).getAsJsonObject("resultData").getAsJsonArray("list")) {
            if (id.equals(row.getAsJsonObject().get("transactionId").getAsString())) {
                return new Gson().fromJson(row, Transaction.class);
            }
        }
        throw new AssertionError("no deal " + id);
    }

    /** The screen as the order's 一键转卖 button (TransactionPresenter) launches it with deal 9001. */
    private ImportCarDetailActivity openResell() throws Exception {
        // A plain host activity stands in for the order screen, so the launch helper has a context
        // to start from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImportCarDetailActivity.launch(host, ImportCarDetailActivity.createParameterBundle(deal("9001")));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ImportCarDetailActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the intent launch actually started, after checking that the
        // intent targets this activity.
        controller = Robolectric.buildActivity(ImportCarDetailActivity.class, started).setup();
        return controller.get();
    }

    /** The stand-in's unlisted car (我要卖车 / 未上架, tab index 4) with this plate. */
    private JsonObject listed(String plate) throws Exception {
        JsonObject query = new JsonObject();
        query.addProperty("index", 4);
        // Scans list index 4 and returns the first car whose carNo matches. Cars without a plate
        // are skipped, and no match gives null, which the callers' assertions report.
        for (JsonElement car : session.call("loadVehicles", query).getAsJsonObject("resultData").getAsJsonArray("list")) {
            if (car.getAsJsonObject().has("carNo") && plate.equals(car.getAsJsonObject().get("carNo").getAsString())) {
                return car.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the first certificate slot, 从相册选图, and answers the album with a photo of this size. */
    private static void pickFromAlbum(ImportCarDetailActivity resell, String name, int width, int height) throws Exception {
        tapFirstSlot(resell, R.id.recycle_view_new, 800);
        tapInLatestPopup(R.id.btn_pick_photo);
        // The album must be opened with ACTION_PICK. settle then lets the screen take in the
        // returned image and check its size.
        assertEquals(Intent.ACTION_PICK, answerAlbum(resell, name, width, height).getAction());
        SignedIn.settle();
    }

    @Test
    public void anAlbumPhotoMustBeSixteenByNineAndIsUploadedBeforeTheConfirmation() throws Exception {
        ImportCarDetailActivity resell = openResell();
        // The old location comes from a request for the deal, so the edits wait until it shows.
        SignedIn.await(() -> "北京市".equals(((TextView) resell.findViewById(R.id.tv_car_location_old)).getText().toString()));
        pickCity(resell, R.id.ll_license_location_new, "上海", "上海市");
        pickCity(resell, R.id.ll_car_location, "上海", "上海市");
        ((EditText) resell.findViewById(R.id.et_license_num_new)).setText("沪B54321");
        ((EditText) resell.findViewById(R.id.et_price)).setText("52000");

        // A 60×60 image is 1:1 and is refused with a toast. The 160×90 one that follows is exactly
        // 16:9.
        pickFromAlbum(resell, "square.jpg", 60, 60);
        assertEquals("图片比例不正确", ShadowToast.getTextOfLatestToast());
        pickFromAlbum(resell, "wide.jpg", 160, 90);

        tap(resell, R.id.btn_submit);
        // The confirmation dialog appears after submit, and the car is only created once 确认 is
        // tapped.
        SignedIn.await(() -> StandInSession.dialogTexts().contains("发布到悦行平台"));
        StandInSession.tapInLatestDialog("确认");
        SignedIn.await(resell::isFinishing);
        JsonObject car = listed("沪B54321");
        // A stored picture path containing images/ shows that the album photo reached the store
        // and was saved with the car.
        assertTrue(String.valueOf(car), car != null && car.get("pictures").toString().contains("images/"));
    }

    @Test
    public void aBoughtCarIsPutUpForSaleAgainWithItsNewPlate() throws Exception {
        ImportCarDetailActivity resell = openResell();
        SignedIn.await(() -> "北京市".equals(((TextView) resell.findViewById(R.id.tv_car_location_old)).getText().toString()));

        pickCity(resell, R.id.ll_license_location_new, "北京", "北京市");
        pickCity(resell, R.id.ll_car_location, "北京", "北京市");
        ((EditText) resell.findViewById(R.id.et_license_num_new)).setText("京A12345");
        SignedIn.settle();
        tap(resell, R.id.btn_submit);
        // With no price, submit stops at this toast even though no certificate photo has been
        // added yet.
        assertEquals("请输入您的出价！", ShadowToast.getTextOfLatestToast());
        ((EditText) resell.findViewById(R.id.et_price)).setText("48000");

        // a certificate slot: 拍照 opens the camera, which saves the shot and asks for its upload
        tapFirstSlot(resell, R.id.recycle_view_new, 800);
        tapInLatestPopup(R.id.btn_take_photo);
        Intent camera = shadowOf(resell).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity2.class.getName(), camera.getComponent().getClassName());
        List<Attachment> shots = (List<Attachment>) camera.getSerializableExtra("models");
        // Only the first of the camera's attachments is shot; the result still returns the whole
        // list.
        shoot(resell, camera, shots.get(0), "cert0.jpg");
        shadowOf(resell).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("pictureMetadatas", (Serializable) shots));

        tap(resell, R.id.btn_submit);
        SignedIn.await(() -> StandInSession.dialogTexts().contains("发布到悦行平台"));
        StandInSession.tapInLatestDialog("确认");
        SignedIn.await(resell::isFinishing);
        assertTrue(broadcastSent("action_import_car_success_refresh"));

        // 我要卖车 / 未上架 now holds the car with its new plate, price and photo
        JsonObject car = listed("京A12345");
        // sellPrice is compared as a number, so the text 48000 must come back as the value 48000.
        assertTrue(String.valueOf(car), car != null && car.get("sellPrice").getAsDouble() == 48000
                && car.get("pictures").toString().contains("images/"));

        // 添加车辆 → 一键转卖 lists the deal as imported: 已在售, no 一键转卖 any more
        AddCarEntranceActivity entrance = Robolectric.buildActivity(AddCarEntranceActivity.class).setup().get();
        // A fresh entrance screen opens the import list to check the same deal: it shows 已在售 and
        // no longer offers 车辆已售.
        entrance.findViewById(R.id.ll_import_vehicles).performClick();
        ImportCarActivity importing = SignedIn.open(entrance, ImportCarActivity.class);
        SignedIn.await(() -> StandInSession.texts(importing).contains("日产 轩逸 2016款 1.6XE CVT舒适版|"));
        String row = StandInSession.texts(importing);
        assertTrue(row, row.contains("|已在售|") && !row.contains("车辆已售"));
    }
}
