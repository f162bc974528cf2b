/*
 * Drives the transfer-proof upload screen against a local BackendStandIn, whose address replaces
 * the app's API host for each test. The first test reaches the screen from the buyer's
 * pending-transfer row on 我的订单. It picks three album photos through the source popup, adds a note
 * and submits, then checks what the server stored. The other two tests sign in as a second user
 * whose proof was turned down; turnedDownProofsRow drags the order list until the row's 更新过户凭证
 * button is wholly on screen. One test checks the three saved photos appear, and the other
 * replaces one photo with real touches and checks the row stops offering upload or update. Both
 * fix the screen at 360x640 dp xxhdpi so the drag and tap positions fall on a known layout.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.MyTransOrderActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.MyTransOrderActivityTest;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.model.TransferProof;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2Test;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 过户凭证上传: the deal waiting for its transfer offers it on 我的订单; the three proof photos picked from the album are uploaded with the note. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() gives the address to use.
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // Drops the personal-center singleton and the login so the next test starts signed out.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Taps the slot, 从相册选图 in the source popup, and returns the album's answer with a photo. */
    private static void pick(TransferActivity screen, int slot, String name) throws Exception {
        // Tapping a photo slot opens the source popup; its 从相册选图 button starts an ACTION_PICK
        // request.
        screen.findViewById(slot).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The stream closes before the result is delivered, so the screen reads a complete 40x30
        // PNG.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void thePendingTransfersRowOpensTheUploadOfTheThreeProofPhotosAndTheNote() throws Exception {
        MyTransOrderActivity orders = MyTransOrderActivityTest.openOrders();
        ViewPager pager = MyTransOrderActivityTest.pager(orders);
        // The first tab must have titles before switching, so the wait below is on tab 1's rows.
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !MyTransOrderActivityTest.titlesOfCurrentTab(pager).isEmpty());
        // 未完成交易: 大众 速腾, paid and waiting for its transfer (proofStatus 1)
        pager.setCurrentItem(1, false);
        RecyclerView list = MyTransOrderActivityTest.rowsOfCurrentTab(pager);
        SignedIn.await(() -> list.getAdapter().getItemCount() > 1);
        // Scrolling to the last position lets rows below the first screenful be laid out before
        // the button is searched for.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        SignedIn.await(() -> ScreenViews.withText(list, "上传过户凭证") != null);
        ScreenViews.withText(list, "上传过户凭证").performClick();
        TransferActivity proof = SignedIn.open(orders, TransferActivity.class);

        pick(proof, R.id.iv_xsz_transfer, "xsz.png");
        pick(proof, R.id.iv_djz_transfer, "djz.png");
        // Submit stays disabled until all three slots hold a photo.
        assertFalse(proof.findViewById(R.id.submitBtn).isEnabled());
        pick(proof, R.id.iv_djz_tran_transfer, "djz_tran.png");
        assertTrue(proof.findViewById(R.id.submitBtn).isEnabled());

        ((EditText) proof.findViewById(R.id.et_other_msg_transfer)).setText("已过户至买方名下");
        proof.findViewById(R.id.submitBtn).performClick();
        SignedIn.await(proof::isFinishing);

        // Reads what the server stored for deal 9003: the note and the three photo addresses must
        // all be set.
        TransferProof stored = TransferResubmitTest.storedProof("9003");
        assertEquals("已过户至买方名下", stored.getProofNote());
        assertTrue(stored.getTransferProofUrl() != null && stored.getRegPageOneTwoUrl() != null && stored.getRegTransferUrl() != null);
    }

    /** 孙九's 我的订单 on 未完成交易, the list drawn up by a finger until the turned-down proof's 更新过户凭证 shows whole. */
    private static MyTransOrderActivity turnedDownProofsRow() {
        MainActivity main = SignedIn.mainScreen("13800000005", "loan505");
        MyTransOrderActivity.start(main);
        MyTransOrderActivity orders = SignedIn.open(main, MyTransOrderActivity.class);
        ViewPager pager = MyTransOrderActivityTest.pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !MyTransOrderActivityTest.titlesOfCurrentTab(pager).isEmpty());
        // Advances the main looper one second so work the first load delayed runs before the tab
        // switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.setCurrentItem(1, false);
        RecyclerView list = MyTransOrderActivityTest.rowsOfCurrentTab(pager);
        SignedIn.await(() -> ScreenViews.withText(list, "更新过户凭证") != null);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Drags from 70% to 40% of the list's height at its centre, at most five times. A 600 px
        // list moves up 180 px per drag, and the loop stops as soon as the button is wholly shown.
        for (int i = 0; i < 5 && !ScreenViews.shownWhole(ScreenViews.withText(list, "更新过户凭证")); i++) {
            ScreenViews.fingerDrag(orders, at[0] + list.getWidth() / 2f, at[1] + list.getHeight() * 0.7f, at[1] + list.getHeight() * 0.4f);
        }
        shadowOf(main).clearNextStartedActivities(); // the new messages the login opened
        return orders;
    }

    /** 孙九's deal whose proof the platform turned down: 更新过户凭证 shows the proof's three photos as the pictures their addresses answer. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theTurnedDownProofsPhotosShowOnItsResubmission() throws Exception {
        MyTransOrderActivity orders = turnedDownProofsRow();
        ScreenViews.fingerTap(orders, ScreenViews.withText(MyTransOrderActivityTest.rowsOfCurrentTab(MyTransOrderActivityTest.pager(orders)), "更新过户凭证"));
        TransferActivity proof = SignedIn.open(orders, TransferActivity.class);

        // All three slots must show the pictures the server answers for the proof's saved
        // addresses.
        SignedIn.await(() -> CarDetailActivityNew2Test.showsServedPicture(proof.findViewById(R.id.iv_xsz_transfer))
                && CarDetailActivityNew2Test.showsServedPicture(proof.findViewById(R.id.iv_djz_transfer))
                && CarDetailActivityNew2Test.showsServedPicture(proof.findViewById(R.id.iv_djz_tran_transfer)));
    }

    /** The turned-down proof resubmitted with a new 产权转让 photo waits for its check: its row no longer offers 更新过户凭证 (nor an upload). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aResubmittedProofsRowNoLongerOffersItsResubmission() throws Exception {
        MyTransOrderActivity orders = turnedDownProofsRow();
        RecyclerView list = MyTransOrderActivityTest.rowsOfCurrentTab(MyTransOrderActivityTest.pager(orders));
        ScreenViews.fingerTap(orders, ScreenViews.withText(list, "更新过户凭证"));
        TransferActivity proof = SignedIn.open(orders, TransferActivity.class);
        // The clear icon shows once the saved photo is in the slot, so it can then be removed.
        SignedIn.await(() -> proof.findViewById(R.id.iv_clear_djz_tran_transfer).isShown());

        ScreenViews.fingerTap(proof, proof.findViewById(R.id.iv_clear_djz_tran_transfer));
        // With the slot cleared, tapping it opens the source popup.
        ScreenViews.fingerTap(proof, proof.findViewById(R.id.iv_djz_tran_transfer));
        View album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo);
        ScreenViews.assertOnWhite((View) album.getParent());
        int[] at = new int[2];
        album.getLocationInWindow(at);
        // The album button gets a real touch at its centre, sent to the popup's root view, rather
        // than a performClick.
        ScreenViews.fingerTap(album.getRootView()::dispatchTouchEvent, at[0] + album.getWidth() / 2f, at[1] + album.getHeight() / 2f);
        StandInSession.answerAlbum(proof, "djz_tran_new.png", 40, 30);
        ScreenViews.fingerTap(proof, proof.findViewById(R.id.submitBtn));
        SignedIn.await(proof::isFinishing);

        // The 福特 蒙迪欧 row is back on the list, now without 更新过户凭证.
        SignedIn.await(() -> ScreenViews.texts(list).toString().contains("福特 蒙迪欧") && ScreenViews.withText(list, "更新过户凭证") == null);
        assertNull(ScreenViews.withText(list, "上传过户凭证"));
    }
}
