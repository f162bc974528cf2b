/*
 * Drives a payment through an external QPOS app. pay() checks the amount, sends the order built by
 * buildParameter to BuyerApi.createSimplePay, and on result code 0 keeps the returned payId and
 * starts the QPOS activity for a result with request code 101. onPayResult takes the outcome code
 * and shows a success or failure dialog. It also reports the outcome through doReceiveNotify and
 * broadcasts pay_success or pay_fail with payKind over LocalBroadcastHelper. hostActivity and
 * broadcaster are used by every step, and setActivity replaces them together.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.activity.ChargeBalanceActivity;
import com.aldalor.netauction.account.mycenter.activity.MyBalanceActivity;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.logistics.activity.LogisticsConfirmActivity;
import com.aldalor.netauction.othercarsource.OtherCarSourceOrderActivity;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.pay.model.QPOS;
import com.aldalor.netauction.pay.model.QPOSParamter;

/**
 * QPOS 支付控制器
 */
public class QposPayController extends BaseUserContext {

    /**
     * Launches the QPOS app, owns every dialog, and its class name tags the API requests;
     * setActivity replaces it.
     */
    private Activity hostActivity;
    private String carId;
    private String goodsName;
    private double totalAmount;
    private int payKind;
    private int useBalance;
    private PayOrderRequest<?> payInfos; // 支付明细
    /**
     * Set only from a successful createSimplePay response; onPayResult falls back to it when its
     * own payId argument is empty.
     */
    private String payId; // 业务返回的外部订单号, 用于本地回调
    /**
     * Transient, so it is not written if the controller is serialized; setActivity fetches it
     * again.
     */
    private transient LocalBroadcastHelper broadcaster;
    private int useBuyerGold;


    /**
     * Passes hostActivity as both base-constructor arguments. Nothing is sent until pay() runs,
     * and payInfos stays null unless setPayInfos is called first.
     */
    public QposPayController(Activity hostActivity, String carId, String goodsName, double totalAmount, int payKind, int useBalance, int useBuyerGold) {
        super(hostActivity, hostActivity);
        this.hostActivity = hostActivity;
        this.carId = carId;
        this.goodsName = goodsName;
        this.totalAmount = totalAmount;
        this.payKind = payKind;
        this.useBalance = useBalance;
        broadcaster = LocalBroadcastHelper.getInstance(hostActivity);
        this.useBuyerGold = useBuyerGold;
    }


