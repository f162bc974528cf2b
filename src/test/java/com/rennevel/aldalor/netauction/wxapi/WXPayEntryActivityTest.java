/*
 * Calls WXPayEntryActivity's onResp directly, as the WeChat SDK would, and listens on the local
 * broadcast broadcast_wxpay_result to collect each WXPaySyncParameter the screen sends. appId and
 * orderNo are static fields on the activity, set by the test beforehand and reset after each test.
 * A cancelled PayResp must give exactly one report for the stored order, clear orderNo and finish
 * the screen. A response that is not a pay response must finish the screen with no report.
 */
package com.rennevel.aldalor.netauction.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.aldalor.netauction.pay.model.WXPaySyncParameter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalBroadcastHelper;

/**
 * The WeChat Pay callback screen: the SDK hands it the pay response (onResp), it passes the order's
 * outcome on to WxPayController by local broadcast and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Filled by the receiver each time a result broadcast arrives.
     */
    private final List<WXPaySyncParameter> results = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            results.add((WXPaySyncParameter) intent.getSerializableExtra("wXpaySyncParameter"));
        }
    };

    @After
    public void reset() {
        // These statics outlive a single test, so they are emptied after each one.
        WXPayEntryActivity.appId = "";
        WXPayEntryActivity.orderNo = "";
    }

    private WXPayEntryActivity open() {
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The receiver is registered after setup, so only broadcasts sent by later onResp calls
        // are collected.
        LocalBroadcastHelper.getInstance(screen).registerReceiver(receiver, new IntentFilter("broadcast_wxpay_result"));
        return screen;
    }

    @Test
    public void aCancelledPaymentIsReportedForTheOrderAndTheScreenCloses() {
        // what WxPayController sets before it calls the WeChat app
        WXPayEntryActivity.appId = "wx0000000000000000";
        WXPayEntryActivity.orderNo = "T20240101001";
        // the WeChat app, another app, starts <package>.wxapi.WXPayEntryActivity
        Context app = RuntimeEnvironment.getApplication();
        // Names the activity by an explicit component, as another app would. The exported flag
        // shows the manifest lets outside apps start it.
        Intent fromWeChat = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXPayEntryActivity");
        assertTrue(app.getPackageManager().resolveActivity(fromWeChat, 0).activityInfo.exported);
        WXPayEntryActivity screen = open();

        PayResp resp = new PayResp();
        // ERR_USER_CANCEL is −2 in the SDK, which is why the reported code below is the string
        // "-2".
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "用户取消";
        screen.onResp(resp);
        // Idles the main looper so any posted broadcast delivery runs before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("T20240101001", results.get(0).getOrderNo());
        assertEquals("-2", results.get(0).getCode());
        // orderNo is emptied once its outcome has been reported.
        assertEquals("", WXPayEntryActivity.orderNo);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aResponseOtherThanPayIsNotReported() {
        WXPayEntryActivity screen = open();

        // SendAuth.Resp is an authorization response, not a PayResp, so nothing is broadcast. The
        // screen still finishes.
        screen.onResp(new SendAuth.Resp());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(results.isEmpty());
        assertTrue(screen.isFinishing());
    }
}
