/*
 * Robolectric tests for DataCreditActivity, the hub that collects data authorizations, and for
 * TaobaoCreditActivity, the account screen that the hub starts for a result. Each test runs
 * against a StandInSession that is signed in before it and closed after it. hub() builds the hub
 * with the carrier status passed in as the "mobileStatus" extra. The authorization screen is built
 * from the intent the hub started, and its result is handed back to the hub by hand with
 * receiveResult, because Robolectric does not pass results between activities on its own. holdOn
 * simulates a long press and returns the popup that the application recorded last.
 */
package com.aldalor.netauction.zhichedai.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonParser;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.BackendStandIn;

import unnamed.AppContext;

/** 数据授权: the carrier must be authorized before saving; Taobao by account and password. */
@RunWith(RobolectricTestRunner.class)
public class DataCreditActivityTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        // Called here for every test; signOut later clears the credit pre-info that AppContext
        // holds, so no test sees another test's value.
        session.keepCreditPreInfo();
    }

    @After
    public void signOut() {
        // Runs before session.close, so the AppContext singleton is reset even though the session
        // itself is torn down afterwards.
        AppContext.getInstance().setCreditPreInfo(null);
        session.close();
    }

    /**
     * The tests treat 0 as a carrier that is not yet authorized and 1 as an authorized one: with 0
     * saving asks for the carrier, with 1 saving succeeds.
     */
    private static DataCreditActivity hub(int mobileStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataCreditActivity.class)
                .putExtra("mobileStatus", mobileStatus);
        DataCreditActivity hub = Robolectric.buildActivity(DataCreditActivity.class, intent).setup().get();
        // Lets the work queued during setup run before any view is read.
        settle();
        return hub;
    }

    @Test
    public void savingAsksForTheCarrierUntilItIsAuthorized() {
        DataCreditActivity hub = hub(0);
        hub.findViewById(R.id.data_credit_save_button).performClick();
        // The collected dialog texts serve as the failure message, so a failed run shows what was
        // actually displayed.
        assertTrue(StandInSession.dialogTexts(), StandInSession.dialogTexts().contains("请进行运营商数据授权"));

        // A second, separate hub; the first stays open and plays no further part in the test.
        DataCreditActivity authorized = hub(1);
        authorized.findViewById(R.id.data_credit_save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(authorized).getResultCode());
        assertTrue(authorized.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void taobaoIsAuthorizedWithAccountAndPassword() {
        DataCreditActivity hub = hub(0);
        hub.findViewById(R.id.taobao_credit_status).performClick();
        // This intent is used twice: once to build the screen, and later as the request key in
        // receiveResult.
        Intent request = shadowOf(hub).getNextStartedActivityForResult().intent;
        TaobaoCreditActivity taobao = Robolectric.buildActivity(TaobaoCreditActivity.class, request).setup().get();

        ((EditText) taobao.findViewById(R.id.taobao_name)).setText("lisi2017");
        // a password too short to log in brings the QR code for the Taobao app; a finger held on it offers
        // 保存二维码 / 取消 in a popup, on a ground of its own over the page
        ((EditText) taobao.findViewById(R.id.taobao_pwd)).setText("tb");
        taobao.findViewById(R.id.taobao_apply_button).performClick();
        ImageView qr = taobao.findViewById(R.id.credit_qr_code);
        // The QR image arrives asynchronously, so the test waits for a drawable before pressing on
        // it.
        await(() -> qr.getDrawable() != null);
        settle();
        // Scratch array that getLocationInWindow fills with x and y for each button that is
        // tapped.
        int[] at = new int[2];
        PopupWindow popup = holdOn(taobao, qr);
        assertTrue(popup.isShowing());
        TextView save = popup.getContentView().findViewById(R.id.save_qr_code);
        assertEquals("保存二维码", save.getText().toString());
        ScreenViews.assertOnWhite(save);
        View cancel = popup.getContentView().findViewById(R.id.cancel);
        cancel.getLocationInWindow(at);
        // The popup has a window of its own, so touches go through its root view and not through
        // the activity's window.
        ScreenViews.fingerTap(popup.getContentView().getRootView()::dispatchTouchEvent,
                at[0] + cancel.getWidth() / 2f, at[1] + cancel.getHeight() / 2f);
        assertFalse(popup.isShowing());

        // 保存二维码 writes the QR frame as a PNG to the storage's root and closes the popup
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fresh long press is needed, because tapping cancel dismissed the first popup; storage
        // was marked mounted just above so the save can write.
        popup = holdOn(taobao, qr);
        View saveButton = popup.getContentView().findViewById(R.id.save_qr_code);
        saveButton.getLocationInWindow(at);
        ScreenViews.fingerTap(popup.getContentView().getRootView()::dispatchTouchEvent,
                at[0] + saveButton.getWidth() / 2f, at[1] + saveButton.getHeight() / 2f);
        assertFalse(popup.isShowing());
        // Besides hiding, the popup's content must also be removed from its window.
        assertFalse(popup.getContentView().isAttachedToWindow());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one .png file, counted in the external storage root.
        assertEquals(1, Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".png")).length);

        ((EditText) taobao.findViewById(R.id.taobao_pwd)).setText("tb-pass-9");
        // The longer password logs in, and the screen then finishes on its own; the test waits for
        // that.
        taobao.findViewById(R.id.taobao_apply_button).performClick();
        await(taobao::isFinishing);
        assertEquals("淘宝授权成功", ShadowToast.getTextOfLatestToast());

        // The hub only updates its status label once it gets the authorization screen's result
        // code and intent for the original request.
        shadowOf(hub).receiveResult(request, shadowOf(taobao).getResultCode(), shadowOf(taobao).getResultIntent());
        assertEquals(hub.getString(R.string.grant_success),
                ((TextView) hub.findViewById(R.id.taobao_credit_status)).getText().toString());
    }

    @Test
    public void taobaoStopsPollingOnceTheScreenIsClosed() {
        // Built without the hub through a controller, so the test can later drive the lifecycle to
        // destroy.
        ActivityController<TaobaoCreditActivity> controller = Robolectric.buildActivity(TaobaoCreditActivity.class).setup();
        TaobaoCreditActivity taobao = controller.get();
        ((EditText) taobao.findViewById(R.id.taobao_name)).setText("lisi2017");
        ((EditText) taobao.findViewById(R.id.taobao_pwd)).setText("tb");
        taobao.findViewById(R.id.taobao_apply_button).performClick();
        await(() -> ((ImageView) taobao.findViewById(R.id.credit_qr_code)).getDrawable() != null);
        // nobody scans: every poll is answered 10111 (采集任务运行中)
        AtomicInteger polls = new AtomicInteger();
        // The handler is registered only after the QR code has appeared, so the counter counts the
        // polls made from then on.
        session.server.register("collectTaobaoQrcode", call -> {
            polls.incrementAndGet();
            return new BackendStandIn.Raw(JsonParser.parseString("{\"success\":true,\"message\":\"\",\"data\":{\"process_code\":10111,\"content\":\"\"}}"));
        });
        settle();
        // At least one answered poll proves that polling was running before the close.
        assertTrue(polls.get() > 0);

        controller.pause().stop().destroy();
        settle();
        // The first settle lets any poll still in flight at the close finish; the count taken
        // after it must not change over a second settle.
        int afterClose = polls.get();
        settle();
        assertEquals(afterClose, polls.get());
    }

    /** A finger held on the QR code; returns the popup it brings. */
    private static PopupWindow holdOn(TaobaoCreditActivity taobao, View qr) {
        int[] at = new int[2];
        qr.getLocationInWindow(at);
        // The same down time is given to both events so they form one gesture; the up event
        // carries the later clock.
        long down = SystemClock.uptimeMillis();
        float x = at[0] + qr.getWidth() / 2f, y = at[1] + qr.getHeight() / 2f;
        // Dispatched through the window callback, the path a real touch takes, so the activity's
        // own dispatch sees it.
        taobao.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves the main looper clock past the long-press timeout, so the pending long-press check
        // fires before the finger lifts; with a 500 ms timeout the clock moves 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        taobao.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The latest popup anywhere in the application, so this must run straight after the press.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
