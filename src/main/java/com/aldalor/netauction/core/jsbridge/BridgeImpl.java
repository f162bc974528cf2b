/*
 * Static handlers that page JavaScript calls into native actions: showing toasts, setting the
 * title bar, reporting device, user and order data, checking passwords and SMS codes, and opening
 * native screens for listing cars, stock patrols, extended warranties, credit, payment and outside
 * apps. JSBridge finds each public static method here that takes (WebView, JSONObject, JsCallback)
 * and invokes it by reflection, so a method's name is the action name pages use. Many handlers
 * cast the WebView's context to JSBridgeActivity and read state the activity holds (transaction,
 * isIou, carData), so they only work inside that activity. Replies go back through
 * JsCallback.sendResult, either at once or later from a local broadcast receiver once a native
 * screen reports its outcome.
 */
package com.aldalor.netauction.core.jsbridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.MyTransOrderActivity;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.OrderDetail;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.yanbao.activity.MyYanBaoOrderActivity;
import com.aldalor.netauction.yanbao.activity.YanBaoBidActivity;
import com.aldalor.netauction.yanbao.activity.YanBaoCarListActivity;
import com.aldalor.netauction.yanbao.data.YanBaoCarData;
import com.aldalor.netauction.zhichedai.activity.OutCarRegisterActivity;
import com.aldalor.netauction.zhichedai.activity.OutCarXunKuActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.CreditFlowPresenter;
import unnamed.CreditLoanManager;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import unnamed.JsCallback;
import unnamed.LocalBroadcastHelper;
import unnamed.PreferenceStore;
import unnamed.RequestCallback;
import unnamed.RequestParams4;
import unnamed.ServiceParams;
import unnamed.StatService2;

public class BridgeImpl {

    /**
     * Recreated and replaced on every gotoWeChatSmallProgram call.
     */
    private static IWXAPI wxApi;

    /**
     * Holds the one pending brand-selection receiver, so a new selectVehicleBrand request can
     * unregister the previous one and only the latest page callback gets the chosen brand.
     */
    private static BroadcastReceiver brandReceiver;

    /**
     * optString yields "" when "msg" is absent, so an empty toast is shown; the reply is wrapped
     * by buildResult with code 0.
     */
    public static void showToast(WebView context, JSONObject params, JsCallback callback) {
        String msg = params.optString("msg");
        Toast.makeText(context.getContext(), msg, Toast.LENGTH_SHORT).show();
        if (callback != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("key", "value");
                result.put("key1", "value1");
                callback.sendResult(buildResult(0, "dingding", result));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the common {code, msg, result} envelope; putOpt leaves out "result" when it is null,
     * and null is returned if building fails.
     */
    private static JSONObject buildResult(int errCode, String errMsg, JSONObject result) {
        JSONObject bridgeResult = new JSONObject();
        try {
            bridgeResult.put("code", errCode);
            bridgeResult.put("msg", errMsg);
            bridgeResult.putOpt("result", result);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return bridgeResult;
    }

    /**
     * The reply is sent from a worker thread after a five-second sleep; if the sleep is
     * interrupted no reply is sent.
     */
    public static void testThread(WebView context, JSONObject params, final JsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    JSONObject result = new JSONObject();
                    result.put("key", "value");
                    callback.sendResult(buildResult(0, "ok", result));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void closeWebView(WebView context, JSONObject params, JsCallback callback) {
        // The order list is started before this activity finishes, so it is what the user sees
        // next; a context that is not a JSBridgeActivity throws ClassCastException here.
        MyTransOrderActivity.start((JSBridgeActivity) context.getContext());
        ((JSBridgeActivity) context.getContext()).finish();
    }

    /**
     * Only the two titles matched below get a right-side action; any other title is shown with no
     * action icon and no listeners are set here.
     */
    public static void setTitle(final WebView context, JSONObject params, JsCallback callback) {
        String title = params.optString("title");
        final JSBridgeActivity activity = ((JSBridgeActivity) context.getContext());
        if ("我的车库".equals(title)) {
            // The "上架" action opens the listing screen with an empty carId, i.e. a new listing
            // rather than an edit.
            activity.setTitleBar("我的车库", 0, "上架", 0);
            activity.setActionButtonListeners(null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    OutCarRegisterActivity.start(activity, "");
                }
            }, null);
        } else if ("我的巡库".equals(title)) {
            // This title gets an icon action instead of text; tapping it only shows an explanatory
            // dialog.
            activity.setTitleBar("我的巡库", 0, "", R.drawable.xunku_wenhao);
            activity.setActionButtonListeners(null, null, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    DialogUtils.showApplyTipsDialog(context.getContext(), "", "巡库是指要求您定期上传照片，证明您二手车经营正常的功能。", null);
                }
            });
        } else {
            activity.setTitleBar(title, 0, "", 0);
        }
    }

