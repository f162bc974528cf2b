/*
 * Checks the business-licence upload that is reached from the member web page against a
 * BackendStandIn server. fromMemberPage signs in, opens the member page in VipWebActivity and
 * sends it the same JS bridge call the page makes, which opens the upload screen. The test submits
 * once with no photo, then with one gallery photo, and finally signs in again to see the member
 * page refuse a second upload. A Debouncer reset comes before each button press.
 */
package com.aldalor.netauction.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageButton;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import butterknife.internal.Debouncer;
import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** Uploading the business licence from the member page. */
@RunWith(RobolectricTestRunner.class)
public class MemberRegisterCompleteActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The member page's "upload licence" action (its page calls fnSend with uploadLicenceOper). */
    private MemberRegisterCompleteActivity fromMemberPage() {
        // Signing in here, not in setup, lets the test repeat the same steps for its second visit.
        SignedIn.login("13800000001", "abc123");
        SignedIn.settle();
        Activity my = Robolectric.buildActivity(Activity.class).setup().get();
        VipWebActivity.startWithTitle(my, server.url() + "/appshow/vip.html", "会员中心");
        VipWebActivity vip = SignedIn.open(my, VipWebActivity.class);
        // The bridge handler is called directly with the arguments the member page passes, instead
        // of running page script.
        vip.handleJsCall("fnSend", "uploadLicenceOper");
        return SignedIn.open(vip, MemberRegisterCompleteActivity.class);
    }

    @Test
    public void theLicencePhotoIsUploadedOnceAndRewarded() throws Exception {
        MemberRegisterCompleteActivity screen = fromMemberPage();

        // Presses this close together would otherwise be taken as repeats by ButterKnife's
        // debouncer and dropped.
        Debouncer.reset();
        screen.findViewById(R.id.submit).performClick();
        SignedIn.settle();
        // An empty submit is refused with a toast and the screen stays open.
        assertEquals("营业执照不可全部为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        Debouncer.reset();
        // The photo slot tapped here is the one whose picture satisfies the licence check; its
        // popup's btn_pick_photo asks the gallery.
        screen.findViewById(R.id.imagebtn_door_photo2).performClick();
        SignedIn.settle();
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File photo = File.createTempFile("licence", ".png");
        photo.deleteOnExit();
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The slot's drawable being set marks that the picked image was decoded and shown.
        SignedIn.await(() -> ((ImageButton) screen.findViewById(R.id.imagebtn_door_photo2)).getDrawable() != null);

        Debouncer.reset();
        screen.findViewById(R.id.submit).performClick();
        SignedIn.await(screen::isFinishing);
        // The success toast carries the reward the server granted.
        assertEquals("上传营业执照成功！奖励：积分+50  成长值+10", ShadowToast.getTextOfLatestToast());

        // signed in again, the member page no longer offers the upload
        SignedIn.login("13800000001", "abc123");
        SignedIn.settle();
        Activity my = Robolectric.buildActivity(Activity.class).setup().get();
        VipWebActivity.startWithTitle(my, server.url() + "/appshow/vip.html", "会员中心");
        VipWebActivity vip = SignedIn.open(my, VipWebActivity.class);
        // Intents from the first visit are cleared, so the null check below only sees what this
        // second bridge call starts.
        shadowOf(vip).clearNextStartedActivities();
        vip.handleJsCall("fnSend", "uploadLicenceOper");
        SignedIn.settle();
        assertEquals("您已上传过营业执照", ShadowToast.getTextOfLatestToast());
        // A second upload is refused with a toast and opens no upload screen.
        assertEquals(null, shadowOf(vip).getNextStartedActivity());
    }
}
