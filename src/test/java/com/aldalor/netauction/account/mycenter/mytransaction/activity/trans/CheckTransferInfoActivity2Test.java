/*
 * Robolectric tests of the bank-transfer account screen that an unpaid deal opens, and of the
 * voucher page it leads to. Each test signs in through StandInSession before the screen is built
 * and closes that session afterwards. openForUnpaidDeal starts the screen with the extras the
 * order's button passes, then waits until the account holder's name is drawn, so every assertion
 * runs on answered data. The assertions read texts(screen), which joins the shown texts with "|",
 * so an expected string fixes both the values and their order on the screen.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 上传转账凭证 of an unpaid deal: the platform account to wire the car price to, then the voucher page. */
@RunWith(RobolectricTestRunner.class)
public class CheckTransferInfoActivity2Test {
    /**
     * One session per test: signIn opens it and signOut closes it, so no test inherits another's
     * login.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        // Clears the click-debouncing state shared by every Butter Knife listener, so this test's
        // first performClick is not dropped because of a click made in an earlier test.
        Debouncer.reset();
        // Signs in before any screen is built, so the screen's requests run for a logged-in user.
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    /** The screen as the order's 上传转账凭证 button opens it (TransactionPresenter). */
    private static CheckTransferInfoActivity2 openForUnpaidDeal() {
        // The ids passed here (transaction and order 9002, car 7102) are the deal whose account,
        // transfer code and price the tests assert below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckTransferInfoActivity2.class)
                .putExtra("transactionId", "9002").putExtra("buyerId", "10001")
                .putExtra("orderId", "9002").putExtra("carId", "7102");
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and its requests have been sent.
        CheckTransferInfoActivity2 screen = Robolectric.buildActivity(CheckTransferInfoActivity2.class, intent).setup().get();
        // The holder's name appears only once the account request has answered; waiting for it
        // keeps the later text checks from seeing an empty screen.
        SignedIn.await(() -> texts(screen).contains("示例拍卖服务有限公司"));
        return screen;
    }

    @Test
    public void theDealsPriceThePlatformAccountAndTheTransferCodeAreShownAndCopied() {
        CheckTransferInfoActivity2 screen = openForUnpaidDeal();
        String shown = texts(screen);
        // Each of the four account fields is followed by its own 复制 label, and the deal's price
        // 61000元 comes last; the whole run must appear in this exact order.
        assertTrue(shown, shown.contains("|示例拍卖服务有限公司|复制|1100 2233 4455 6677 889|复制|中国工商银行北京海淀支行|复制|YF9002|复制|61000元|"));

        // Despite its id, the copy_carid button copies the transfer code: the clipboard check
        // below expects YF9002.
        screen.findViewById(R.id.copy_carid).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, which is where the copy button puts its text.
        assertEquals("YF9002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void uploadingAVoucherOpensTheVoucherPageOfTheSameDeal() {
        CheckTransferInfoActivity2 screen = openForUnpaidDeal();
        // Lets the screen's pending work finish, so the tap below is handled on a settled screen.
        SignedIn.settle();
        // Taps the upload link; SignedIn.open then builds the activity this tap started.
        screen.findViewById(R.id.tv_jump_upload).performClick();
        UploadTransferVoucherActivityNew upload = SignedIn.open(screen, UploadTransferVoucherActivityNew.class);
        // The voucher page receives the same transactionId, so it uploads for the deal the account
        // screen showed.
        assertEquals("9002", upload.getIntent().getStringExtra("transactionId"));
        // Waits for the price, which the voucher page loads on its own, before checking the page's
        // first text.
        SignedIn.await(() -> texts(upload).contains("61000元"));
        assertTrue(texts(upload), texts(upload).startsWith("上传转账凭证页面|"));
    }

    @Test
    public void theOlderAccountScreenAsksForThePlatformAccountWhenNoneIsPassed() {
        // the older voucher upload screen opens it without the account's name
        CheckTransferInfoActivity screen = Robolectric.buildActivity(CheckTransferInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckTransferInfoActivity.class)).setup().get();
        SignedIn.await(() -> texts(screen).contains("示例拍卖服务有限公司"));
        // This screen gets no extras, yet still loads the platform account; the two 复制 labels in a
        // row after the bank show that no transfer code is filled in, and no price is shown.
        assertEquals("转账账户信息|示例拍卖服务有限公司|复制|1100 2233 4455 6677 889|复制|中国工商银行北京海淀支行|复制|复制|", texts(screen));
    }
}
