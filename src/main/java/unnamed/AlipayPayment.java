/*
 * Starts an Alipay payment and handles its outcome. pay() asks the backend for signed order info
 * through BuyerApi. It then runs the blocking Alipay SDK PayTask on a TaskExecutor thread and
 * passes the result map to a main-looper Handler. The handler builds a sync parameter, and
 * handlePayResult shows a dialog, sends a local broadcast, reports success to the backend and
 * tracks the event. outTradeNo is written in the pay callback and read later when the sync
 * parameter is built. setTotalAmount and setPayOrderRequest must be called before pay(), because
 * buildPayParamter reads these fields at request time.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.activity.ChargeBalanceActivity;
import com.aldalor.netauction.account.mycenter.activity.MyBalanceActivity;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.logistics.activity.LogisticsConfirmActivity;
import com.aldalor.netauction.othercarsource.OtherCarSourceOrderActivity;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.pay.model.AlipayParamter;
import com.aldalor.netauction.pay.model.AlipayReponse;
import com.aldalor.netauction.pay.model.AlipaySyncParamter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持 保证金支付和整车支付逻辑
 */
public class AlipayPayment extends BaseUserContext {

    private String carId;
    private String subject;
    /**
     * Sent as String.valueOf(double), so 1500 becomes "1500.0". In debug test mode
     * buildPayParamter overwrites this field itself, so the test amount stays for later calls too.
     */
    private double totalAmount;
    /**
     * Chooses behaviour later on. 0 picks the car tip text for codes 81001/81002, any other value
     * picks the margin text, and 24 takes the broadcast-only result path. The value is also sent
     * as the broadcast extra "payKind".
     */
    private int payKind = 0;
    private PayOrderRequest<?> payOrderRequest;
    private Activity hostActivity;
    private int useBalance;
    private int useBuyerGold;
    private int goodsKind;
    /**
     * Bound to the current host activity. setActivity fetches it again, so it follows the activity
     * swap.
     */
    private transient LocalBroadcastHelper broadcaster;
    /**
     * Order number from the backend's pay-info response. buildSyncParamter uses it unless the SDK
     * result carries a non-empty out_trade_no of its own.
     */
    private String outTradeNo;

    public AlipayPayment(Activity activity, String carId, String subject, double amount, int payKind,
                         int useAccountAmount, int useBuyerGold, int goodsKind) {
        // The same activity is given to both super arguments.
        super(activity, activity);
        this.hostActivity = activity;
        this.carId = carId;
        this.subject = subject;
        this.totalAmount = amount;
        this.payKind = payKind;
        this.useBalance = useAccountAmount;
        this.broadcaster = LocalBroadcastHelper.getInstance(activity);

        this.useBuyerGold = useBuyerGold;
        this.goodsKind = goodsKind;
    }

    public void setTotalAmount(double amount) {
        this.totalAmount = amount;
    }

    public void setPayOrderRequest(PayOrderRequest<?> req) {
        this.payOrderRequest = req;
    }

    @Override
    public void setActivity(Activity activity) {
        // hostActivity and the broadcaster are replaced together, so later toasts, dialogs,
        // PayTask and broadcasts all use the new activity.
        super.setActivity(activity);
        this.hostActivity = activity;
        this.broadcaster = LocalBroadcastHelper.getInstance(activity);
    }

