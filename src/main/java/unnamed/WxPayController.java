/*
 * Runs a WeChat app payment. Either the Bundle constructor or the setters fill the order fields,
 * pay() asks BuyerApi.generateWXAppPayInfo for signed request data, and launchWxPay hands that
 * data to the WeChat SDK. The outcome arrives as a local broadcast_wxpay_result carrying a
 * WXPaySyncParameter, and the receiver registered in the constructor passes it to onSyncResult.
 * Depending on payKind, onSyncResult either only rebroadcasts pay_success or pay_fail, or also
 * reports to the server and shows a result dialog. The receiver stays registered until onDetach
 * removes it.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.wxapi.WXPayEntryActivity;
import com.aldalor.netauction.account.mycenter.activity.ChargeBalanceActivity;
import com.aldalor.netauction.account.mycenter.activity.MyBalanceActivity;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.logistics.activity.LogisticsConfirmActivity;
import com.aldalor.netauction.othercarsource.OtherCarSourceOrderActivity;
import com.aldalor.netauction.pay.activity.PayActivity;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.pay.activity.SelectBankActivity;
import com.aldalor.netauction.pay.model.WXPayParameter;
import com.aldalor.netauction.pay.model.WXPayReponse;
import com.aldalor.netauction.pay.model.WXPaySyncParameter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信支付控制器<br>
 */
public class WxPayController extends BaseUserContext {
    /**
     * Log tag for the checkArgs and sendReq outcomes.
     */
    public static final String TAG = "bjf";


    /**
     * Order fields are normally filled from the Bundle made by createArguments. totalAmount is
     * kept as a string and sent unchanged.
     */
    private String body;
    private int goodsKind;
    private int payKind;
    private String subject;
    private String totalAmount;
    private PayOrderRequest<?> payInfos;

    /**
     * Created again by every launchWxPay.
     */
    private IWXAPI wxApi;
    private transient LocalBroadcastHelper broadcaster;

    /**
     * Field initializers run before this body, so payResultReceiver already exists when it is
     * registered here. Each instance registers one receiver, which onDetach removes.
     */
    public WxPayController(Context context, Activity activity) {
        super(context, activity);

        broadcaster = LocalBroadcastHelper.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_wxpay_result");
        broadcaster.register(payResultReceiver, filter);
    }

    /**
     * Reads the keys written by createArguments. An absent key leaves a string null or an int 0,
     * and a null Bundle leaves every order field at its default.
     */
    public WxPayController(Activity activity, Bundle arguments) {
        this(activity, activity);

        setContext(activity);

        if (arguments != null) {
            body = arguments.getString("body");
            goodsKind = arguments.getInt("goodsKind");
            payKind = arguments.getInt("payKind");
            subject = arguments.getString("subject");
            totalAmount = arguments.getString("totalAmount");
            payInfos = (PayOrderRequest<?>) arguments.getSerializable("payInfos");
        }
    }


    /**
     * Stored through string concatenation: 12.5 becomes "12.5" and 100 becomes "100.0".
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount + "";
    }


    /**
     * 创建控制器的初始化参数。<br>
     *
     * @param body         商品描述
     * @param goodsKind    商品类型
     * @param payKind      支付类型
     * @param subject      商品名称
     * @param totalAmount  商品总价
     * @param payOrderInfo 支付明细
     */
    public static Bundle createArguments(String body, int goodsKind, int payKind, String subject, String totalAmount, PayOrderRequest<?> payOrderInfo) {
        // These key names must match the ones the Bundle constructor reads, or those fields arrive
        // as null or 0.
        Bundle arguments = new Bundle();

        arguments.putString("body", body);
        arguments.putInt("goodsKind", goodsKind);
        arguments.putString("subject", subject);
        arguments.putInt("payKind", payKind);
        arguments.putString("totalAmount", totalAmount);
        arguments.putSerializable("payInfos", payOrderInfo);

        return arguments;
    }