    /**
     * Takes effect on the next pay(), because both the minimum-amount check and buildParameter
     * read this field.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPayInfos(PayOrderRequest<?> payInfos) {
        this.payInfos = payInfos;
    }

    /**
     * Keeps hostActivity and broadcaster in step with the base class's activity, so later dialogs
     * and broadcasts use the new activity.
     */
    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        this.hostActivity = activity;
        broadcaster = LocalBroadcastHelper.getInstance(activity);
    }

    /**
     * Copies the controller's fields into a fresh QPOSParamter. The buyer id comes from the
     * logged-in user, and numeric fields are sent as strings: payKind 1 becomes "1" and
     * totalAmount 50.0 becomes "50.0".
     */
    private QPOSParamter buildParameter() {
        // In debug builds with payTestAmount on, the field itself is overwritten, so the test
        // amount stays for later calls. This runs after pay() has already checked the minimum.
        if (AppConfig.isDebug && AppConfig.payTestAmount) {
            totalAmount = AppConfig.qposTestAmount;
        }

        QPOSParamter paramter = new QPOSParamter();

        paramter.setAppCode(AppConfig.getSignKey());
        paramter.setBuyerId(AppUtils.getUserInfo(hostActivity).getUserId() + "");
        paramter.setGoodsName(goodsName);
        paramter.setCarId(carId);
        paramter.setPayKind(String.valueOf(payKind));
        paramter.setTotalAmt(String.valueOf(totalAmount));
        paramter.setUseBalance(useBalance);
        paramter.setUseBuyerGold(useBuyerGold);

        paramter.setPayInfos(payInfos);

        return paramter;
    }

    /**
     * Starts the QPOS app by explicit package and activity name, passing the order data the server
     * returned. If that package is not installed, a download dialog is offered instead.
     */
    private void payWithQpos(QPOS qpos) {
        final Activity activity = hostActivity;

        if (AppUtils.isAppInstalled(activity, "net.cyrabex.king.android")) {
            Intent tended = new Intent();
            final String pkg = "net.cyrabex.king.android";
            final String clazz = "net.cyrabex.king.android.function.tradecloud.activity.QfTradeCloudActivity";
            tended.setClassName(pkg, clazz);
            Bundle bundle = new Bundle();
            bundle.putString("app_code", AppConfig.getSignKey());             //商户号
            bundle.putString("pay_order_create", qpos.getCreateUserId()); //云收银台创建人
            bundle.putString("pay_order_id", qpos.getOrderId());    //QPOS sdk 服务端创建订单号
            bundle.putString("platform", "2"); //平台补充说明
            bundle.putString("qf_token", qpos.getQfToken());     //从服务端获取的第一个token值
            bundle.putString("timestamp", System.currentTimeMillis() + "");//时间戳
            bundle.putString("token", qpos.getToken());   //QPOS sdk 通行证
            bundle.putString("mobile", qpos.getMobile());   //商户手机号
            // handleResult stores payId just before calling this method, so it belongs to the same
            // order as qpos.
            bundle.putString("out_sn", payId);//外部订单号
            // The outcome returns to the host activity's onActivityResult under request code 101,
            // not to this controller.
            tended.putExtras(bundle);
            //forResult+requestCode:101
            activity.startActivityForResult(tended, 101);
        } else {
            // Missing package: the uninstall_qpos_desc text goes into a two-button dialog. The
            // first button opens a download page in the browser, and the second has no listener
            // and only closes.
            String sublabel = activity.getResources().getString(R.string.uninstall_qpos_desc);
            TextView sublabelTv = AppDialog.createContentTextView(hostActivity, 10, 0, 10, 0);
            sublabelTv.setText(sublabel);

            AppDialog.showCustomTwoButtonDialog(hostActivity, "温馨提示", sublabelTv,
                    R.drawable.ic_btn_bg_blue, R.drawable.ic_btn_bg_gray,
                    "免费下载", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            Uri uri = Uri.parse("http://m.cyrabex.com/");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                    }, null, null);
        }

    }

    /**
     * The caller's callback receives finish, errors and the raw Result. Branching on the result
     * code happens here.
     */
    public void pay(final RequestCallback callback) {
        // Example: 9.99 shows the tip and sends nothing, while 10.0 goes on to the request.
        if (totalAmount < 10) {
            showMinAmountTip();
            return;
        }
        BuyerApi.getInstance().createSimplePay(hostActivity.getClass().getName(), buildParameter(), new RequestCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((Result<QPOS>) response);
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

            public void handleResult(Result<QPOS> result) {
                // The caller hears of every result before any app launch or alert.
                if (callback != null) {
                    callback.onSuccess(result);
                }

                // Code 0 carries a QPOS with the order id, tokens and payId needed to start the
                // app.
                if (0 == result.getResultCode()) {
                    QPOS qpos = result.getResultData();

                    payId = qpos.getPayId();

                    payWithQpos(qpos);

                } else if (result.getResultCode() == 81001
                        || result.getResultCode() == 81002) {
                    // payKind 0 picks impove_info_pay_car; any other value picks
                    // impove_info_pay_margin.
                    int labelId = payKind == 0 ? R.string.impove_info_pay_car : R.string.impove_info_pay_margin;
                    AppUtils.showAlert(hostActivity, "重要提示", hostActivity.getResources().getString(labelId));
                } else {
                    // Any other code goes to the shared error display.
                    AppUtils.showResultError(result, hostActivity);
                }
            }
        });
    }


    /**
     * 显示 QPOS 支付结果, 并向服务端上报结果<br>
     */
    public void onPayResult(final String payId, final String code) {
        // A null code, or any code other than "0000", counts as failure, because equals is called
        // on the literal.
        final boolean success = "0000".equals(code);

        String message = success ? "<font color='#0069BF'>支付成功</font>" : "<font color=red>支付失败</font>";
        String okLabel = success ? "确认" : "重新支付";

        // On success, pay_success is broadcast and the payment pages close only when the user taps
        // the button. Failure is broadcast at once below, and tapping 重新支付 just dismisses the
        // dialog.
        AppUtils.showDialog("提示", message, okLabel, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (success) {
                    Intent intent = new Intent("pay_success");
                    intent.putExtra("payKind", payKind);
                    broadcaster.send(intent);

                    finishPayPages();
                }
            }
        }, null, hostActivity);

        if (success) {
            // Reports 0 for success and -1 for failure, with the raw code as the message. An empty
            // payId argument is replaced by the one stored from createSimplePay.
            reportPayResult(TextUtils.isEmpty(payId) ? this.payId : payId, 0, code);
        } else {
            reportPayResult(TextUtils.isEmpty(payId) ? this.payId : payId, -1, code);

            Intent intent = new Intent("pay_fail");
            intent.putExtra("payKind", payKind);
            broadcaster.send(intent);
        }

    }

    /**
     * Sends the outcome to the server. The response, errors and finish are all ignored, so the
     * dialog and broadcasts neither wait for nor depend on it.
     */
    private void reportPayResult(String payUuid, int resultCode,String msg) {
        BuyerApi.getInstance().doReceiveNotify(hostActivity.getClass().getSimpleName(), payUuid, resultCode,msg, new RequestCallback() {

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
     * Closes, by class, the activities that lead into a payment; it is reached only from a
     * confirmed success.
     */
    private void finishPayPages() {
        AppUtils.finishActivity(PayMethodActivity.class);
        AppUtils.finishActivity(MyBalanceActivity.class);
        AppUtils.finishActivity(ChargeBalanceActivity.class);
        AppUtils.finishActivity(LogisticsConfirmActivity.class);
        AppUtils.finishActivity(OtherCarSourceOrderActivity.class);
    }


    /**
     * Public, so callers can show the same under-10 notice. The text is wrapped in a black font
     * tag and rendered through Html.fromHtml.
     */
    public void showMinAmountTip() {
        String tip = "QPOS不支持小于10元的支付";
        tip = "<font color=black>" + tip + "</font>";

        TextView tipView = AppDialog.createContentTextView(hostActivity, 10, 0, 10, 10);
        tipView.setText(Html.fromHtml(tip));
        AppDialog.showViewDialog(hostActivity, true, "温馨提示", tipView, "我知道了", null);
    }


}