    /**
     * 显示授权协议弹层
     *
     */
    public static void gotoSignProtocol(WebView context, JSONObject params, JsCallback callback) {
        // The page supplies both the URL and the title for the nested JSBridgeActivity.
        String url = params.optString("url");
        String title = params.optString("title");
        JSBridgeActivity.startWithTransaction(context.getContext(), url, title, false, null);
    }

    /**
     * Nothing is computed without a callback; the device object is sent raw, without the
     * buildResult envelope.
     */
    public static void getDeviceInfo(WebView context, JSONObject params, JsCallback callback) {
        if (callback != null) {
            try {
                JSONObject result = new JSONObject();
                // Fixed client type sent to the page.
                result.put("client", "3");
                result.put("version", AppContext.getInstance().getVersionName());
                result.put("mobileModel", Build.MODEL);
                result.put("deviceId", AppContext.getInstance().getDeviceId());
                result.put("osVersion", Build.VERSION.RELEASE);
                User user = AppUtils.getUser(App.getApp());
                // User-specific fields, including the session token, are added only when a user is
                // logged in; otherwise the page sees device fields only.
                if (user != null) {
                    result.put("buyerId", user.getBuyerId());
                    result.put("token", AppContext.getInstance().getToken());
                    result.put("pushToken", AppContext.getInstance().getPushToken());
                    result.put("account", user.getUserName());
                    result.put("mobile", user.getPhone());
                    result.put("env", user.getEnv());
                    result.put("loginType", "0");
                }
                callback.sendResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取订单信息
     *
     */
    public static void getOrderInfo(WebView context, JSONObject params, JsCallback callback) {
        // Returns without any reply when there is no callback or the activity holds no
        // transaction.
        if (callback != null) {
            try {
                Transaction transaction = ((JSBridgeActivity) context.getContext()).transaction;
                if (transaction == null) return;
                JSONObject result = new JSONObject();
                double finalPrice, transactionPrice;
                int useBalance;
                // Amounts of an OrderDetail are divided by 100 for the page, while other
                // Transaction types are used unchanged; e.g. finalPrice 150000 and useBalance
                // 20000 give (150000 - 20000) / 100.0 = 1300.0.
                if (transaction instanceof OrderDetail) {
                    finalPrice = transaction.getFinalPrice();
                    useBalance = transaction.getUseBalance();
                    // The used balance is subtracted before scaling, so finalPrice is the amount
                    // still owed.
                    finalPrice = (finalPrice - useBalance) / 100.0;
                    transactionPrice = transaction.getTransactionPrice() / 100.0;
                } else {
                    finalPrice = transaction.getFinalPrice();
                    useBalance = transaction.getUseBalance();
                    finalPrice = finalPrice - useBalance;
                    transactionPrice = transaction.getTransactionPrice();
                }
                result.put("finalPrice", finalPrice);
                result.put("transactionPrice", transactionPrice);
                result.put("orderType", transaction.getLmsOrderType());
                result.put("loanProductType", transaction.getLoanProductType());
                result.put("carId", transaction.getCarId());
                result.put("auctionCarId", transaction.getAuctionCarId());
                result.put("orderId", transaction.getOrderId());
                result.put("carEnv", transaction.getCarEnv());
                result.put("carRating", transaction.getCarRating());
                result.put("carMileage", transaction.getCarMileage());
                result.put("carRegist", transaction.getCarRegist());
                result.put("carTitle", transaction.getCarTitle());
                result.put("defaultImg", transaction.getDefaultImg());
                result.put("toPayAmount", transaction.getToPayAmount() / 100);
                result.put("useBalance", transaction.getUseBalance());
                // 2 marks the IOU flow and 1 the loan flow, taken from the hosting activity.
                result.put("loanOrIOU", ((JSBridgeActivity) context.getContext()).isIou ? 2 : 1);

                // Coupons come from the "couponList" preference store rather than the transaction.
                List<DiscountCouponModel.CouponsBean> couponsBeans = new PreferenceStore(context.getContext(), "couponList").get("couponList", null);
                if (AppUtils.isNotEmpty(couponsBeans)) {
                    ArrayList<Map<String, Object>> couponList = new ArrayList<>();
                    for (DiscountCouponModel.CouponsBean couponsBean : couponsBeans) {
                        Map<String, Object> coupon = new HashMap<>();
                        // The same coupon id is sent under two keys so the page can read either
                        // name.
                        coupon.put("cardCouponId", couponsBean.getCouponId());
                        coupon.put("couponId", couponsBean.getCouponId());
                        coupon.put("name", couponsBean.getName());
                        coupon.put("price", couponsBean.getDiKouPrice());
                        couponList.add(coupon);
                    }
                    JSONArray carCoupons = new JSONArray(couponList);
                    // Left out of the reply when no coupons are stored.
                    result.put("cardCouponList", carCoupons);
                }

                callback.sendResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //开启硬件加速
    public static void openHardwareAccelerate(WebView context, JSONObject params, JsCallback callback) {
        // Below KitKat nothing changes and no reply is sent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            context.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    //关闭硬件加速
    public static void closeHardwareAccelerate(WebView context, JSONObject params, JsCallback callback) {
        // Software layering is the way to turn acceleration off for this view; older versions are
        // left as they are.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            context.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    //上架页面
    public static void gotoOutCarRegisterActivity(WebView context, JSONObject params, JsCallback callback) {
        // optString gives "" when carId is absent, which opens the listing screen the same way
        // setTitle's button does.
        String carId = params.optString("carId");
        OutCarRegisterActivity.start(context.getContext(), carId);
    }

    //密码检测
    public static void loginPasswordCheck(WebView context, JSONObject params, JsCallback callback) {
        // Replies "1" when the trimmed input equals the stored password of the logged-in user, "2"
        // otherwise, including when nobody is logged in.
        String pwd = params.optString("pwd");
        String loginStatus;

        User user = AppUtils.getUser(App.getApp());
        if (user != null && user.getPassword() != null && user.getPassword().equals(pwd.trim())) {
            loginStatus = "1";
        } else {
            loginStatus = "2";
        }


        try {
            JSONObject result = new JSONObject();
            result.put("loginStatus", loginStatus);
            callback.sendResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //验证码检测
    public static void verificationCodeCheck(WebView context, JSONObject params, final JsCallback callback) {
        // With no logged-in user no request is made and the page never gets a reply.
        String code = params.optString("code");
        User user = AppUtils.getUser(App.getApp());
        if (user != null) {
            sendVerificationCode(context.getContext(), user.getPhone(), code, callback);
        }

    }


    /**
     * Checks the code against the server for the user's phone; the request tag is the context's
     * class name.
     */
    private static void sendVerificationCode(final Context context, String phone, String code, final JsCallback callback) {
        // One result object is filled by whichever callback fires, then sent once.
        final JSONObject result = new JSONObject();
        BuyerApi.getInstance().checkVerificationCode(context.getClass().getSimpleName(), phone, code, new RequestCallback<Result>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result result1) {
                try {
                    // Result code 0 means the code was accepted ("1"); any other code is a server
                    // rejection ("2") carrying the server's message.
                    if (result1.getResultCode() == 0) {
                        result.put("validationStatus", "1");
                        result.put("resultMessage", "success");
                    } else {
                        result.put("validationStatus", "2");
                        result.put("resultMessage", result1.getResultMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.sendResult(result);
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                // Transport or server errors are shown to the user first, then reported to the
                // page as status "3".
                ErrorHandler.showError(throwable, i, s);
                try {
                    result.put("validationStatus", "3");
                    result.put("resultMessage", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.sendResult(result);
            }
        });
    }

    //去申请
    public static void goApplyCredit(WebView context, JSONObject params, JsCallback callback) {
        // The hosting activity serves both as context and as the JSBridgeActivity the credit
        // manager works with.
        CreditLoanManager loanManager = new CreditLoanManager(context.getContext(), (JSBridgeActivity) context.getContext());
        CreditFlowPresenter presenter = new CreditFlowPresenter(context.getContext(), loanManager, null);
        presenter.applyCredit(true);
    }

    //检测是否存在ICBC
    public static void isICBCExisted(WebView context, JSONObject params, JsCallback callback) {
        // The search runs only when the page can receive the answer.
        if (callback != null) {
            //获取PackageManager
            final PackageManager packageManager = context.getContext().getPackageManager();
            //构造一个queryIntent
            final Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
            //设置intent的category
            queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            //得到所有ResolveInfo
            final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
                    queryIntent, 0);
            // Stays false unless a launcher activity belongs to exactly the hard-coded package.
            boolean flag = false;
            //判断是否存在
            if (resolveInfos != null) {
                for (int i = 0; i < resolveInfos.size(); i++) {
                    final ResolveInfo reInfo = resolveInfos.get(i);
                    final String packageName = reInfo.activityInfo.packageName;
                    // Exact package-name match; the loop stops at the first hit.
                    if (packageName.equals("com.icbc")) {
                        flag = true;
                        break;
                    }
                }
            }
            try {
                JSONObject result = new JSONObject();
                result.put("isExisted", flag);
                callback.sendResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    //跳转ICBC
    public static void toLauncherICBC(WebView context, JSONObject params, JsCallback callback) {
        // Uses the system launch intent of the package found by isICBCExisted.
        Intent intent = context.getContext().getPackageManager().getLaunchIntentForPackage("com.icbc");
        context.getContext().startActivity(intent);
    }

    //下载ICBC
    public static void toDownloadICBC(WebView context, JSONObject params, JsCallback callback) {
        // The page supplies the download link; ACTION_VIEW lets whichever app handles the link
        // open it.
        String url = params.optString("url");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.getContext().startActivity(intent);
    }

    /**
     * 跳转至巡库界面
     *
     */
    public static void gotoXunkuActivity(WebView context, JSONObject params, JsCallback callback) {
        // optInt gives 0 for a missing type or xunkuType.
        int type = params.optInt("type");
        String carNo = params.optString("carNo");
        int xunkuType = params.optInt("xunkuType");
        OutCarXunKuActivity.start(context.getContext(), type, xunkuType, carNo);
    }

    /**
     * 延保车源列表
     *
     */
    public static void gotoInsuranceCarListVC(WebView context, JSONObject params, JsCallback callback) {
        // Takes no parameters from the page.
        YanBaoCarListActivity.start(context.getContext());
    }

    /**
     * 延保立即出价
     *
     */
    public static void insuranceBuyNow(WebView context, JSONObject params, JsCallback callback) {
        // Nothing happens without a callback or without car data already held by the hosting
        // activity, though no reply is sent in either case.
        if (callback != null) {
            YanBaoCarData yanBaoCarData = ((JSBridgeActivity) context.getContext()).carData;
            if (yanBaoCarData == null) return;
            YanBaoBidActivity.start(context.getContext(), yanBaoCarData);
        }
    }

    /**
     * 延保询价或者立即购买
     *
     */
    public static void insuranceInquiryOrPurchase(WebView context, JSONObject params, JsCallback callback) {
        // Each nested object may be absent; its fields then stay unset on the car data.
        JSONObject seriesData = params.optJSONObject("seriesData");
        JSONObject modelData = params.optJSONObject("modelData");


        YanBaoCarData carData = new YanBaoCarData();
        if (seriesData != null) {
            carData.setCarBrand(seriesData.optString("brandName"));
            carData.setBrandId(seriesData.optString("brandID"));
            carData.setCarModel(seriesData.optString("modelName"));
            carData.setModelId(seriesData.optString("modelId"));
        }
        if (modelData != null) {
            carData.setCarType(modelData.optString("name"));
            carData.setTypeId(modelData.optString("id"));
        }

        // The mileage unit is appended to the raw value: "3" becomes "3万公里", and a missing value
        // gives just "万公里".
        carData.setCarMileage(params.optString("carMileage") + "万公里");
        carData.setCarRegist(params.optString("carRegist"));
        carData.setUseType(params.optString("useType"));

        carData.setCarSelect(params.optString("carSelect"));

        // Fixed platform type for bids started from a web page.
        carData.setPlatformType("2");
        YanBaoBidActivity.start(context.getContext(), carData);
    }

    /**
     * Opens the brand list with from = 6 and answers the page later, when that screen broadcasts
     * "select_car_brand".
     */
    public static void selectVehicleBrand(final WebView context, JSONObject params, final JsCallback callback) {
        Intent intent = new Intent(context.getContext(), AuctionBrandListActivity.class);
        intent.putExtra("from", 6);
        context.getContext().startActivity(intent);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("select_car_brand".equals(action)) {
                    // The receiver is one-shot: it unregisters itself on the first matching
                    // broadcast.
                    LocalBroadcastHelper.getInstance(context).unregisterReceiver(this);
                    // Cleared only if no newer request has replaced this receiver already.
                    if (brandReceiver == this) {
                        brandReceiver = null;
                    }
                    RequestParams4 carData = new ServiceParams("");
                    try {
                        NewCarModel seriesData = (NewCarModel) intent.getSerializableExtra("carSeries");
                        CarModel modelData = (CarModel) intent.getSerializableExtra("model");

                        // The whole series and model objects are sent, plus their ids copied to
                        // top-level keys below so the page need not dig into them.
                        carData.put("seriesData", seriesData);
                        carData.put("modelData", modelData);
                        carData.put("carSelect", intent.getStringExtra("selectBrand"));

                        if (seriesData != null) {
                            carData.put("brandId", seriesData.getBrandID());
                            carData.put("modelId", seriesData.getModelId());
                        }
                        if (modelData != null) {
                            carData.put("typeId", modelData.getId());
                        }
                        // Parameters are serialised to JSON text and parsed back into a JSONObject
                        // for the callback.
                        JSONObject result = new JSONObject(carData.toJsonStr());
                        callback.sendResult(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("select_car_brand");
        // A request still waiting for a selection is dropped so its callback is never answered
        // twice or out of turn.
        if (brandReceiver != null) {
            LocalBroadcastHelper.getInstance(context.getContext()).unregisterReceiver(brandReceiver);
        }
        brandReceiver = receiver;
        LocalBroadcastHelper.getInstance(context.getContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * 延保订单查询
     *
     */
    public static void queryExtendedWarrantyOrder(WebView context, JSONObject params, JsCallback callback) {
        // The context must be an Activity here.
        MyYanBaoOrderActivity.start((Activity) context.getContext(), null);
    }

    /**
     * 微信打开小程序
     *
     */
    public static void gotoWeChatSmallProgram(WebView context, JSONObject params, JsCallback callback) {
        String userName = params.optString("userName");
        // The API object is created on every call with the app id and kept in wxApi.
        wxApi = WXAPIFactory.createWXAPI(context.getContext(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The page passes the mini program's user name; nothing is sent back to the page.
        req.userName = userName;
        wxApi.sendReq(req);
    }

    /**
     * 申请支付
     *
     */
    public static void immediatelyToApply(final WebView context, JSONObject params, final JsCallback callback) {
        // optDouble yields NaN when "money" is absent; optInt gives 0 for payKind.
        final double money = params.optDouble("money");
        final int payKind = params.optInt("payKind");
        final String applyBal = params.optString("applyBal");
        final String loanApplyId = params.optString("loanApplyId");
        final String carId = params.optString("carId");
        final String goodName = params.optString("goodName");
        final String payDes = params.optString("payDes");

        // The receiver is registered before the payment screen starts so its outcome broadcast is
        // caught; each call registers a new receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_success");
        intentFilter.addAction("pay_fail");
        intentFilter.addAction("pay_processing");
        LocalBroadcastHelper.getInstance(context.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Unregisters on the first of the three actions, so only one outcome is reported
                // per call.
                LocalBroadcastHelper.getInstance(context.getContext()).unregisterReceiver(this);
                String action = intent.getAction();
                JSONObject result = new JSONObject();
                // "pay_processing" keeps the default 2; success maps to 1 and failure to 0.
                int payStatus = 2;

                if (action.equals("pay_success")) {
                    payStatus = 1;
                } else if (action.equals("pay_fail")) {
                    payStatus = 0;
                }
                try {
                    result.put("payStatus", payStatus);
                    // applyBal is echoed back unchanged so the page can match the reply to its
                    // request.
                    result.put("applyBal", applyBal);
                    callback.sendResult(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, intentFilter);

        PayOrderRequest request = new PayOrderRequest();
        request.loanApplyId = loanApplyId;
        // The request carries payKind as text, while the pay screen also gets it as an int.
        request.payFundType = payKind + "";
        request.carId = carId;
        PayMethodActivity.startPayOrder(context.getContext(), carId, money, goodName, payDes, payKind, request);
    }

    /**
     * 打开一个webview 承载 url
     *
     */
    public static void openUrl(WebView context, JSONObject params, JsCallback callback) {
        // Nothing opens when params is null; the value of "url" is passed straight to the web
        // activity.
        if (params != null)
            VipWebActivity.start(context.getContext(), (String) params.opt("url"));
    }
}
