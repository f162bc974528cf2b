/*
 * Receives the payment callback from the WeChat SDK, passes the outcome to the rest of the app as
 * a local broadcast tagged with the static order number, and then closes itself. onCreate and
 * onNewIntent both hand the incoming intent to the SDK, which then calls onReq or onResp. The
 * static appId is read when the activity is created and orderNo when a response arrives; both are
 * cleared after every response.
 */
package com.rennevel.aldalor.netauction.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.aldalor.netauction.pay.model.WXPaySyncParameter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.TimingTracker;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
	public static final String TAG = "WXPayEntryActivity";

	public static String appId = "";
	public static String orderNo = "";

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimingTracker.startActivityTiming(this, "onCreate");
		super.onCreate(savedInstanceState);

		// An empty view is enough, because the activity finishes as soon as a response is handled.
		setContentView(new View(this));

		wxApi = WXAPIFactory.createWXAPI(this, appId);
		wxApi.handleIntent(getIntent(), this);

		TimingTracker.stopActivityTiming(this, "onCreate");
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// wxApi was created in onCreate, so an intent delivered to an already running instance is
		// dispatched in the same way.
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Logger.info(TAG, "onReq, req = " + req.toString());

	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.info(TAG, "onPayFinish, resp = " + resp.errCode + "/errStr =" + resp.errStr);

		/* 5: 微信支付结果 */
		if (resp.getType() == 5) {

			/* 发送广播 */
			Intent intent = new Intent();
			intent.setAction("broadcast_wxpay_result");
			// The error code is sent as text, so errCode 0 becomes "0" in the parameter object.
			intent.putExtra("wXpaySyncParameter", new WXPaySyncParameter(orderNo, "" + resp.errCode, resp.errStr));

			LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);

		}

		// Both values are cleared for every response type, not only payments, so each new payment
		// must set them again before launching.
		appId = "";
		orderNo = "";

		/* 关闭 Activity */
		finish();
	}

}
