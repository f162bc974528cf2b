/*
 * Walks a dealer through both registration screens against a BackendStandIn server: the account
 * step, then the signing form, which filledForm fills with region, market, scale, operate-type and
 * channel wheels, shop and manager fields, two ID photos, the agreement tick and an SMS request.
 * One test submits the SMS code the server sent and checks the notice dialog, the stored
 * application fields and that the form closes. The other submits a code that cannot match and
 * checks the error toast, that nothing was stored and that the form stays open.
 */
package com.aldalor.netauction.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AreaTableManager;

/** The dealer's online signing form, filled in completely and sent for review. */
@RunWith(RobolectricTestRunner.class)
public class DealerOnlineSigningTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setText sets the field directly with no key events, while text-change listeners on the field
     * still fire.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the row's wheel popup and confirms its current (first) entry. */
    private static void pickFirst(Activity form, int row) {
        // Waits until the latest popup exists and is showing, since window_ok is looked up inside
        // it; confirming without turning the wheel keeps its first entry.
        form.findViewById(row).performClick();
        SignedIn.await(() -> shadowOf(form.getApplication()).getLatestPopupWindow() != null
                && shadowOf(form.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(form.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.window_ok).performClick();
    }

    /** Picks an ID photo from the gallery (the popup's 从相册选择). */
    private static void pickPhoto(RegisterActivity form, int button) throws Exception {
        form.findViewById(button).performClick();
        shadowOf(form.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The photo comes from the gallery pick action, not the camera.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 64×40 PNG in a temp file, deleted on exit, is returned as the picked photo's URI
        // so the form has something to decode.
        File photo = File.createTempFile("iccard", ".png");
        photo.deleteOnExit();
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // settle lets the form finish handling the picked image before the next step.
        SignedIn.settle();
    }

    /** Step 1 hands over to the form, which is filled in with every field it asks for. */
    private RegisterActivity filledForm() throws Exception {
        // the region tables the launcher loads at start
        AtomicBoolean tables = new AtomicBoolean();
        // The region wheel's first entry is checked below, so the region tables are loaded first
        // and the callback flag is awaited.
        AreaTableManager.getInstance().initAsync(false, () -> tables.set(true));
        SignedIn.await(tables::get);
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        type(first, R.id.account, "dealer01");
        type(first, R.id.password, "abc12345");
        type(first, R.id.confirmPassword, "abc12345");
        type(first, R.id.username, "王五");
        type(first, R.id.mobile, "13912345678");
        // nextBtn hands the account fields to the next step, and the RegisterActivity it starts is
        // opened from first.
        first.findViewById(R.id.nextBtn).performClick();
        RegisterActivity form = SignedIn.open(first, RegisterActivity.class);

        pickFirst(form, R.id.register_city_ll);
        // Confirming the first region entry fills select_region with province and city, here both
        // 北京市.
        assertEquals("北京市 北京市", ((TextView) form.findViewById(R.id.select_region)).getText().toString());
        pickFirst(form, R.id.marketName);
        pickFirst(form, R.id.register_scale_ll);
        pickFirst(form, R.id.register_operateType_ll);
        pickFirst(form, R.id.register_channalsource_ll);
        type(form, R.id.storeName, "王五车行");
        type(form, R.id.managerName, "王五");
        type(form, R.id.cardNum, "110101199003071234");
        type(form, R.id.managerPhone, "13912345678");
        // leaving the ID number checks the manager's identity
        form.findViewById(R.id.cardNum).requestFocus();
        form.findViewById(R.id.managerPhone).requestFocus();
        SignedIn.settle();
        pickPhoto(form, R.id.iccardbtn1);
        pickPhoto(form, R.id.iccardbtn2);
        // The agreement is ticked before the SMS request, and the wait holds until the server has
        // recorded a code for the manager's phone.
        form.findViewById(R.id.registerCb).performClick();
        form.findViewById(R.id.validateBtn).performClick();
        SignedIn.await(() -> server.smsCodeSentTo("13912345678") != null);
        return form;
    }

    @Test
    public void aCompleteFormIsSentForReviewAndConfirmedWithTheSubmittedNotice() throws Exception {
        // Only this test mounts external storage, which getExternalFilesDir needs for the iccard
        // folder checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RegisterActivity form = filledForm();
        // the ID photos stay in the app's own folder
        assertTrue(new File(form.getExternalFilesDir("iccard"), "upload_front.png").exists());
        type(form, R.id.validateEt, server.smsCodeSentTo("13912345678"));
        form.findViewById(R.id.submit).performClick();
        // The submitted notice is a dialog; the wait holds until one is showing.
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.dialog_message)).getText().toString().contains("24小时"));
        JsonObject application = server.dealerApplicationOf("dealer01");
        assertEquals("王五车行", application.get("buyerName").getAsString());
        assertEquals("110101199003071234", application.get("buyerContactCard").getAsString());
        // These region, market and scale codes are what the first entries of their wheels submit.
        assertEquals("110100", application.get("buyerRegion").getAsString());
        assertEquals("301", application.get("buyerMarket").getAsString());
        assertEquals("1", application.get("buyerScale").getAsString());
        notice.findViewById(R.id.positiveButton).performClick();
        // The positive button closes the notice and finishes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void theServersRefusalIsShownAndTheFormStays() throws Exception {
        RegisterActivity form = filledForm();
        // Picks a code that cannot equal the sent one: 111111 if the server sent 000000, otherwise
        // 000000.
        type(form, R.id.validateEt, "000000".equals(server.smsCodeSentTo("13912345678")) ? "111111" : "000000");
        form.findViewById(R.id.submit).performClick();
        SignedIn.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves no application stored for the account.
        assertNull(server.dealerApplicationOf("dealer01"));
        assertFalse(form.isFinishing());
    }
}