    /**
     * The callback may be null. It sees only the network request for pay info. The payment outcome
     * itself is reported through the dialog and broadcasts, never through this callback.
     */
    public void pay(final RequestCallback callback) {
        BuyerApi.getInstance().generatePayInfoSDK(hostActivity.getClass().getName(), buildPayParamter(), new RequestCallback() {

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object response) {
                Result<AlipayReponse> result = (Result<AlipayReponse>) response;
                if (callback != null) {
                    // The caller gets the result before the code is checked, so non-zero result
                    // codes reach it too.
                    callback.onSuccess(result);
                }
                if (result.getResultCode() == 0) {
                    AlipayReponse reponse = result.getResultData();
                    if (reponse == null) {
                        ToastHelper.showToast("返回数据为空", hostActivity);
                        return;
                    }
                    String orderInfo = reponse.getAlipaySendInfo();
                    if (TextUtils.isEmpty(orderInfo)) {
                        ToastHelper.showToast("返回订单信息为空", hostActivity);
                        return;
                    }
                    // Stored before the SDK task starts, so the handler can read it when it builds
                    // the sync parameter.
                    AlipayPayment.this.outTradeNo = reponse.getOutTradeNo();
                    startAlipayTask(orderInfo);
                } else if (result.getResultCode() == 81001 || result.getResultCode() == 81002) {
                    int tipMsgLabel = payKind == 0 ? R.string.impove_info_pay_car : R.string.impove_info_pay_margin;
                    AppUtils.showTipDialog(hostActivity, "重要提示", hostActivity.getResources().getString(tipMsgLabel));
                } else
                    AppUtils.handleFailedResult(result, hostActivity);
            }

            @Override
            public void onError(Throwable t, int code, String msg) {
                if (callback != null) {
                    callback.onError(t, code, msg);
                }
            }
        });
    }

    /**
     * Reads all fields at call time, so setters called after pay() have no effect on the request
     * already sent. payKind goes out as a string, while goodsKind, useBalance and useBuyerGold
     * stay ints.
     */
    private AlipayParamter buildPayParamter() {
        if (AppConfig.isDebug && AppConfig.payTestAmount) {
            totalAmount = AppConfig.aliWxTestAmount;
        }
        AlipayParamter parameter = new AlipayParamter();
        // The empty-string prefix turns the user id into its decimal string.
        parameter.setBuyerId("" + AppUtils.getUserInfo(hostActivity).getUserId());
        parameter.setBody(subject);
        parameter.setSubject(subject);
        parameter.setCarId(carId);
        parameter.setPayKind(String.valueOf(payKind));
        parameter.setTotalAmount(String.valueOf(totalAmount));

        parameter.setGoodsKind(goodsKind);
        parameter.setUseBalance(useBalance);
        parameter.setUseBuyerGold(useBuyerGold);
        parameter.setPayInfos(payOrderRequest);
        return parameter;
    }

    /**
     * payV2 blocks until the SDK returns, so it runs off the main thread. The result map goes back
     * through payHandler because the dialog and broadcasts that follow need the main thread.
     */
    private void startAlipayTask(final String info) {
        Logger.log("msp", "info=" + info);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(hostActivity);
                Map<String, String> result = alipay.payV2(info, true);
                Logger.log("msp", "result=" + result.toString());

                Message msg = new Message();
                // what = 1 is the only case payHandler acts on. Any other value falls to the
                // default and is dropped.
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created on the main looper, so handleMessage runs on the UI thread whatever thread sends to
     * it.
     */
    private Handler payHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // result of the Alipay SDK pay call
                case 1: {
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultInfo = payResult.getResultStatus();
                    String resultStatus = resultInfo;
                    // 判断resultStatus 为“9000”则代表支付成功
                    boolean success = TextUtils.equals(resultStatus, "9000");
                    handlePayResult(buildSyncParamter(payResult), resultStatus);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * For kinds other than 24, a failure broadcasts pay_fail at once. A success waits to broadcast
     * pay_success until the user taps the dialog button, and it is also synced to the backend with
     * request kind 0. Event tracking runs for every kind.
     */
    private void handlePayResult(AlipaySyncParamter paramter, String rstStatus) {
        // 判断resultStatus 为“9000”则代表支付成功
        boolean success = TextUtils.equals(rstStatus, "9000");

        // this pay kind only broadcasts the result
        if (payKind == 24) {
            sendPayResultBroadcast(success);
        } else {
            showPayResultDialog(success);
            if (success) {
                syncPayResult(paramter, 0, rstStatus);
            } else {
                sendPayResultBroadcast(false);
            }
        }

        // 事件统计
        HashMap<String, String> map = new HashMap<>();
        map.put("支付业务", subject);
        if (success) {
            AppUtils.trackEvent(PreferenceKeys.Event.PAY_SUCCESS, "支付宝支付");
        } else {
            map.put("失败原因", rstStatus);
            AppUtils.trackEvent(PreferenceKeys.Event.PAY_FAIL, "支付宝支付");
        }
    }

    private void sendPayResultBroadcast(boolean success) {
        // The action is "pay_success" or "pay_fail". The payKind extra lets receivers tell which
        // payment finished.
        Intent intent = new Intent(success ? "pay_success" : "pay_fail");
        intent.putExtra("payKind", payKind);
        broadcaster.sendBroadcast(intent);
    }

    private void showPayResultDialog(final boolean success) {
        // The texts are HTML font markup for the dialog. Success shows a confirm label, failure a
        // pay-again label.
        final String content = success ? "<font color='#0069BF'>支付成功</font>" : "<font color=red>支付失败</font>";
        String cancel = success ? "确认" : "重新支付";
        cancel = "<font color='#278BDD'>" + cancel + "</font>";
        AppDialog.showRightCloseDialog(getContext(), "提示", content, null, cancel, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v); // 记录点击事件
                // Only a success click does anything: it broadcasts success, then closes the
                // payment screens. A failure click only logs the click.
                if (success) {
                    sendPayResultBroadcast(true);
                    finishPayPages(); // 关闭关联的支付界面
                }
            }
        }, null, !success, true);
    }

    /**
     * Reports the SDK result to the backend. The callback does nothing with the response or
     * errors, so the flow on screen never waits for or depends on this call.
     */
    private void syncPayResult(AlipaySyncParamter paramter, int payRequestKind, String resultCode) {
        BuyerApi.getInstance().syncAppPayResult(hostActivity.getClass().getSimpleName(), paramter, payRequestKind, resultCode, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                @SuppressWarnings("unchecked")
                Result<String> result = (Result<String>) response;
            }

            @Override
            public void onError(Throwable t, int code, String msg) {
            }
        });
    }

    /**
     * Closes each listed activity by class, so every screen of the payment flow is dismissed
     * together after success.
     */
    private void finishPayPages() {
        // 关闭关联的支付界面
        AppUtils.finishActivity(PayMethodActivity.class);
        AppUtils.finishActivity(MyBalanceActivity.class);
        AppUtils.finishActivity(ChargeBalanceActivity.class);
        AppUtils.finishActivity(LogisticsConfirmActivity.class);
        AppUtils.finishActivity(OtherCarSourceOrderActivity.class);
    }

    /**
     * A null payResult gives an empty parameter. Otherwise status, memo and the stored outTradeNo
     * are set first, so they survive even if the result JSON fails to parse.
     */
    private AlipaySyncParamter buildSyncParamter(AlipayResult payResult) {
        AlipaySyncParamter paramter = new AlipaySyncParamter();
        if (payResult != null) {
            String content = payResult.getResult();
            String status = payResult.getResultStatus();
            String memo = payResult.getMemo();
            paramter.setResultStatus(status);
            paramter.setMemo(memo);
            paramter.setOut_trade_no(outTradeNo);
            try {
                // The content is expected to be a JSON object holding a nested response object
                // plus top-level sign and sign_type. Malformed content throws JSONException, which
                // is caught below, and then those later fields stay unset.
                JSONObject json = new JSONObject(content);
                String key = "alipay_trade_app_pay_response";
                // optString yields "" rather than null for a missing key, so an empty value is
                // skipped here.
                String appPaySdkResult = json.optString(key);
                if (!TextUtils.isEmpty(appPaySdkResult)) {
                    // optString returns the nested object's text form, which is parsed again here
                    // to read its fields.
                    JSONObject sdkResult = new JSONObject(appPaySdkResult);
                    paramter.setCharset(sdkResult.optString("charset"));
                    paramter.setCode(sdkResult.optString("code"));
                    paramter.setMsg(sdkResult.optString("msg"));
                    String orderCode = sdkResult.optString("out_trade_no");
                    // The SDK's order number replaces the backend one only when it is non-empty,
                    // so an empty value keeps outTradeNo.
                    if (!TextUtils.isEmpty(orderCode)) {
                        paramter.setOut_trade_no(orderCode);
                    }
                    paramter.setSeller_id(sdkResult.optString("seller_id"));
                    paramter.setTimestamp(sdkResult.optString("timestamp"));
                    paramter.setTotal_amount(sdkResult.optString("total_amount"));
                    paramter.setTrade_no(sdkResult.optString("trade_no"));
                    paramter.setApp_id(sdkResult.optString("app_id"));
                }
                paramter.setSign(json.optString("sign"));
                paramter.setSign_type(json.optString("sign_type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return paramter;
    }

}