    /**
     * 发起支付请求
     */
    public void pay(final RequestCallback callback) {
        // The caller's class name tags the request. The wrapper passes finish, errors and the raw
        // Result on to the caller, while the result-code branching stays here.
        BuyerApi.getInstance().generateWXAppPayInfo(context.getClass().getName(), buildParameter(), new RequestCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((Result<WXPayReponse>) response);
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(Throwable error, int requestCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(error, requestCode, errorMsg);
                }
            }

            public void handleResult(Result<WXPayReponse> result) {
                // The caller hears of every result before any SDK launch or alert.
                if (callback != null) {
                    callback.onSuccess(result);
                }

                if (0 == result.getResultCode()) {
                    WXPayReponse data = result.getResultData();
                    // Code 0 with no data ends in a toast and no launch.
                    if (data == null) {
                        ToastHelper.showToast("返回数据为空", activity);
                        return;
                    }

                    launchWxPay(data);
                } else if (result.getResultCode() == 81001 || result.getResultCode() == 81002) {
                    // payKind 0 picks impove_info_pay_car; any other value picks
                    // impove_info_pay_margin.
                    int labelId = payKind == 0 ? R.string.impove_info_pay_car : R.string.impove_info_pay_margin;
                    AppUtils.showAlert(activity, "重要提示", activity.getResources().getString(labelId));
                } else {
                    AppUtils.showResultError(result, activity);
                }
            }
        });
    }

    /**
     * Public, and in debug builds with payTestAmount on it overwrites totalAmount, so calling it
     * changes the field for later calls. payKind goes out as a string, for example 3 becomes "3".
     */
    public WXPayParameter buildParameter() {
        if (AppConfig.isDebug && AppConfig.payTestAmount) {
            totalAmount = AppConfig.aliWxTestAmount + "";
        }

        WXPayParameter param = new WXPayParameter();

        param.setBuyerId(AppUtils.getUserInfo(activity).getUserId() + "");
        param.setBody(body);
        param.setSubject(subject);
        param.setTotalAmount(totalAmount);
        param.setGoodsKind(goodsKind);
        param.setPayKind(payKind + "");
        param.setPayInfos(payInfos);

        return param;
    }

    /**
     * 启动微信支付
     */
    private void launchWxPay(WXPayReponse data) {
        if (data == null) {
            return;
        }

        // Created without an app id, then registered with the appid the server returned for this
        // order.
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp(data.getAppid());

        PayReq req = new PayReq();
        req.appId = data.getAppid();
        // Static fields on WXPayEntryActivity carry the app id and trade number beyond this
        // controller, and the next launch overwrites them.
        WXPayEntryActivity.appId = data.getAppid();
        WXPayEntryActivity.orderNo = data.getTradeNo();

        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayId();
        req.packageValue = data.getPackageX();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();

        // The checkArgs result is only logged; sendReq runs whatever it returns, and its result is
        // also only logged.
        boolean validResult = req.checkArgs();
        Logger.debug(TAG, "checkArgs ->" + validResult);
        boolean reqResult = wxApi.sendReq(req);
        Logger.debug(TAG, "sendReq ->" + reqResult);
    }

    /**
     * 接收微信支付结果广播并处理<br>
     */

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // Only broadcast_wxpay_result is handled, which is the single action in the
            // constructor's filter.
            final String intentAction = intent.getAction();
            switch (intentAction) {
                case "broadcast_wxpay_result": {
                    // A missing extra under this exact key yields null, and onSyncResult then
                    // returns without acting.
                    WXPaySyncParameter paySyncParameter = (WXPaySyncParameter) intent.getSerializableExtra("wXpaySyncParameter");
                    onSyncResult(paySyncParameter);
                    break;
                }

            }
        }
    };


    private void onSyncResult(WXPaySyncParameter paySyncParameter) {
        if (paySyncParameter == null) {
            return;
        }

        // Code "0" means success; null or any other code, for example "-2", means failure.
        boolean success = TextUtils.equals("0", paySyncParameter.getCode());

        // payKind 24 or 26 only rebroadcasts the result, with no server report or dialog. Other
        // kinds report first and show the dialog; failure is broadcast at once, while success
        // waits for the dialog button.
        if (!shouldSync()) {
            broadcastPayResult(success);
        } else {
            reportSyncResult(paySyncParameter);

            showPayResultDialog(success);

            if (!success) {
                broadcastPayResult(false);
            }

        }

        HashMap<String, String> params = new HashMap<>();
        params.put("支付业务", subject);
        // Tracking runs after the result is handled, for both the sync and the non-sync kinds.
        if (success) {
            AppUtils.trackEvent(PreferenceKeys.Event.PAY_SUCCESS, "支付宝支付");
        } else {
            params.put("失败原因", paySyncParameter.getMsg());
            AppUtils.trackEvent(PreferenceKeys.Event.PAY_FAIL, "支付宝支付");
        }

    }


    /**
     * 支付类型不是 24、26 时, 需要向服务端同步支付结果
     */
    private boolean shouldSync() {
        // Example: payKind 24 or 26 gives false, and payKind 1 gives true.
        return payKind != 24 && payKind != 26;
    }

    /**
     * Every pay_success or pay_fail intent carries payKind, so listeners can tell which payment it
     * concerns.
     */
    private void broadcastPayResult(boolean success) {
        Intent payResultIntent = new Intent(success ? "pay_success" : "pay_fail");
        payResultIntent.putExtra("payKind", payKind);
        broadcaster.send(payResultIntent);
    }

    /**
     * Reports the SDK result to the server. The response, error and finish are ignored, so the
     * dialog shown right after it does not wait for the report.
     */
    private void reportSyncResult(WXPaySyncParameter paySyncParameter) {
        if (paySyncParameter == null) {
            return;
        }
        BuyerApi.getInstance().syncWXAppPayResult(activity.getClass().getSimpleName(), paySyncParameter, new RequestCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((Result) response);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(Throwable error, int requestCode, String errorMsg) {

            }

            public void handleResult(Result result) {
            }
        });
    }

    /**
     * The message and the button label are both font-tagged HTML strings. Only a tap after success
     * broadcasts and closes the pages, because onSyncResult has already broadcast failure.
     */
    private void showPayResultDialog(boolean success) {
        String desc = success ? "<font color='#0069BF'>支付成功</font>" : "<font color=red>支付失败</font>";
        String okLabel = "<font color='#278BDD'>" + (success ? "确认" : "重新支付") + "</font>";

        AppDialog.showRightCloseDialog(getContext(), "提示", desc, null,
                okLabel, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        if (success) {
                            broadcastPayResult(true);
                            finishPayPages();
                        }
                    }
                }, null, !success, true);

    }

    /**
     * Closes the payment-flow activities by class, including PayActivity and SelectBankActivity,
     * which the QPOS flow does not close.
     */
    private void finishPayPages() {
        AppUtils.finishActivity(PayActivity.class);
        AppUtils.finishActivity(PayMethodActivity.class);
        AppUtils.finishActivity(SelectBankActivity.class);
        AppUtils.finishActivity(MyBalanceActivity.class);
        AppUtils.finishActivity(ChargeBalanceActivity.class);
        AppUtils.finishActivity(LogisticsConfirmActivity.class);
        AppUtils.finishActivity(OtherCarSourceOrderActivity.class);
    }


    @Override
    public void setActivity(Activity activity) {
        // Replaces broadcaster together with the base class's activity, so later broadcasts go
        // through the new activity's helper.
        super.setActivity(activity);
        broadcaster = LocalBroadcastHelper.getInstance(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Removes the receiver added in the constructor; until this runs, the controller keeps
        // reacting to broadcast_wxpay_result.
        broadcaster.unregister(payResultReceiver);
    }


}
