/*
 * Wraps the WeChat open SDK for one app id. A shared instance registers an IWXAPI handle when it
 * is created. share() sends a webpage card built from ConfigParams to a chat or to the timeline.
 * doWechatPayment() checks the installed app's supported API level before it sends a PayReq filled
 * from CommonValue. Callers get the instance through init(). CommonValue.wxPayAppId must be set
 * before the first init() call, and the payment fields must be filled before doWechatPayment().
 */
package com.cyrabex.sdk.common;

import android.content.Context;

import com.cyrabex.sdk.base.ConfigParams;
import com.cyrabex.sdk.utils.T;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatQT {

	/**
	 * Single shared instance: the first init() call creates it, and later calls return it
	 * unchanged, ignoring their context.
	 */
	private static WeChatQT mWeChat;
	private Context mContext;
	private IWXAPI api;
	boolean isGetPic = false;

	/**
	 * Type codes accepted by share(); any other value sends nothing and share() still returns
	 * true.
	 */
	public static final int WEIXIN = 1;
	public static final int WEIXIN_PENGYOUQUAN = 2;
 

	private WeChatQT(Context context) {
		mContext = context;
		api = WXAPIFactory.createWXAPI(mContext, CommonValue.wxPayAppId, true);
		api.registerApp(CommonValue.wxPayAppId);
	}

	public static WeChatQT init(Context context) {
		if (mWeChat == null) {
			mWeChat = new WeChatQT(context);
		}
		return mWeChat;
	}

	public IWXAPI getWXapi() {
		if (api != null) {
			return api;
		}
		return null;
	}

	/**
	 * Returns false when no share icon is set, when building or sending throws (logged through
	 * T.e), or when sendReq reports false; otherwise returns true.
	 */
	public boolean share(int type) {
		boolean result = false;
		switch (type) {
		case WEIXIN:
			try {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = ConfigParams.weixin_share_url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = ConfigParams.weixin_share_title;
				msg.description = ConfigParams.weixin_share_description;
				// Checked before sending, so without a thumbnail nothing goes out and the method
				// returns false.
				if (ConfigParams.shareIcon == null) {
					return false;
				}
				msg.thumbData = ConfigParams.shareIcon;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is the type tag followed by the current time in milliseconds,
				// e.g. "webpage" and 12345 give "webpage12345".
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				result = api.sendReq(req);
			} catch (Exception e) {
				T.e(e);
				return false;
			}
			if (!result) {
				return false;
			}
			break;
		case WEIXIN_PENGYOUQUAN:
			try {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = ConfigParams.weixin_share_url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = ConfigParams.weixin_share_title;
				msg.description = ConfigParams.weixin_share_description;
				if (ConfigParams.shareIcon == null) {
					return false;
				}
				msg.thumbData = ConfigParams.shareIcon;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// This case differs from the WEIXIN case only in this scene value.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				result = api.sendReq(req);
			} catch (Exception e) {
				T.e(e);
				return false;
			}
			if (!result) {
				return false;
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * A null type falls back to the bare millisecond timestamp.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Sends the request only when the installed WeChat reports an API level at or above the fixed
	 * threshold; otherwise it reports failure through callBack. On the supported path callBack is
	 * not called here.
	 */
	public void doWechatPayment(QTPaymentCallBack callBack) {
		boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
		if (isPaySupported) {
			T.i("检测版本支持");
			sendPayReq();
		} else {
			T.i("检测版本不支持");
			callBack.onPaymentFailed("当前微信SDK版本过低");
		}
	}

	/**
	 * Copies the payment fields from CommonValue into a PayReq; the result of sendReq is only
	 * logged, not returned.
	 */
	private void sendPayReq() {
		T.i("调用PayReq的无参构造方法");
		PayReq req = new PayReq();
		req.appId = CommonValue.wxPayAppId;
		req.partnerId = CommonValue.wxPayPartnerId;
		req.prepayId = CommonValue.wxPayPrepayId;
		req.nonceStr = CommonValue.wxPayNoncestr;
		req.timeStamp = CommonValue.wxPayTimeStamp;
		req.packageValue = CommonValue.wxPayPackage;
		req.sign = CommonValue.wxPaySign;
		if (api.sendReq(req)) {
			T.i("调取成功");
		} else {
			T.i("调失败");
		}
	}
}
