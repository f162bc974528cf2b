/*
 * Drives the newer voucher upload screen, built from an explicit intent with deal 9002's extras.
 * The test takes the first voucher row and checks its prefilled amount and payer. It types a card
 * number and waits for the bank lookup, switches to the company tab and answers the bank-list
 * request with a chosen BankInfo. It confirms a date and uploads an album photo, then submits and
 * confirms the dialog. It passes once the page has put a new, read-only row in place of the old
 * one, holding what the server kept.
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
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.account.bank.SelectTransfeBankActivity;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.BankInfo;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * 上传转账凭证 with the payer's account (no launcher; from its manifest intent, without the card OCR scan):
 * the card number names its bank, a company account's bank comes from the bank list, the voucher is submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTransferVoucherActivity2Test {
    private StandInSession session;
    /**
     * Kept so teardown can take the screen through pause, stop and destroy before the session
     * closes.
     */
    private ActivityController<UploadTransferVoucherActivity2> controller;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signInForUploads("13800000001", "abc123");
    }

    @After
    public void signOut() {
        // Null when the test failed before the screen was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        session.close();
    }

    private static AddTranfersVoucherView2 row(Activity screen) {
        // The voucher rows are the children of the container with the library's content id;
        // getChildAt gives null while none has been added, so row returns null until then.
        return (AddTranfersVoucherView2) ((LinearLayout) screen.findViewById(com.qozix.R.id.content)).getChildAt(0);
    }

    @Test
    public void aCompanyAccountVoucherIsSubmittedWithTheLookedUpCardAndThePickedBank() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadTransferVoucherActivity2.class)
                .putExtra("transactionId", "9002").putExtra("buyerId", "10001")
                .putExtra("orderId", "9002").putExtra("carId", "7102");
        controller = Robolectric.buildActivity(UploadTransferVoucherActivity2.class, intent).setup();
        UploadTransferVoucherActivity2 upload = controller.get();
        SignedIn.await(() -> row(upload) != null);
        AddTranfersVoucherView2 voucher = row(upload);
        assertTrue(voucher.isCanEdit());
        assertEquals("61000", voucher.getAmount());
        // 本人账户: the payer is the signed-in buyer
        assertEquals("张三", voucher.getUserName());

        // the card number names its bank once typing pauses
        ((EditText) voucher.findViewById(R.id.input_card_number)).setText("6222020000000009");
        // 600 ms on the main looper's clock passes the typing pause after which the card's bank is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView bankName = voucher.findViewById(R.id.tv_bankname);
        SignedIn.await(() -> "中国工商银行".equals(bankName.getText().toString()));
        assertEquals("6222020000000009", voucher.getBankCard());

        // 企业账户: the bank is picked from the bank list instead
        ((TabLayout) voucher.findViewById(R.id.tab)).getTabAt(2).select();
        assertEquals("", voucher.getUserName());
        ((EditText) voucher.findViewById(R.id.input_card_owner_name)).setText("示例贸易有限公司");
        voucher.findViewById(R.id.ll_bank_name).performClick();
        // Takes the queued bank-list request so its intent can be answered with the chosen bank.
        ShadowActivity.IntentForResult bankList = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(SelectTransfeBankActivity.class.getName(), bankList.intent.getComponent().getClassName());
        BankInfo picked = new BankInfo();
        picked.setBankName("中国农业银行");
        picked.setBankCode("ABC");
        // The row reads both name and code from the BankInfo under "bankInfo".
        shadowOf(upload).receiveResult(bankList.intent, Activity.RESULT_OK, new Intent().putExtra("bankInfo", picked));
        assertEquals("中国农业银行", voucher.getBankName());
        assertEquals("ABC", voucher.getBankCode());

        voucher.findViewById(R.id.input_card_time).performClick();
        // Accepts the date picker's default with its 确定 button.
        withText(upload.getWindow().getDecorView(), "确定").performClick();
        voucher.findViewById(R.id.to_take_photo).performClick();
        tapInLatestPopup(R.id.btn_pop_album);
        answerAlbum(upload, "voucher2.png", 40, 30);
        // The photo address is only known after the upload finishes.
        SignedIn.await(() -> !voucher.getIsUploading());
        assertTrue(voucher.getPicUrl(), voucher.getPicUrl().contains("/transfer_images/"));

        upload.findViewById(R.id.sure_to_upload).performClick();
        // right_btn confirms the submit dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        // the page reloads with the voucher as the server keeps it, read-only
        SignedIn.await(() -> row(upload) != voucher && row(upload) != null);
        AddTranfersVoucherView2 sent = row(upload);
        assertFalse(sent.isCanEdit());
        assertEquals("公司账户", ((TextView) sent.findViewById(com.rennevel.aldalor.R.id.tv_letter)).getText().toString());
        assertEquals("示例贸易有限公司", sent.getUserName());
        assertEquals("中国农业银行", sent.getBankName());
        assertEquals("6222020000000009", sent.getBankCard());
    }
}
