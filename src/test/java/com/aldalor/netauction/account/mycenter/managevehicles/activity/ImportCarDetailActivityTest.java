package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.camera.CameraActivity2;
import com.aldalor.netauction.core.model.Transaction;
import com.google.gson.Gson;
import com.aldalor.netauction.core.widget.AddressSelectorView;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonElement;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.Attachment;
import unnamed.LocalBroadcastHelper;
import unnamed.OssUploader3;

/** 一键转卖: a car bought on the platform, with a new plate, city, certificate photo and price, is put up for sale again. */
@RunWith(RobolectricTestRunner.class)
public class ImportCarDetailActivityTest {
    private StandInSession session;
    private String baseUrl;
    private ActivityController<ImportCarDetailActivity> controller;

    @Before
    public void signIn() throws Exception {
        Debouncer.reset();
        session = StandInSession.signIn("13800000001", "abc123");
        // the STS token and the store answer on the app's host (AppGlobals.BASE_URL)
        baseUrl = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = session.server.url();
        forgetUploader();
    }

    @After
    public void signOut() throws Exception {
        // the screen leaves the upload broadcasts to the screens of later tests
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        forgetUploader();
        AppGlobals.BASE_URL = baseUrl;
        session.close();
    }

    /**
     * The uploader and the local broadcasts are app-wide singletons: screens of earlier tests left
     * registered there would take this test's upload requests to their own (stopped) hosts.
     */
    private static void forgetUploader() throws Exception {
        Field instance = OssUploader3.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        SignedIn.settle();
    }

    /** Picks the names in turn (province, city) in the region sheet the tap opened. */
    private static void pickCity(Activity screen, int field, String... names) {
        tap(screen, field);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AddressSelectorView selector = sheet.findViewById(com.rennevel.aldalor.R.id.address);
        for (String wanted : names) {
            SignedIn.await(() -> list(selector) != null && list(selector).getAdapter() != null && list(selector).getAdapter().getCount() > 0);
            ListView list = list(selector);
            int row = -1;
            StringBuilder offered = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                offered.append(((AddressSelectorView.AddressItem) list.getAdapter().getItem(i)).getCityName()).append('|');
                if (wanted.equals(((AddressSelectorView.AddressItem) list.getAdapter().getItem(i)).getCityName())) {
                    row = i;
                }
            }
            assertTrue(wanted + " not in " + offered, row >= 0);
            list.performItemClick(null, row, row);
            SignedIn.settle();
        }
    }

    private static ListView list(AddressSelectorView selector) {
        for (int i = 0; i < selector.getChildCount(); i++) {
            if (selector.getChildAt(i) instanceof ListView) {
                return (ListView) selector.getChildAt(i);
            }
        }
        return null;
    }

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
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImportCarDetailActivity.launch(host, ImportCarDetailActivity.createParameterBundle(deal("9001")));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ImportCarDetailActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(ImportCarDetailActivity.class, started).setup();
        return controller.get();
    }

    /** The stand-in's unlisted car (我要卖车 / 未上架, tab index 4) with this plate. */
    private JsonObject listed(String plate) throws Exception {
        JsonObject query = new JsonObject();
        query.addProperty("index", 4);
        for (JsonElement car : session.call("loadVehicles", query).getAsJsonObject("resultData").getAsJsonArray("list")) {
            if (car.getAsJsonObject().has("carNo") && plate.equals(car.getAsJsonObject().get("carNo").getAsString())) {
                return car.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the first certificate slot, 从相册选图, and answers the album with a photo of this size. */
    private static void pickFromAlbum(ImportCarDetailActivity resell, String name, int width, int height) throws Exception {
        RecyclerView slots = resell.findViewById(R.id.recycle_view_new);
        slots.measure(0, 0);
        slots.layout(0, 0, 1080, 800);
        slots.findViewHolderForAdapterPosition(0).itemView.performClick();
        PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        source.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent album = shadowOf(resell).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        shadowOf(resell).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        SignedIn.settle();
    }

    @Test
    public void anAlbumPhotoMustBeSixteenByNineAndIsUploadedBeforeTheConfirmation() throws Exception {
        ImportCarDetailActivity resell = openResell();
        SignedIn.await(() -> "北京市".equals(((TextView) resell.findViewById(R.id.tv_car_location_old)).getText().toString()));
        pickCity(resell, R.id.ll_license_location_new, "上海", "上海市");
        pickCity(resell, R.id.ll_car_location, "上海", "上海市");
        ((EditText) resell.findViewById(R.id.et_license_num_new)).setText("沪B54321");
        ((EditText) resell.findViewById(R.id.et_price)).setText("52000");

        pickFromAlbum(resell, "square.jpg", 60, 60);
        assertEquals("图片比例不正确", ShadowToast.getTextOfLatestToast());
        pickFromAlbum(resell, "wide.jpg", 160, 90);

        tap(resell, R.id.btn_submit);
        SignedIn.await(() -> StandInSession.dialogTexts().contains("发布到悦行平台"));
        StandInSession.tapInLatestDialog("确认");
        SignedIn.await(resell::isFinishing);
        JsonObject car = listed("沪B54321");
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
        assertEquals("请输入您的出价！", ShadowToast.getTextOfLatestToast());
        ((EditText) resell.findViewById(R.id.et_price)).setText("48000");

        // a certificate slot: 拍照 opens the camera, which saves the shot and asks for its upload
        RecyclerView slots = resell.findViewById(R.id.recycle_view_new);
        slots.measure(0, 0);
        slots.layout(0, 0, 1080, 800);
        slots.findViewHolderForAdapterPosition(0).itemView.performClick();
        PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        source.getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(resell).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity2.class.getName(), camera.getComponent().getClassName());
        List<Attachment> shots = (List<Attachment>) camera.getSerializableExtra("models");
        File dir = new File(camera.getStringExtra("picSaveDir"));
        dir.mkdirs();
        File photo = new File(dir, "cert0.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        shots.get(0).remark = photo.getPath();
        LocalBroadcastHelper.getInstance(resell).sendBroadcast(new Intent("com.aldalor.pic.upload").putExtra("pictureMetadata", shots.get(0)));
        shadowOf(resell).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("pictureMetadatas", (Serializable) shots));

        tap(resell, R.id.btn_submit);
        SignedIn.await(() -> StandInSession.dialogTexts().contains("发布到悦行平台"));
        StandInSession.tapInLatestDialog("确认");
        SignedIn.await(resell::isFinishing);
        boolean told = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "action_import_car_success_refresh".equals(sent.getAction());
        }
        assertTrue(told);

        // 我要卖车 / 未上架 now holds the car with its new plate, price and photo
        JsonObject car = listed("京A12345");
        assertTrue(String.valueOf(car), car != null && car.get("sellPrice").getAsDouble() == 48000
                && car.get("pictures").toString().contains("images/"));
    }
}
