/*
 * Wraps the payment service's HTTP API for the SDK in a process-wide singleton. Each request
 * method first checks connectivity and builds a parameter map from its own arguments plus the app
 * code and user token held in CommonValue and ConfigParams. It appends a signature over that map
 * and queues a Volley request whose response object relays to a NormalHandler, which calls the
 * caller's QTCallBack. Several handlers write response fields back into ConfigParams and
 * CommonValue. This sets a call order: values from setAppInfo, setUserToken and setEnviroment are
 * read as each request is built. The order id that createOrder or recharge stores is sent later by
 * setResult and getShareInfo, and AlipayQT reads the Alipay order string.
 */
package com.cyrabex.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.cyrabex.sdk.base.ConfigParams;
import com.cyrabex.sdk.entity.Order;
import com.cyrabex.sdk.network.api.CreateOrderImpl;
import com.cyrabex.sdk.network.api.CustomerInfoImpl;
import com.cyrabex.sdk.network.api.MatchRuleImpl;
import com.cyrabex.sdk.network.api.QueryRuleImpl;
import com.cyrabex.sdk.network.api.SetResultImpl;
import com.cyrabex.sdk.network.api.SettingsImpl;
import com.cyrabex.sdk.network.api.ShareInfoImp;
import com.cyrabex.sdk.network.engine.NormalHandler;
import com.cyrabex.sdk.network.engine.NormalStringRequest;
import com.cyrabex.sdk.network.engine.NormalStringResponseListener;
import com.cyrabex.sdk.network.engine.VolleyController;
import com.cyrabex.sdk.utils.SharedPreferencesAccess;
import com.cyrabex.sdk.utils.T;
import com.cyrabex.sdk.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QTPayCommon {
	/**
	 * Built from the context of the first getInstance call; contexts passed to later calls are
	 * ignored.
	 */
	private static QTPayCommon mInstance;
	private Context mContext;
	/**
	 * Set only by setEnviroment, so getQTEnviroment returns null until then, even though getAPI
	 * already falls back to the WORK URL.
	 */
	private QTEnviroment env;

	private VolleyController volleyController;
	private SharedPreferencesAccess sharedPre;

	/**
	 * Volley and the preferences get the application context. mContext keeps the application
	 * context and is used only for network checks and toasts.
	 */
	private QTPayCommon(Context context) {
		// Holding the application context rather than the caller's Activity keeps this singleton
		// from referencing a screen that may be destroyed.
		this.mContext = context.getApplicationContext();
		// 初始化Volley
		volleyController = VolleyController.getInstance();
		volleyController.initRequestQueue(context.getApplicationContext());
		// 生成本地读取实例
		sharedPre = SharedPreferencesAccess.getInstance(context
				.getApplicationContext());
	}

	/**
	 * 获得QT接入管理实例
	 * 
	 * @param context
	 */
	public static synchronized QTPayCommon getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new QTPayCommon(context);
		}
		return mInstance;
	}

	/**
	 * When offline it shows a short toast and returns false. Every caller then returns without
	 * invoking its QTCallBack, so the callback gets neither onSuccess nor onError.
	 */
	private boolean checkNetwork() {
		if (!Utils.isCanConnectionNetWork(mContext)) {
			Toast toast = Toast.makeText(mContext, "当前网络不可用",
					Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		return true;
	}

	/**
	 * 设置接入QT的运行环境
	 * 
	 * @param env
	 */
	public void setEnviroment(QTEnviroment env) {
		this.env = env;
		// The URL is stored under API_URL, which getAPI reads again for every request built after
		// this call.
		sharedPre.putString("API_URL", env.getEnvUrl());
		// 运行环境改变需要清空已缓存的配置列表
		ConfigParams.oprationList = null;
		ConfigParams.paymentList = null;
	}

	/**
	 * 获取接入QT的运行环境
	 */
	public QTEnviroment getQTEnviroment() {
		return env;
	}

	/**
	 * 获得当前API地址
	 */
	private String getAPI() {
		// An empty or missing stored URL, as before any setEnviroment call, falls back to WORK.
		String API_URL = sharedPre.getString("API_URL", "");
		if (!TextUtils.isEmpty(API_URL))
			return API_URL;
		else
			return QTEnviroment.WORK.getEnvUrl();
	}

	/**
	 * 设置UserToken
	 * 
	 * @param userToken
	 */
	public void setUserToken(String userToken) {
		// Read whenever a request is built, so requests already queued keep the token they were
		// signed with.
		ConfigParams.userToken = userToken;
	}

	/**
	 * 充值用订单号
	 * 
	 * @param prePayOrderToken
	 */
	public void setOutOrderToken(String prePayOrderToken) {
		// Sent as order_token only by recharge.
		ConfigParams.prePayOrderToken = prePayOrderToken;
	}

	/**
	 * 设置QT的app id、api key及微信支付的app id
	 */
	public void setAppInfo(String qtAappId, String qtApikey, String wxPayAppId) {
		// qtAappId becomes app_code in every request. wxPayAppId can later be replaced by the
		// appid field of a createOrder or recharge response.
		CommonValue.qtAappId = qtAappId;
		CommonValue.qtApikey = qtApikey;
		CommonValue.wxPayAppId = wxPayAppId;
	}

	/**
	 * 获取设置配置，结果通过success或error回调返回
	 */
	public void getSettingConfiguration(String orderToken, final QTCallBack callback) {

		// 判断网络是否可用
		if (!checkNetwork())
			return;

		// 构建请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_code", CommonValue.qtAappId);
		params.put("order_token", orderToken);
		params.put("token", ConfigParams.userToken);
		params.put("caller", CommonValue.LoaclCaller);
		// sign is added after every other parameter, so the map given to getSignValue already
		// holds all of them; any parameter added after this line would not be covered.
		params.put("sign", CommonValue.getSignValue(params));

		NormalHandler handler = new NormalHandler() {

			@Override
			public void onSuccess(Map map) {
				// Both lists are cached in ConfigParams, where setEnviroment clears them. A key
				// missing from the response leaves the earlier value in place.
				if (map.containsKey("payment_list"))
					ConfigParams.paymentList = (List) map.get("payment_list");
				if (map.containsKey("opration_list"))
					ConfigParams.oprationList = (List) map.get("opration_list");
				callback.onSuccess(map);
			}

			@Override
			public void onError(Map map) {
				callback.onError(map);
			}

		};
		// The same SettingsImpl, built around handler, fills both listener slots of the request.
		SettingsImpl settingsImpl = new SettingsImpl(handler);
		NormalStringRequest dataRequest = new NormalStringRequest(
				Request.Method.GET, params, getAPI() + "/setting/v1/get",
				settingsImpl, settingsImpl);

		// 发送至请求队列
		volleyController.addToRequestQueue(dataRequest);
	}

	/**
	 * 获取消费者账户信息
	 * 
	 * @param amt
	 * @param types
	 * @param callback
	 */
	public void getCustomerInfo(String amt, int[] types,
			final QTCallBack callback) {

		// 判断网络是否可用
		if (!checkNetwork())
			return;

		// 构建请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_code", CommonValue.qtAappId);
		params.put("token", ConfigParams.userToken);
		// amt is sent only when it is non-empty.
		if (!TextUtils.isEmpty(amt))
			params.put("amt", amt);
		// The types are joined with commas and the trailing comma is cut, so {1, 3} becomes "1,3".
		// An empty array leaves out the type parameter.
		if (types.length > 0) {
			StringBuilder sBuilder = new StringBuilder();
			for (int i : types) {
				sBuilder.append(i);
				sBuilder.append(",");
			}
			String strType = sBuilder.substring(0, sBuilder.length() - 1);
			T.d("查询用户绑定信息type = " + strType);
			params.put("type", strType);
		}
		params.put("caller", CommonValue.LoaclCaller);
		params.put("sign", CommonValue.getSignValue(params));

		NormalHandler handler = new NormalHandler() {

			@Override
			public void onSuccess(Map map) {
				T.d("获取消费者账户信息：" + map.toString());
				callback.onSuccess(map);
			}

			@Override
			public void onError(Map map) {
				callback.onError(map);
			}

		};
		CustomerInfoImpl customerInfoImpl = new CustomerInfoImpl(handler);
		NormalStringRequest dataRequest = new NormalStringRequest(
				Request.Method.GET, params, getAPI() + "/customer/v1/info",
				customerInfoImpl, customerInfoImpl);

		// 发送至请求队列
		volleyController.addToRequestQueue(dataRequest);
	}

	public void createOrder(Order order,final QTCallBack callback) {

				// 判断网络是否可用
				if (!checkNetwork())
					return;

				// 构建请求参数
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("app_code", CommonValue.qtAappId);
				params.put("token", ConfigParams.userToken);
				// Whatever Utils.setParamsFromObject adds from order is in the map before caller
				// and sign, so the signature covers it.
				Utils.setParamsFromObject(order, params);
				params.put("caller", CommonValue.LoaclCaller);
				params.put("sign", CommonValue.getSignValue(params));

				NormalHandler handler = new NormalHandler() {

					@Override
					public void onSuccess(Map map) {
						// Only pay_type and order_id go back to the caller. The payment fields are
						// kept in CommonValue instead, and pay_params becomes the alipayTradeInfo
						// that AlipayQT.pay sends.
						Map<String, Object> resultMap = new HashMap<String, Object>();
						// Each field is stored only if present, so a key missing from this
						// response leaves the value from an earlier order in place.
						if (map.containsKey("order_id"))
							ConfigParams.qtOrderId = (String) map.get("order_id");
						if (map.containsKey("prepayid"))
							CommonValue.wxPayPrepayId = (String) map.get("prepayid");
						if (map.containsKey("pay_type"))
							resultMap.put("pay_type", map.get("pay_type"));
						if (map.containsKey("package"))
							CommonValue.wxPayPackage = (String) map.get("package");
						if (map.containsKey("timestamp"))
							CommonValue.wxPayTimeStamp = (String) map.get("timestamp");
						if (map.containsKey("sign"))
							CommonValue.wxPaySign = (String) map.get("sign");
						if (map.containsKey("partnerid"))
							CommonValue.wxPayPartnerId = (String) map.get("partnerid");
						if (map.containsKey("appid"))
							CommonValue.wxPayAppId = (String) map.get("appid");
						if (map.containsKey("noncestr"))
							CommonValue.wxPayNoncestr = (String) map.get("noncestr");
						if (map.containsKey("pay_params"))
							CommonValue.alipayTradeInfo = (String) map.get("pay_params");
						// order_id is always put, using the stored ConfigParams.qtOrderId, so a
						// response without order_id returns the previous order's id.
						resultMap.put("order_id", ConfigParams.qtOrderId);
						callback.onSuccess(resultMap);
					}

					@Override
					public void onError(Map map) {
						callback.onError(map);
					}

				};
				CreateOrderImpl createOrderImpl = new CreateOrderImpl(handler);
				NormalStringRequest dataRequest = new NormalStringRequest(
						Request.Method.POST, params, getAPI()
								+ "/order/v1/create", createOrderImpl,
						createOrderImpl);

				// 发送至请求队列
				volleyController.addToRequestQueue(dataRequest);
	}

	/**
	 * 充值请求
	 * 
	 * @param payType
	 * @param payAmt
	 * @param callback
	 */
	public void recharge(String payType, String payAmt, final QTCallBack callback) {

		// 判断网络是否可用
		if (!checkNetwork())
			return;

		// 构建请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_code", CommonValue.qtAappId);
		params.put("token", ConfigParams.userToken);
		// Uses the token set by setOutOrderToken, along with CommonValue.paySource and the given
		// amount.
		params.put("order_token", ConfigParams.prePayOrderToken);
		params.put("pay_type", payType);
		params.put("pay_source", CommonValue.paySource);
		params.put("pay_amt", payAmt);
		params.put("caller", CommonValue.LoaclCaller);
		params.put("sign", CommonValue.getSignValue(params));

		// The response is handled exactly as in createOrder, through CreateOrderImpl, so the same
		// stored fields are overwritten.
		NormalHandler handler = new NormalHandler() {

			@Override
			public void onSuccess(Map map) {
				Map<String, Object> resultMap = new HashMap<String, Object>();
				if (map.containsKey("order_id"))
					ConfigParams.qtOrderId = (String) map.get("order_id");
				if (map.containsKey("prepayid"))
					CommonValue.wxPayPrepayId = (String) map.get("prepayid");
				if (map.containsKey("pay_type"))
					resultMap.put("pay_type", map.get("pay_type"));
				if (map.containsKey("package"))
					CommonValue.wxPayPackage = (String) map.get("package");
				if (map.containsKey("timestamp"))
					CommonValue.wxPayTimeStamp = (String) map.get("timestamp");
				if (map.containsKey("sign"))
					CommonValue.wxPaySign = (String) map.get("sign");
				if (map.containsKey("partnerid"))
					CommonValue.wxPayPartnerId = (String) map.get("partnerid");
				if (map.containsKey("appid"))
					CommonValue.wxPayAppId = (String) map.get("appid");
				if (map.containsKey("noncestr"))
					CommonValue.wxPayNoncestr = (String) map.get("noncestr");
				if (map.containsKey("pay_params"))
					CommonValue.alipayTradeInfo = (String) map.get("pay_params");
				resultMap.put("order_id", ConfigParams.qtOrderId);
				callback.onSuccess(resultMap);
			}

			@Override
			public void onError(Map map) {
				callback.onError(map);
			}

		};
		CreateOrderImpl createOrderImpl = new CreateOrderImpl(handler);
		NormalStringRequest dataRequest = new NormalStringRequest(
				Request.Method.POST, params, getAPI()
						+ "/order/v1/recharge", createOrderImpl,
				createOrderImpl);

		// 发送至请求队列
		volleyController.addToRequestQueue(dataRequest);

	}

	/**
	 * 匹配储值金额规则
	 * 
	 * @param amt
	 */
	public void matchRule(String amt, final QTCallBack callback){

				// 判断网络是否可用
				if (!checkNetwork())
					return;

				// 构建请求参数
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("app_code", CommonValue.qtAappId);
				params.put("token", ConfigParams.userToken);
				// Here amt is always sent, even when empty, unlike in getCustomerInfo.
				params.put("amt", amt);
				params.put("caller", CommonValue.LoaclCaller);
				params.put("sign", CommonValue.getSignValue(params));

				NormalHandler handler = new NormalHandler() {

					@Override
					public void onSuccess(Map map) {
						Map<String, Object> resultMap = new HashMap<String, Object>();
						// Only award is forwarded; a response without it gives the caller an empty
						// map.
						if (map.containsKey("award"))
							resultMap.put("award", map.get("award"));
						callback.onSuccess(resultMap);
					}

					@Override
					public void onError(Map map) {
						callback.onError(map);
					}

				};

				MatchRuleImpl matchRuleImpl = new MatchRuleImpl(handler);

				NormalStringRequest dataRequest = new NormalStringRequest(
						Request.Method.GET, params, getAPI()
								+ "/balance/v1/match_rule", matchRuleImpl,
						matchRuleImpl);

				// 发送至请求队列
				volleyController.addToRequestQueue(dataRequest);

	}

	/**
	 * 设置消费结果
	 */
	public void setResult(String value, final QTCallBack callback) {

				// 判断网络是否可用
				if (!checkNetwork())
					return;

				// 构建请求参数
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("app_code", CommonValue.qtAappId);
				// This is the order id stored by the last createOrder or recharge success, so
				// setResult must come after one of them.
				params.put("order_id", ConfigParams.qtOrderId);
				params.put("token", ConfigParams.userToken);
				params.put("value", value);
				params.put("caller", CommonValue.LoaclCaller);
				params.put("sign", CommonValue.getSignValue(params));

				NormalHandler handler = new NormalHandler() {

					@Override
					public void onSuccess(Map map) {
						// A successful response still goes to onError unless trade_state is
						// present and true. The caller then gets only errmsg, which is null if the
						// response had none.
						if (map.containsKey("trade_state")
								&& (Boolean) map.get("trade_state")) {
							callback.onSuccess(map);
						} else {
							Map<String, String> errorMap = new HashMap<String, String>();
							errorMap.put("errmsg", (String) map.get("errmsg"));
							callback.onError(errorMap);
						}
					}

					@Override
					public void onError(Map map) {
						callback.onError(map);
					}

				};
				SetResultImpl setResultImpl = new SetResultImpl(handler);

				NormalStringRequest dataRequest = new NormalStringRequest(
						Request.Method.POST, params, getAPI()
								+ "/order/v1/set_result", setResultImpl,
						setResultImpl);

				// 发送至请求队列
				volleyController.addToRequestQueue(dataRequest);

	}

	/**
	 * 获取微信分享
	 */
	public void getShareInfo(final QTCallBack callback) {

				// 判断网络是否可用
				if (!checkNetwork())
					return;

				// 构建请求参数
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("app_code", CommonValue.qtAappId);
				params.put("order_id", ConfigParams.qtOrderId);
				params.put("token", ConfigParams.userToken);
				params.put("caller", CommonValue.LoaclCaller);
				params.put("sign", CommonValue.getSignValue(params));

				NormalHandler handler = new NormalHandler() {

					@Override
					public void onSuccess(Map map) {
						// All four keys must be present, and content, share_url and title must be
						// non-empty. icon_url is not checked for emptiness. Any other response
						// falls through to the "no share content" error below.
						if (map.containsKey("icon_url")
								&& map.containsKey("content")
								&& map.containsKey("share_url")
								&& map.containsKey("title")) {
							ConfigParams.weixin_share_icom_url = (String) map
									.get("icon_url");
							ConfigParams.weixin_share_description = (String) map
									.get("content");
							ConfigParams.weixin_share_url = (String) map
									.get("share_url");
							ConfigParams.weixin_share_title = (String) map
									.get("title");
							if (!TextUtils
									.isEmpty(ConfigParams.weixin_share_description)
									&& !TextUtils
											.isEmpty(ConfigParams.weixin_share_url)
									&& !TextUtils
											.isEmpty(ConfigParams.weixin_share_title)) {
								// Success is left to getShareIcon; the return skips the error path
								// below.
								getShareIcon(callback);
								return;
							}
						}

						Map<String, String> errorMap = new HashMap<String, String>();
						errorMap.put("errmsg", "无分享内容！");
						callback.onError(errorMap);
					}

					@Override
					public void onError(Map map) {
						callback.onError(map);
					}

				};
				ShareInfoImp shareInfoImp = new ShareInfoImp(handler);
				String apiRootUrl = "";
				Uri uri = Uri.parse(getAPI());
				String scheme = uri.getScheme();
				if (scheme.equals("http"))
					apiRootUrl = "http://" + uri.getHost() + ":6201";
				else
					apiRootUrl = getAPI();
				NormalStringRequest dataRequest = new NormalStringRequest(
						Request.Method.GET, params, apiRootUrl
								+ "/coupon/v1/activity/share", shareInfoImp,
						shareInfoImp);

				// 发送至请求队列
				volleyController.addToRequestQueue(dataRequest);

	}

	// 获取分享图标
	private void getShareIcon(final QTCallBack callback) {

				// 判断网络是否可用
				if (!checkNetwork())
					return;

				// With a width and height of 0 the image is decoded at full size, and RGB_565 uses
				// two bytes per pixel.
				ImageRequest imageRequest = new ImageRequest(
						ConfigParams.weixin_share_icom_url,
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap bmp) {
								// The bitmap is stored as bytes in ConfigParams.shareIcon. The
								// caller gets an empty map whether the download succeeds or fails,
								// and on failure shareIcon keeps its earlier value.
								ConfigParams.shareIcon = Utils.bmpToByteArray(bmp, false);
								callback.onSuccess(new HashMap<String, Object>());
							}
						}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								//获取icon失败时不要提示
								callback.onSuccess(new HashMap<String, Object>());
							}
						});
				volleyController.addToRequestQueue(imageRequest);
	}

	/**
	 * Unlike getShareIcon, it stores nothing: the Bitmap goes to the caller under the key
	 * "bitmap", and a failure reaches onError with Volley's message as errmsg.
	 */
	public void getShareIcon1(String url,
			final QTCallBack callback) {

		// 判断网络是否可用
		if (!checkNetwork())
			return;

		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bmp) {
						Map<String, Object> resultMap = new HashMap<String, Object>();
						resultMap.put("bitmap", bmp);
						callback.onSuccess(resultMap);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Map<String, String> errorMap = new HashMap<String, String>();
						errorMap.put("errmsg", error.getMessage());
						callback.onError(errorMap);
					}
				});
		volleyController.addToRequestQueue(imageRequest);
	}

	/**
	 * 关闭订单
	 * 
	 * @param orderId
	 */
	public void closeOrder(String orderId, final QTCallBack callback) {

				// 判断网络是否可用
				if (!checkNetwork())
					return;

				// 构建请求参数
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("app_code", CommonValue.qtAappId);
				params.put("token", ConfigParams.userToken);
				// This closes the order given by orderId.
				params.put("order_id", orderId);
				params.put("caller", CommonValue.LoaclCaller);
				params.put("sign", CommonValue.getSignValue(params));

				// The generic NormalStringResponseListener wraps the handler here, in place of an
				// endpoint-specific Impl. The caller gets an empty map on success, whatever the
				// response held.
				NormalStringResponseListener handler = new NormalStringResponseListener(
						new NormalHandler() {

							@Override
							public void onSuccess(Map map) {
								callback.onSuccess(new HashMap<String, Object>());
							}

							@Override
							public void onError(Map map) {
								callback.onError(map);
							}

						});

				NormalStringRequest dataRequest = new NormalStringRequest(
						Request.Method.POST, params, getAPI()
								+ "/order/v1/close", handler, handler);

				// 发送至请求队列
				volleyController.addToRequestQueue(dataRequest);

	}

	public void queryRule(String balanceId,final QTCallBack callback) {
		// 判断网络是否可用
		if (!checkNetwork())
			return;

		// 构建请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_code", CommonValue.qtAappId);
		params.put("token", ConfigParams.userToken);
		params.put("caller", CommonValue.LoaclCaller);
		// balance_id is sent only when non-empty, so an empty or null id leaves it out of both the
		// request and the signature.
		if (!TextUtils.isEmpty(balanceId)) {
			params.put("balance_id", balanceId);
		}
		params.put("sign", CommonValue.getSignValue(params));

		NormalHandler handler = new NormalHandler() {

			@Override
			public void onSuccess(Map map) {
				T.i(map.toString());
				callback.onSuccess(map);
			}

			@Override
			public void onError(Map map) {
				callback.onError(map);
			}

		};
		QueryRuleImpl queryRuleImpl = new QueryRuleImpl(handler);
		NormalStringRequest dataRequest = new NormalStringRequest(
				Request.Method.GET, params, getAPI() + "/balance/v1/query_rule",
				queryRuleImpl, queryRuleImpl);

		// 发送至请求队列
		volleyController.addToRequestQueue(dataRequest);
		
	}

}
