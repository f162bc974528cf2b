/*
 * Robolectric tests drive RegisterCompleteActivity from two entry points: the deposit row of the
 * 我的 tab, for a signed-in buyer whose seeded record has no card, and startWithFrozenType called
 * from a bare host activity, for a frozen buyer. Each test fills in the form, or feeds it scanner
 * results, then submits and waits for the activity to finish. It then checks the toast, the local
 * broadcast captured by listenFor, and the buyer record that buyerInfo reads straight from the
 * server. Whichever setup helper a test calls assigns the server, and stop shuts it down after
 * clearing the login, the personal-center instance and both scanner hand-over keys.
 */
package com.aldalor.netauction.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.activity.UpdatePasswordActivity;
import com.aldalor.netauction.account.mycenter.activity.WithdrawActivity;
import com.aldalor.netauction.account.mycenter.activity.WithdrawActivityTest;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennevel.aldalor.netauction.R;
import com.welvarex.idcard.IDCardActivity;
import com.welvarex.utils.LFIntentTransportData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.Debouncer;
import cn.welvarex.idcard.LFIDCard;
import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.CaptchaDialog;
import unnamed.PersonalCenterManager;

/** Completing the buyer's information and the frozen account's ID card rescan. */
@RunWith(RobolectricTestRunner.class)
public class RegisterCompleteActivityTest {
    private BackendStandIn server;
    /**
     * Filled only by receivers that listenFor registers, so broadcasts sent before that call are
     * not counted.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @After
    public void stop() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        // scan leaves its card and bitmap in the LFIntentTransportData instance under these two
        // keys, so they are removed here to keep one test's scan from being read by the next.
        LFIntentTransportData.getInstance().removeData("com.welvarex.card.scanResult");
        LFIntentTransportData.getInstance().removeData("key_standard_card_bitmap");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Registers an anonymous receiver with the application's LocalBroadcastManager that appends
     * every intent matching the action to broadcasts.
     */
    private void listenFor(String action) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(action));
    }

    /** A buyer without an ID card on file taps the deposit row of "我的" and lands on the form. */
    private RegisterCompleteActivity formFromMyTab() throws Exception {
        // Both calls edit the seeded record of the same phone before the app logs in: one drops
        // its card property, the other sets carFunds to 5000.
        server = SignedIn.serverWith(seed -> {
            SignedIn.seedUser(seed, "13800000002").remove("card");
            SignedIn.seedUser(seed, "13800000002").addProperty("carFunds", 5000);
        });
        // apiHost is static, so it must point at this server before SignedIn.mainScreen logs in,
        // or the app's requests would go elsewhere.
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000002", "qwe456");
        ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(3).performClick();
        SignedIn.settle();
        View my = main.getCurrentFragment().getView();
        // The deposit text is filled only once the buyer data has loaded, so the row is clicked
        // after the screen knows the account's state.
        SignedIn.await(() -> ((TextView) my.findViewById(R.id.tv_baozhengjin)).getText().length() > 0);
        // Clearing earlier starts leaves SignedIn.open with the activity started by the row click.
        shadowOf(main).clearNextStartedActivities();
        my.findViewById(R.id.rl_baozhengjin).performClick();
        return SignedIn.open(main, RegisterCompleteActivity.class);
    }

    /** Picks a photo from the gallery for the image button (the popup's 从相册选择). */
    private static void pickPhoto(RegisterCompleteActivity form, int button) throws Exception {
        // Resets the debouncer so this click is not swallowed as a repeat of the previous one.
        Debouncer.reset();
        form.findViewById(button).performClick();
        SignedIn.settle();
        shadowOf(form.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 64×40 PNG file on disk gives the activity something to decode from the file Uri,
        // as a gallery pick would.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Decoding and showing the picked image may happen after the result arrives, so the helper
        // waits for the button's drawable instead of checking it at once.
        SignedIn.await(() -> ((android.widget.ImageButton) form.findViewById(button)).getDrawable() != null);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Posts an empty JSON body to getBuyerInfo with the app's current token and returns
     * resultData, so assertions read what the server stored, independent of what the screens show.
     */
    private JsonObject buyerInfo() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/xhttp/buyer/getBuyerInfo").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // The token is read from AppContext on each call, so it belongs to whichever login
        // happened last.
        http.setRequestProperty("token", AppContext.getInstance().getToken());
        try (OutputStream out = http.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("resultData");
        }
    }

    @Test
    public void aBuyerWithoutIdCardCompletesTheInformationAndIsRewarded() throws Exception {
        RegisterCompleteActivity form = formFromMyTab();
        // Registered after the form opens, so only the broadcast sent by the submit is counted.
        listenFor("com.rennevel.aldalor.netauction.register_complete");
        assertEquals("13800000002", ((EditText) form.findViewById(R.id.et_account)).getText().toString());

        type(form, R.id.et_pwd, "newpwd88");
        type(form, R.id.et_confirm_pwd, "newpwd88");
        type(form, R.id.et_username, "李四");
        type(form, R.id.et_cardNum, "310101198805052345");
        // The first submit has the text fields filled but no ID photos.
        Debouncer.reset();
        form.findViewById(R.id.submit).performClick();
        SignedIn.settle();
        // the two ID photos are required before anything is sent
        assertEquals("负责人身份证正面照为必填项", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        pickPhoto(form, R.id.iccardbtn1);
        pickPhoto(form, R.id.iccardbtn2);
        type(form, R.id.storeName, "李四车行");
        Debouncer.reset();
        form.findViewById(R.id.submit).performClick();
        // Submitting goes through the server, so the test waits for the form to close instead of
        // checking right after the click.
        SignedIn.await(form::isFinishing);

        assertEquals("完善资料成功！奖励：积分+20  成长值+10", ShadowToast.getTextOfLatestToast());
        // Exactly one register_complete broadcast is sent for a single successful submit.
        assertEquals(1, broadcasts.size());
        JsonObject info = buyerInfo();
        assertEquals("310101198805052345", info.get("card").getAsString());
        assertEquals("李四", info.get("name").getAsString());
        // real-name information complete now: the deposit row leads to the balance
        assertEquals(0, info.get("infoHasCompleted").getAsInt());
        // the password set on the form is the one the login screen takes now, and 提现 (its dialog's
        // 密码 mode) and 修改密码 take it too; the old one is refused
        SignedIn.login("13800000002", "newpwd88");
        // Binds a card for this phone with WithdrawActivityTest's helper before a withdrawal of
        // 100 is submitted and the captcha dialog comes up.
        WithdrawActivityTest.bindCard(server, "13800000002");
        CaptchaDialog captcha = WithdrawActivityTest.submit(Robolectric.buildActivity(WithdrawActivity.class).setup().get(), "100");
        captcha.findViewById(R.id.goto_password).performClick();
        ((EditText) captcha.findViewById(R.id.input_phone_number)).setText("13800000002");
        ((EditText) captcha.findViewById(R.id.input_password)).setText("newpwd88");
        // The confirm button's id comes from the com.rennevel.aldalor resource package, not the
        // app's own R.
        captcha.findViewById(com.rennevel.aldalor.R.id.sure).performClick();
        SignedIn.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        UpdatePasswordActivity change = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(change, R.id.edit_newPwd, "newpwd99");
        type(change, R.id.edit_confirmPwd, "newpwd99");
        // qwe456 is the password the account was seeded and first logged in with, and the change
        // screen now rejects it as the old password.
        type(change, R.id.edit_oldPwd, "qwe456");
        change.findViewById(R.id.btn_update).performClick();
        SignedIn.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.edit_oldPwd, "newpwd88");
        change.findViewById(R.id.btn_update).performClick();
        SignedIn.await(() -> "密码修改成功,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The frozen buyer's form as the bid screen opens it (InputLayout: startWithFrozenType). */
    private RegisterCompleteActivity frozenForm() throws Exception {
        // No seeding callback is given here, and the frozen flow logs in 13800000001 with abc123.
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        SignedIn.settle();
        // A plain activity acts as the caller: startWithFrozenType(…, true) starts the form from
        // it, and SignedIn.open builds the activity it started.
        Activity bidScreen = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterCompleteActivity.startWithFrozenType(bidScreen, true);
        return SignedIn.open(bidScreen, RegisterCompleteActivity.class);
    }

    /** What the scanner hands back for one side of the card (result code 1). */
    private static void scan(RegisterCompleteActivity form, int button, LFIDCard card) {
        Debouncer.reset();
        form.findViewById(button).performClick();
        Intent scanner = shadowOf(form).getNextStartedActivity();
        // In frozen mode the image button launches IDCardActivity rather than the photo popup used
        // by pickPhoto.
        assertEquals(IDCardActivity.class.getName(), scanner.getComponent().getClassName());
        // A 40×25 gray bitmap saved as JPEG at quality 90; theUploadedIdCardComesBackAsItsPicture
        // later checks these exact dimensions on the reloaded picture.
        Bitmap picture = Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The card and picture bytes are handed over through the LFIntentTransportData instance,
        // not as intent extras, which is why the result intent is null.
        LFIntentTransportData.getInstance().putData("com.welvarex.card.scanResult", card);
        LFIntentTransportData.getInstance().putData("key_standard_card_bitmap", bytes.toByteArray());
        shadowOf(form).receiveResult(scanner, 1, null);
        SignedIn.settle();
    }

    /**
     * Front side: only name and number are set, and the tests below vary just the name to get
     * accepted or rejected scans.
     */
    private static LFIDCard front(String name, String number) {
        LFIDCard card = new LFIDCard();
        card.setName(name);
        card.setNumber(number);
        return card;
    }

    private static LFIDCard back() {
        LFIDCard card = new LFIDCard();
        card.setAuthority("北京市公安局");
        card.setTimelimit("20150101-20350101");
        return card;
    }

    @Test
    public void aFrozenBuyerRescansTheIdCardAndItIsUploaded() throws Exception {
        RegisterCompleteActivity form = frozenForm();
        listenFor("auction_cardetil_bid_refresh");
        // The frozen form hides the extra fields and shows only the ID-card hint.
        assertEquals(View.GONE, form.findViewById(R.id.ll_more).getVisibility());
        assertEquals("身份证照片不正确或图片模糊，请点击照片重新上传正确的身份证照片",
                ((TextView) form.findViewById(R.id.tv_complete_info_hint)).getText().toString());

        // 张三 with this number is accepted here, while 王五 with the same number is rejected in
        // anotherPersonsIdCardOrAMissingSideIsNotUploaded, so the check depends on the name.
        scan(form, R.id.iccardbtn1, front("张三", "110101199003071234"));
        scan(form, R.id.iccardbtn2, back());
        Debouncer.reset();
        form.findViewById(R.id.submit).performClick();
        SignedIn.await(form::isFinishing);

        assertEquals("保存信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, broadcasts.size());
        // The server records the uploaded front picture under its own url plus
        // /img/idcard/10001_front.jpg.
        assertEquals(server.url() + "/img/idcard/10001_front.jpg", buyerInfo().get("idCardFrontUrl").getAsString());
    }

    /** The form's view, dragged up by finger until it shows whole. */
    private static View scrolledTo(Activity form, int id) {
        // Drags from y 1500 up to y 500 at x 540 at most ten times, stopping as soon as the view
        // is shown whole, so a view that never appears cannot loop forever.
        for (int i = 0; i < 10 && !ScreenViews.shownWhole(form.findViewById(id)); i++) {
            ScreenViews.fingerDrag(form, 540, 1500, 500);
            SignedIn.settle();
        }
        return form.findViewById(id);
    }

    /** The rescanned card comes back as the picture uploaded: the form opened again syncs it to the contact (负责人同步). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theUploadedIdCardComesBackAsItsPicture() throws Exception {
        RegisterCompleteActivity form = frozenForm();
        scan(form, R.id.iccardbtn1, front("张三", "110101199003071234"));
        scan(form, R.id.iccardbtn2, back());
        Debouncer.reset();
        // With w360dp-h640dp-xxhdpi, scale 3, the screen is 1080×1920 px, so x 540 is mid-screen
        // and the drag from 1500 to 500 in scrolledTo fits inside it.
        ScreenViews.fingerTap(form, scrolledTo(form, R.id.submit));
        SignedIn.await(form::isFinishing);

        SignedIn.login("13800000001", "abc123");
        Activity bidScreen = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterCompleteActivity.startWithFrozenType(bidScreen, true);
        RegisterCompleteActivity again = SignedIn.open(bidScreen, RegisterCompleteActivity.class);
        // Turning on contact sync makes the reopened form show the uploaded front picture in the
        // contact's image.
        ScreenViews.fingerTap(again, scrolledTo(again, R.id.toggle_sync_contact));
        ImageView front = again.findViewById(R.id.contact_iccardbtn1);
        // the scanner's 40×25 picture, as uploaded
        SignedIn.await(() -> front.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) front.getDrawable()).getBitmap().getWidth() == 40);
        // Width 40 and height 25 are the sizes scan created, so the picture shown is the one
        // uploaded and not a default image.
        assertEquals(25, ((BitmapDrawable) front.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void anotherPersonsIdCardOrAMissingSideIsNotUploaded() throws Exception {
        RegisterCompleteActivity form = frozenForm();

        scan(form, R.id.iccardbtn1, front("王五", "110101199003071234"));
        // The wrong name is rejected as soon as the front is scanned, before any submit.
        assertEquals("身份证照片不正确或图片模糊，请点击照片重新上传正确的身份证照片", ShadowToast.getTextOfLatestToast());
        Debouncer.reset();
        form.findViewById(R.id.submit).performClick();
        SignedIn.settle();
        // With the rejected front and no back side, submit asks for the back photo first.
        assertEquals("请重新选择身份证背面照片", ShadowToast.getTextOfLatestToast());

        scan(form, R.id.iccardbtn2, back());
        // Clearing toasts makes the next assertion see a toast from this submit, not the identical
        // one raised by the front scan above.
        ShadowToast.reset();
        Debouncer.reset();
        form.findViewById(R.id.submit).performClick();
        SignedIn.settle();
        assertEquals("身份证照片不正确或图片模糊，请点击照片重新上传正确的身份证照片", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The server still has no front URL for the buyer, so nothing was uploaded.
        assertTrue(buyerInfo().get("idCardFrontUrl") == null);
    }
}
