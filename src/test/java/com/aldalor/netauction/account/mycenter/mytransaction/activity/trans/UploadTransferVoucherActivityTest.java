/*
 * Covers the oldest voucher upload screen in two entry modes, each built from an explicit intent
 * carrying given extras. open records every screen's controller so teardown can destroy them all
 * before closing the session. fillAndSubmit fills the first row and confirms a date. It uploads an
 * album photo, submits, confirms the dialog and waits for the success toast. assertListedReadOnly
 * then opens a fresh screen with the same extras and checks the saved voucher is shown locked,
 * with submit no longer clickable. The upgrade test also checks that its voucher leaves deal
 * 9002's page editable.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import static com.aldalor.netauction.logistics.StandInSession.answerAlbum;
import static com.aldalor.netauction.logistics.StandInSession.tapInLatestPopup;
import static com.aldalor.netauction.logistics.StandInSession.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.logistics.StandInSession;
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

import java.util.ArrayList;
import java.util.List;

/** 上传转账凭证 (oldest screen, no launcher; from its manifest intent): a voucher row filled, its photo uploaded, submitted. */
@RunWith(RobolectricTestRunner.class)
public class UploadTransferVoucherActivityTest {
    private StandInSession session;
    /**
     * One test opens three screens; all are torn down after it, in the order they were opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signInForUploads("13800000001", "abc123");
    }

    @After
    public void signOut() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        session.close();
    }

    private UploadTransferVoucherActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadTransferVoucherActivity.class).putExtras(extras);
        ActivityController<UploadTransferVoucherActivity> c = Robolectric.buildActivity(UploadTransferVoucherActivity.class, intent).setup();
        screens.add(c);
        return c.get();
    }

    private static Intent deal9002() {
        // from 0 is the deal's voucher; the upgrade test passes from 1 with no deal ids.
        return new Intent().putExtra("from", 0).putExtra("transactionId", "9002").putExtra("buyerId", "10001")
                .putExtra("orderId", "9002").putExtra("carId", "7102");
    }

    private static AddTranfersVoucherView row(Activity screen, int i) {
        return (AddTranfersVoucherView) ((LinearLayout) screen.findViewById(com.qozix.R.id.content)).getChildAt(i);
    }

    /** Fills the screen's editable row (name, amount, time, an album photo uploaded to the store) and submits it. */
    private static AddTranfersVoucherView fillAndSubmit(UploadTransferVoucherActivity upload) throws Exception {
        AddTranfersVoucherView voucher = row(upload, 0);
        assertTrue(voucher.getCanEdit());
        ((EditText) voucher.findViewById(R.id.input_card_owner_name)).setText("张三");
        ((EditText) voucher.findViewById(R.id.input_card_number)).setText("61000");
        voucher.findViewById(R.id.input_card_time).performClick();
        withText(upload.getWindow().getDecorView(), "确定").performClick();
        // The chosen time must read as four digits, two, two, then hour and minute, separated as
        // "-", "-", " ", ":".
        assertTrue(voucher.getTime(), voucher.getTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        voucher.findViewById(R.id.to_take_photo).performClick();
        tapInLatestPopup(R.id.btn_pop_album);
        answerAlbum(upload, "voucher.png", 40, 30);
        // The stored address is read only after the upload ends.
        SignedIn.await(() -> !voucher.getIsUploading());
        assertTrue(voucher.getPicUrl(), voucher.getPicUrl().contains("/transfer_images/"));

        upload.findViewById(R.id.sure_to_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        // The toast marks the server's acceptance; the same row object then turns read-only in
        // place.
        SignedIn.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(voucher.getCanEdit());
        return voucher;
    }

    private void assertListedReadOnly(Intent extras) {
        UploadTransferVoucherActivity again = open(extras);
        // Waits for the reload to put a locked row first, as rows appear only after loading.
        SignedIn.await(() -> row(again, 0) != null && !row(again, 0).getCanEdit());
        assertEquals("张三", row(again, 0).getUserName());
        assertEquals("61000", row(again, 0).getAmount());
        // With nothing left to edit, the submit button no longer takes taps.
        assertFalse(again.findViewById(R.id.sure_to_upload).isClickable());
    }

    @Test
    public void aVoucherWithItsUploadedPhotoIsSubmittedForTheDeal() throws Exception {
        UploadTransferVoucherActivity upload = open(deal9002());
        SignedIn.await(() -> "61000".equals(((TextView) upload.findViewById(R.id.final_price)).getText().toString()));
        fillAndSubmit(upload);
        // the deal's page now lists the voucher, read-only
        assertListedReadOnly(deal9002());
    }

    @Test
    public void theSuperMemberUpgradeVoucherIsSubmittedWithoutADeal() throws Exception {
        Intent upgrade = new Intent().putExtra("from", 1);
        UploadTransferVoucherActivity upload = open(upgrade);
        SignedIn.await(() -> row(upload, 0) != null);
        // the platform's account instead of the deal's price and the buyer's card
        assertEquals(View.VISIBLE, upload.findViewById(R.id.check_tansfer_info).getVisibility());
        assertEquals(View.GONE, upload.findViewById(R.id.pre_case_amount).getVisibility());
        upload.findViewById(R.id.check_tansfer_info).performClick();
        Intent account = shadowOf(upload).getNextStartedActivity();
        assertEquals(CheckTransferInfoActivity.class.getName(), account.getComponent().getClassName());
        // The account screen is opened with transfer code HY10001 and the same from value.
        assertEquals("HY10001", account.getStringExtra("transferCode"));
        assertEquals(1, account.getIntExtra("from", 0));

        fillAndSubmit(upload);
        assertListedReadOnly(upgrade);
        // the deal's own voucher page is not touched by it
        UploadTransferVoucherActivity deal = open(deal9002());
        SignedIn.await(() -> row(deal, 0) != null);
        // The deal's first row staying editable shows the upgrade voucher was kept apart from it.
        assertTrue(row(deal, 0).getCanEdit());
    }
}
