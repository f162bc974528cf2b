/*
 * Walks the ordering flow for a car from another source. LogisticsListAcitivity opens
 * OtherCarSourceOrderActivity, whose add-car button starts CarInfoActivity for a result. carForm
 * and pickPhoto answer that form as the car picker and the gallery would, pickCity chooses a city
 * in the address sheet, and tap resets the click debounce before each click. Tests cover failed
 * photo uploads when saving a viewed car, reordering a cancelled order as the second buyer, and
 * refusals on the form and the order. A full order is also placed, and its fields and uploaded
 * photos are read back from the server. Each test signs in the first buyer, and the current
 * session is closed afterwards.
 */
package com.aldalor.netauction.othercarsource;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.internal.Debouncer;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.mylogisticsorder.MyLogisticsOrderActivity;
import com.aldalor.netauction.core.widget.AddressSelectorView;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.logistics.activity.LogisticsListAcitivity;
import com.aldalor.netauction.othercarsource.model.CarBase;
import com.aldalor.netauction.othercarsource.model.CarBrand;
import com.aldalor.netauction.othercarsource.model.CarInfo;
import com.aldalor.netauction.othercarsource.model.CarInfoBean;
import com.aldalor.netauction.othercarsource.model.CarModel;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/** LOG-01/LOG-02: 其他车源下单 — a car entered on the car form, the destination picked, the order placed and paid for. */
@RunWith(RobolectricTestRunner.class)
public class OtherCarSourceOrderActivityTest {
    /**
     * Replaced by the second buyer's session in the reorder test; signOut closes whichever session
     * is current.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        Debouncer.reset();
    }

    @After
    public void signOut() {
        session.close();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The debounce is reset before every click, so taps that follow each other quickly in a test
     * each reach their listener.
     */
    private static void tap(Activity screen, int id) {
        Debouncer.reset();
        screen.findViewById(id).performClick();
    }

    /** The photo tile's popup → 选择照片 → the gallery hands back a picture file. */
    private static void pickPhoto(CarInfoActivity form, int tile, String name) throws Exception {
        tap(form, tile);
        // Tapping the tile shows a PopupWindow; the latest one is taken as the tile's popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // The pick-photo button starts the gallery for a result; the request is kept so it can be
        // answered below.
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 64×48 JPEG at quality 80 into the cache dir, so the form gets a
            // readable, non-empty file to upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Answers the gallery request with RESULT_OK and the file's Uri, as a gallery would.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Picks the province, then the city, in the bottom sheet's list. */
    private static void pickCity(Dialog sheet, String province, String city) {
        AddressSelectorView selector = sheet.findViewById(com.rennevel.aldalor.R.id.address);
        for (String wanted : new String[]{province, city}) {
            // Looked up again each round, after the previous pick has settled; the last ListView
            // child of the selector is used.
            ListView list = null;
            for (int i = 0; i < selector.getChildCount(); i++) {
                if (selector.getChildAt(i) instanceof ListView) {
                    list = (ListView) selector.getChildAt(i);
                }
            }
            // Stays -1 when the name is not offered, which fails the assertTrue with the name as
            // its message; if the name appears twice, the last row wins.
            int row = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (wanted.equals(((AddressSelectorView.AddressItem) list.getAdapter().getItem(i)).getCityName())) {
                    row = i;
                }
            }
            assertTrue(wanted, row >= 0);
            list.performItemClick(null, row, row);
            settle();
        }
    }

    /** The car form as 添加车辆 opens it, with 丰田 卡罗拉 answered by the car picker. */
    private static CarInfoActivity carForm(Intent add) {
        CarInfoActivity form = Robolectric.buildActivity(CarInfoActivity.class, add).setup().get();
        // The select-car row starts the car picker for a result, which is answered below with a
        // brand, model, trim and size.
        tap(form, R.id.rl_selectcar);
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        CarBrand brand = new CarBrand();
        brand.setId("3");
        brand.setTitle("丰田");
        CarModel model = new CarModel();
        model.setId("31");
        model.setTitle("卡罗拉");
        CarBase base = new CarBase();
        base.setId("311");
        base.setTitle("2017款 1.2T CVT GL");
        CarInfo size = new CarInfo();
        size.setLength("4630");
        size.setWidth("1775");
        size.setHeight("1485");
        // The result carries the four picked objects under the extras carBrand, carModel, carBase
        // and carInfo.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("carBrand", brand)
                .putExtra("carModel", model).putExtra("carBase", base).putExtra("carInfo", size));
        return form;
    }

    /** An order's car as its detail opens it (查看车辆), both photos already on the server. */
    private CarInfoActivity viewedCar() {
        // Builds a car whose two photo addresses already point at files on the session's server.
        CarInfoBean car = new CarInfoBean();
        car.setBrand("丰田 卡罗拉");
        car.setColor("白色");
        car.setBuyerPrice("80000");
        car.setCarId("G2000001");
        car.setDefaultImg(session.server.url() + "/xhttp/common/file/left.jpg");
        car.setVehicleLicense(session.server.url() + "/xhttp/common/file/licence.jpg");
        // TYPE 1 with an order id and a logistics car id opens the form for an existing car,
        // filled from CARINFO.
        Intent view = new Intent().putExtra("TYPE", 1).putExtra("carSourceOrderId", "1")
                .putExtra("logisticsCarId", 7).putExtra("CARINFO", car);
        return Robolectric.buildActivity(CarInfoActivity.class, view).setup().get();
    }

    @Test
    public void aReplacedPhotoThatDoesNotGoUpIsReportedAndNotSavedAsTheCars() throws Exception {
        // the server turns down an empty picture
        CarInfoActivity refused = viewedCar();
        pickPhoto(refused, R.id.iv_leftimg, "left.jpg");
        // The picked file is emptied after the pick, so the save uploads an empty picture that the
        // server refuses.
        new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "left.jpg")).close();
        tap(refused, R.id.tv_save);
        // On the failed upload the form shows the toast and stays open, and the latest dialog is
        // closed again.
        await(() -> ShadowToast.showedToast("图片更新失败"));
        assertFalse(refused.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the picture is gone before it is sent
        ShadowToast.reset();
        // ShadowToast was reset just above, so this second wait cannot be met by the first case's
        // toast.
        CarInfoActivity lost = viewedCar();
        pickPhoto(lost, R.id.iv_creimg, "licence.jpg");
        // Deleting the file after the pick means there is nothing left to send when saving.
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg").delete();
        tap(lost, R.id.tv_save);
        await(() -> ShadowToast.showedToast("图片更新失败"));
        assertFalse(lost.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void reorderingACancelledOtherCarOrderOpensTheFormFilledAndSendsIt() throws Exception {
        // the second buyer's 其他车源 order of 五菱 宏光S was cancelled
        session.close();
        // The first buyer's session was closed just above, before the second buyer signs in.
        session = StandInSession.signIn("13800000002", "qwe456");
        LogisticsListAcitivity hub = Robolectric.buildActivity(LogisticsListAcitivity.class).setup().get();
        settle();
        ScreenViews.fingerTap(hub, StandInSession.withText(hub.getWindow().getDecorView(), "物流订单"));
        MyLogisticsOrderActivity orders = StandInSession.open(hub, MyLogisticsOrderActivity.class);
        // Taps the tab labelled as completed in the order list's tab bar.
        ScreenViews.fingerTap(orders, ScreenViews.withText(orders.findViewById(R.id.tab), "已完成"));
        // the pager slides to the page on the frames of the next second, which Robolectric does not draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of idle time, computeScroll makes the pager apply its scroll to the new
        // page.
        orders.findViewById(R.id.vp).computeScroll();
        await(() -> ScreenViews.withText(orders.getWindow().getDecorView(), "五菱 宏光S 2019款 1.5L 手动舒适型") != null);
        // rowOf gives the list row that holds the cancelled car's title, so its own reorder button
        // is tapped.
        View row = ScreenViews.rowOf(ScreenViews.withText(orders.getWindow().getDecorView(), "五菱 宏光S 2019款 1.5L 手动舒适型"));
        ScreenViews.fingerTap(orders, ScreenViews.withText(row, "重约物流"));

        OtherCarSourceOrderActivity order = StandInSession.open(orders, OtherCarSourceOrderActivity.class);
        // The form opens filled from the cancelled order: one car, the city and the receiver's
        // name.
        await(() -> "共1辆".equals(((TextView) order.findViewById(R.id.tv_carcount)).getText().toString()));
        assertEquals("上海市", ((TextView) order.findViewById(R.id.tv_addressinfo)).getText().toString());
        assertEquals("钱七", ((TextView) order.findViewById(R.id.et_scrname)).getText().toString());
        // 提交订单 lies at the end of the form
        ScreenViews.fingerDrag(order, 540, 1600, 200);
        ScreenViews.fingerTap(order, order.findViewById(R.id.tv_submitorder));
        // The submit answer comes asynchronously; peek waits without taking the start off the
        // queue.
        await(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(PayMethodActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCarWithoutItsPhotoOrAlreadyOnThePlatformIsNotSavedAndAnOrderNeedsItsReceiver() throws Exception {
        LogisticsListAcitivity hub = Robolectric.buildActivity(LogisticsListAcitivity.class).setup().get();
        settle();
        hub.findViewById(R.id.btn_place_other_order).performClick();
        OtherCarSourceOrderActivity order = StandInSession.open(hub, OtherCarSourceOrderActivity.class);
        tap(order, R.id.tv_addcar);
        // carForm answers the picker on the form that the add-car button started.
        CarInfoActivity form = carForm(shadowOf(order).getNextStartedActivityForResult().intent);
        type(form, R.id.et_carcolor, "白色");
        type(form, R.id.et_assessment, "8");
        type(form, R.id.et_carcode, "LSVAA4180G2000001");

        tap(form, R.id.tv_save);
        // Saving without photos is refused, with the left-front photo asked for first.
        assertEquals("请上传左前45度照片", ShadowToast.getTextOfLatestToast());

        // the VIN of a car sold on the platform: the tip dialog, nothing handed back
        pickPhoto(form, R.id.ll_selectleftimg, "left.jpg");
        pickPhoto(form, R.id.ll_selectcertificateimg, "licence.jpg");
        tap(form, R.id.tv_save);
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_iknow) != null);
        // assertOnWhite checks that the tip's message is drawn on a white ground.
        ScreenViews.assertOnWhite(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage));
        assertEquals(false, form.isFinishing());
        // 知道了 closes it; the VIN's ? opens the VIN tip, on its own ground as well
        Dialog owned = ShadowDialog.getLatestDialog();
        // The first tip is kept as owned, so the VIN help check below can tell a new dialog from
        // it.
        ScreenViews.fingerTap(owned, owned.findViewById(R.id.tv_iknow));
        View help = form.findViewById(R.id.iv_carcode);
        // The decor height sets the drag, from three quarters down to one quarter of the screen.
        int height = form.getWindow().getDecorView().getHeight();
        // the photos picked above may make the form much longer, so the finger draws it up as often as it takes
        for (int i = 0; i < 30 && !ScreenViews.shownWhole(help); i++) {
            // At most 30 drags, stopping as soon as the VIN help icon is wholly on screen.
            ScreenViews.fingerDrag(form, 100, height * 3 / 4f, height / 4f);
        }
        // fingerTap does not go through tap, so the debounce is reset by hand first.
        Debouncer.reset();
        ScreenViews.fingerTap(form, help);
        Dialog vin = ShadowDialog.getLatestDialog();
        assertTrue(vin != owned && vin.isShowing());
        ScreenViews.assertOnWhite(ScreenViews.withText(vin.getWindow().getDecorView(), "车架号即车辆识别代号（VIN），由17位字母和数字组成，可在行驶证上查看。"));
        ScreenViews.fingerTap(vin, vin.findViewById(R.id.tv_iknow));

        // No car was saved and no receiver was entered, so submitting is refused with the
        // destination-info toast.
        tap(order, R.id.tv_submitorder);
        assertEquals("请输入送达信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCarEnteredAndADestinationPickedArePlacedAsAnOrderAndGoToPayment() throws Exception {
        LogisticsListAcitivity hub = Robolectric.buildActivity(LogisticsListAcitivity.class).setup().get();
        settle();
        hub.findViewById(R.id.btn_place_other_order).performClick();
        OtherCarSourceOrderActivity order = StandInSession.open(hub, OtherCarSourceOrderActivity.class);

        // 添加车辆 → the car form (LOG-02): car from the picker, photos, colour, value, VIN, 保存
        tap(order, R.id.tv_addcar);
        // The request is kept so the form's result can be delivered back to the order screen.
        ShadowActivity.IntentForResult add = shadowOf(order).getNextStartedActivityForResult();
        CarInfoActivity form = carForm(add.intent);
        pickPhoto(form, R.id.ll_selectleftimg, "left.jpg");
        pickPhoto(form, R.id.ll_selectcertificateimg, "licence.jpg");
        type(form, R.id.et_carcolor, "白色");
        type(form, R.id.et_assessment, "8");
        type(form, R.id.et_carcode, "LFMAP22C0H0123456");
        tap(form, R.id.tv_save);
        await(form::isFinishing);
        // Relays the form's result code and Intent to the order screen, as the system would when
        // the form finishes.
        shadowOf(order).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("共1辆", ((TextView) order.findViewById(R.id.tv_carcount)).getText().toString());

        // 送达信息: 上海 from the opened-cities sheet, then the receiver
        tap(order, R.id.rl_addressinfo);
        // The address row opens a sheet of opened cities; settle lets it show before it is read.
        settle();
        pickCity(ShadowDialog.getLatestDialog(), "上海", "上海市");
        type(order, R.id.et_scrname, "王五");
        type(order, R.id.et_scrphone, "13900000003");

        // Drains the queued starts from the form's gallery and picker, so the next start seen is
        // the one that submit makes.
        while (shadowOf(order).getNextStartedActivity() != null) {
            // the car form's gallery and picker starts, already answered above
        }
        tap(order, R.id.tv_submitorder);
        await(() -> shadowOf(order).peekNextStartedActivity() != null);

        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("支付物流费用", pay.getStringExtra("pay_title"));
        // the server's fee for the order is what the screen showed as the total
        assertEquals("¥" + (int) pay.getDoubleExtra("payment", 0), ((TextView) order.findViewById(R.id.tv_money)).getText().toString());
        JsonObject ask = new JsonObject();
        ask.addProperty("carSourceOrderId", pay.getStringExtra("orderId"));
        // The order is looked up on the server by the orderId extra that the payment screen gets.
        JsonObject info = session.call("getLogisticsOrderInfo", ask);
        String placed = info.toString();
        // Searches the whole JSON text, so the VIN, city and receiver each count wherever they
        // appear.
        assertTrue(placed, placed.contains("LFMAP22C0H0123456") && placed.contains("上海市") && placed.contains("王五"));
        // the two photos went up before the order: it holds their stored addresses, which serve them
        JsonObject car = info.getAsJsonObject("resultData").getAsJsonArray("carArray").get(0).getAsJsonObject();
        for (String photo : new String[]{"defaultImg", "vehicleLicenseImg"}) {
            String address = car.get(photo).getAsString();
            // Each photo address has to lie under the server's common file path.
            assertTrue(address, address.startsWith(session.server.url() + "/xhttp/common/file/"));
            // Opening the address and reading a non-empty body shows that the stored photo is
            // actually served.
            try (InputStream served = new URL(address).openStream()) {
                assertTrue(served.readAllBytes().length > 0);
            }
        }
    }
}
