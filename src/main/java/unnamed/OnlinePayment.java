/*
 * Runs a card payment through a gateway SDK. queryAgreements loads the user's agreement cards and
 * attaches logos, and startPayment opens the add-card or pay screen. payByCard turns a card and
 * this object's order fields into a PayParam, sends a pay-apply request, and on success passes the
 * returned order as JSON to MobileSecurePayer, which answers through the caller's Handler.
 * handlePayResult reads the gateway's JSON: payKind 24 only gets a broadcast, while other kinds
 * also get a dialog and a server sync. Both paths then log an analytics event. payOrderRequest is
 * copied into PayParam as is, so it should be set before buildPayParam runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.activity.ChargeBalanceActivity;
import com.aldalor.netauction.account.mycenter.activity.MyBalanceActivity;
import com.aldalor.netauction.core.model.Bank;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.logistics.activity.LogisticsConfirmActivity;
import com.aldalor.netauction.othercarsource.OtherCarSourceOrderActivity;
import com.aldalor.netauction.pay.activity.AddBankCardActivity;
import com.aldalor.netauction.pay.activity.PayActivity;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.pay.activity.SelectBankActivity;
import com.aldalor.netauction.pay.model.Agreement;
import com.aldalor.netauction.pay.model.BankCard;
import com.aldalor.netauction.pay.model.PayOrder;
import com.aldalor.netauction.pay.model.PayParam;
import com.aldalor.netauction.pay.utils.BaseHelper;
import com.aldalor.netauction.pay.utils.MobileSecurePayer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OnlinePayment extends BaseUserContext {
    private String                  carId;
    private String                  goodsName;
    private double                  payMoney;
    private int                     payKind;
    private String                  busiPartner;
    private String                  extraData;
    private int                     useBalance;
    private int                     useBuyerGold;
    private List<BankCard>          bankCards;
    /**
     * Null unless setPayOrderRequest is called; it becomes the pay-infos field of each PayParam.
     */
    private PayOrderRequest<?>      payOrderRequest;
    /**
     * Transient and tied to the activity; setActivity replaces it.
     */
    private transient LocalBroadcastHelper broadcaster;

    /**
     * Set both from the pay-apply response and from no_order in the gateway reply; used when
     * syncing the result with the server.
     */
    private String orderNo;

    public OnlinePayment(Activity activity, String carId, String goodsName, double payMoney, int payKind,
                         String busiPartner, String extraData, int useBalance, int useBuyerGold) {
        // The activity is used as both the context and the activity.
        this(activity, activity);
        setContext(activity);
        this.carId = carId;
        this.goodsName = goodsName;
        this.payMoney = payMoney;
        this.payKind = payKind;
        this.payKind = payKind;
        this.busiPartner = busiPartner;
        this.extraData = extraData;
        this.useBalance = useBalance;
        this.useBuyerGold = useBuyerGold;

        init();
    }

    private void init() {
    }

    public OnlinePayment(Context context, Activity activity) {
        super(context, activity);
        broadcaster = LocalBroadcastHelper.getInstance(activity);
        init();
    }

    public void setPayOrderRequest(PayOrderRequest<?> payOrderRequest) {
        this.payOrderRequest = payOrderRequest;
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Keeps broadcasts on the current activity's helper, and restores it after
        // deserialization.
        broadcaster = LocalBroadcastHelper.getInstance(activity);
    }

    public void queryAgreements(RequestCallback callback) {
        // Requests the first page with fixed paging values and the current user's id as a string.
        fetchAgreements(callback, "0", "D", "1", "" + AppUtils.getCurrentUser(context).getUserId());
    }

    private void fetchAgreements(final RequestCallback callback, String rstart, String rlimit, String page, String userId) {
        BuyerApi.getInstance().queryBankcardList(context.getClass().getName(), rstart, rlimit, page, userId,
                new RequestCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result<Agreement>) response);
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    public void handleResult(Result<Agreement> response) {
                        // Code 0 replaces bankCards with the agreement list and attaches logos.
                        // Code 3007 skips the error handler, and any other non-zero code goes to
                        // it. The caller's onSuccess runs in every case.
                        if (response.getResultCode() == 0) {
                            Agreement agreement = response.getResultData();
                            bankCards = agreement.getAgreementList();
                            // 将银行logo与银行卡对应起来
                            attachBankLogos(bankCards, AppUtils.getBankList(activity));
                        } else if (response.getResultCode() != 3007){
                            AppUtils.handleResultError(response, activity, false);
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorType, String errorMsg) {
                        if (callback != null) {
                            callback.onFailure(error, errorType, errorMsg);
                        }
                    }

                });
    }

    /**
     * 将银行logo与银行卡对应起来
     */
    private void attachBankLogos(List<BankCard> cards, List<Bank> banks) {
        // Changes the cards in place, giving each one a matched logo or an empty string.
        for (int i = 0; i < cards.size(); i++) {
            BankCard card = cards.get(i);
            card.setLogo(findBankLogo(banks, card.getBankCode()));
        }
    }

    /**
     * The first bank with an equal code wins, and a null card code always yields "".
     */
    private String findBankLogo(List<Bank> banks, String bankCode) {
        for (Bank bank : banks) {
            if (bankCode == null) {
                continue;
            }
            if (bankCode.equals(bank.getBankcode())) {
                return bank.getLogo();
            }
        }
        return "";
    }

    /**
     * 开始支付
     */
    public void startPayment() {
        // Same choice as in the other payment class, but through this gateway's add-card and pay
        // screens, starting at card index 0.
        if (bankCards == null || bankCards.size() == 0) {
            // 新增银行卡
            AddBankCardActivity.startWithLlPresenter(activity, true, this);
        } else {
            PayActivity.startWithLlPay(activity, this, 0);
        }
    }


    /**
     * Matches by bank code, unlike the abbreviation match used for the other gateway.
     */
    public boolean isBankSupported(BankCard bankCard, List<Bank> banks) {
        for (Bank bank : banks) {
            if (bankCard != null && bankCard.getBankCode() != null
                    && (bankCard.getBankCode().equals(bank.getBankcode()))) {
                return true;
            }
        }
        return false;
    }

    public void payByCard(final RequestCallback callback, final Handler handler, BankCard bankCard) {
        // A null card gives no PayParam, and then no request is sent and the callback is never
        // called.
        PayParam payParam = buildPayParam(bankCard);
        if (payParam == null) {
            return;
        }

        BuyerApi.getInstance().addPayApply(context.getClass().getName(), payParam,
                new RequestCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result<PayOrder>) response);
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorType, String errorMsg) {
                        if (callback != null) {
                            callback.onFailure(error, errorType, errorMsg);
                        }
                    }

                    // 请求结果
                    public void handleResult(Result<PayOrder> response) {
                        if (response.getResultCode() == 0) {
                            // 拉取支付接口
                            PayOrder payOrder = response.getResultData();
                            // The order number is kept so the result can later be synced with the
                            // server.
                            orderNo = payOrder.getNo_order();

                            String result = BaseHelper.toJSONString(payOrder);
                            MobileSecurePayer msp = new MobileSecurePayer();
                            // The gateway runs asynchronously and delivers its outcome to the
                            // given Handler.
                            msp.payAuth(result, handler, 1, activity, false);
                        } else if (response.getResultCode() == 81001 ||
                                response.getResultCode() == 81002) {
                            // 需完善信息后再支付
                            int resId = 0;
                            // payKind 0 picks one explanatory string and every other kind picks
                            // the other; the user gets an alert instead of the generic error
                            // handling.
                            if (payKind == 0) {
                                resId = R.string.impove_info_pay_car;
                            } else {
                                resId = R.string.impove_info_pay_margin;
                            }
                            AppUtils.showAlert(activity, "重要提示", activity.getResources().getString(resId));
                        } else {
                            AppUtils.handleResultError(response, activity);
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * The debug override writes to the payMoney field itself, so getPayMoney returns the test
     * amount afterwards, even when the card is null. Example: payMoney 100.0 becomes "100.0" in
     * PayParam, because the double is concatenated to a string.
     */
    public PayParam buildPayParam(BankCard bankCard) {
        if (AppConfig.isDebug && AppConfig.payTestAmount) {
            // 调试时使用测试金额
            payMoney = AppConfig.llPayTestAmount;
        }

        if (bankCard == null) {
            // 错误情况
            return null;
        }
        PayParam payParam = new PayParam();
        String cardNo = bankCard.getCardNo();
        // Without an agreement number, the card number has its spaces removed and goes out as the
        // account number. With one, only the agreement number is sent.
        if (TextUtils.isEmpty(bankCard.getNoAgree())) {
            // 没有协议号时使用卡号
            cardNo = cardNo.replaceAll(" ", "");
            payParam.setAccNo(cardNo);		            // 卡号
        } else {
            // 已有协议号
            payParam.setNoAgree(bankCard.getNoAgree());
        }
        // Example: "6222 0000 1234 5678" becomes "6222000012345678", and its last four are "5678".
        // When an agreement exists, the raw number is used instead, spaces included.
        payParam.setCardLastFourNo(cardNo.substring(cardNo.length() - 4));
        payParam.setBuyerId(AppUtils.getCurrentUser(activity).getUserId() + "");
        payParam.setCarId(carId);
        payParam.setNameGoods(goodsName);
        payParam.setPayMoney(payMoney + "");
        payParam.setPayKind(String.valueOf(payKind));
        payParam.setBusiPartner(busiPartner);
        payParam.setUseBalance(useBalance);
        payParam.setUseBuyerGold(useBuyerGold);
        payParam.setPayInfos(payOrderRequest);

        return payParam;
    }


    public void queryBankCard(final RequestCallback callback, String cardNo) {
        requestBankCard(callback, cardNo, "D", "1", "" + AppUtils.getCurrentUser(activity).getUserId());
    }

    public void requestBankCard(final RequestCallback callback, final String cardNo, String rstart, String rlimit, String page) {
        BuyerApi.getInstance().queryCardBin(context.getClass().getName(), cardNo, rstart, rlimit, page,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result<BankCard>) response);
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorType, String errorMsg) {
                        if (callback != null) {
                            callback.onFailure(error, errorType, errorMsg);
                        }
                    }

                    public void handleResult(Result<BankCard> response) {
                        if (response.getResultCode() == 0) {
                            BankCard bankCard = response.getResultData();
                            if (bankCard != null) {
                                // Puts the queried number on the returned card so callers get it
                                // along with the lookup data.
                                bankCard.setCardNo(cardNo);
                            }
                        } else {
                            AppUtils.handleResultError(response, activity, false);
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * For payKind 24: "0000" gives code 0 (success), "2008" gives 2 (processing), and anything
     * else gives 1 (fail). Only a broadcast follows, with no dialog and no server sync. Example:
     * ret_code "9999" broadcasts "pay_fail" at once. Other kinds behave like the other payment
     * class, except that the success broadcast waits for the dialog's confirm click.
     */
    public void handlePayResult(String response) {
        JSONObject jsonResult = BaseHelper.string2JSON(response);

        String retCode = jsonResult.optString("ret_code");
        String retMsg = jsonResult.optString("ret_msg");
        String noOrder = jsonResult.optString("no_order");

        // Keeps an earlier order number when the reply lacks one.
        if (!TextUtils.isEmpty(noOrder)) {
            orderNo = noOrder;
        }

        if (payKind == 24) {
            int code = 2;
            if ("0000".equals(retCode)) {
                code = 0;
            } else if (!"2008".equals(retCode)) {
                code = 1;
            }
            sendPayBroadcast(code);
        }else{
            if ("2008".equals(retCode)) {
                if ("PROCESSING".equalsIgnoreCase(jsonResult.optString("result_pay"))) {
                    BaseHelper.showDialog(activity, "提示", jsonResult.optString("ret_msg") + "交易状态码：" + retCode,
                            android.R.drawable.ic_dialog_alert);
                }
                sendPayBroadcast(2);
            } else if ("0000".equals(retCode)) {
                showPayResultDialog(true, null);
                reportPayOrder(orderNo, 0, retMsg);
            } else {
                // 支付失败给出提示
                showPayResultDialog(false, retMsg);
                reportPayOrder(orderNo, -1, retMsg);
                sendPayBroadcast(1);
            }
        }

        //添加数据分析统计
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("支付业务", goodsName);

        // Only "0000" counts as success here; processing replies are logged as failures.
        if ("0000".equals(retCode)) {
            //支付成功
            AppUtils.trackEvent(PreferenceKeys.Event.PAY_SUCCESS, "连连支付");
        } else {
            map.put("失败原因", retMsg);
            //支付失败
            AppUtils.trackEvent(PreferenceKeys.Event.PAY_FAIL, "连连支付");
        }
    }

    /**
     * 发送支付结果广播
     */
    private void sendPayBroadcast(int action){
        // 0 maps to "pay_success", 1 to "pay_fail" and 2 to "pay_processing". Any other value
        // leaves the action empty but still sends, with payKind attached.
        String actionDesc = "";
        Intent intent = new Intent();
        switch (action) {
            case 0:
                actionDesc = "pay_success";
                break;
            case 1:
                actionDesc = "pay_fail";
                break;
            case 2:
                actionDesc = "pay_processing";
                break;
            default:
                break;
        }
        intent.setAction(actionDesc);
        intent.putExtra("payKind", payKind);
        broadcaster.sendBroadcast(intent);
    }



    private void showPayResultDialog(final boolean isSuccess, String failMsg) {
        String msg = "<font color='#2875d2'>" + "支付成功" + "</font>";
        String confirmText = "确认";

        if (!isSuccess) {
            // failMsg is embedded in HTML, so markup inside it is rendered.
            msg = "<font color=red>" + (TextUtils.isEmpty(failMsg) ? "支付失败" : "支付失败：" + failMsg) + "</font>";
            confirmText = "重新支付";
        }

        TextView textView = AppDialog.createContentTextView(context, 10, 0, 10, 10);
        textView.setText(Html.fromHtml(msg));

        AppDialog.showViewDialog(activity, false, "温馨提示", textView, confirmText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // Only the success dialog acts on click: it broadcasts success, closes the
                        // flow screens and then finishes this activity.
                        if (isSuccess) {
                            sendPayBroadcast(0);// 发送广播

                            finishPayFlow();// 完成支付流程
                            activity.finish();
                        }
                    }
                });
    }


    /**
     * 通知服务器，同步支付结果
     *
     * @param orderNo   支付流水号
     * @param payResult 支付结果
     * @param failMsg   失败原因
     */
    private void reportPayOrder(String orderNo, int payResult, String failMsg) {
        // Fire-and-forget sync; its result, success or failure, is never shown.
        BuyerApi.getInstance().doSynchResult(context.getClass().getSimpleName(),
                orderNo, payResult, failMsg, new RequestCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        //ps:无论支付成功与否，都不提示同步结果
                        handleResult((Result) response);
                    }

                    @Override
                    public void onComplete() {
                        //ps:无论支付成功与否，都不提示同步结果
                    }

                    @Override
                    public void onFailure(Throwable error, int errorType, String errorMsg) {
                        //ps:无论支付成功与否，都不提示同步结果
                    }

                    public void handleResult(Result response) {
                    }
                });

    }

    /**
     * 完成支付流程(关闭支付流程中的界面)
     */
    private void finishPayFlow() {
        // Closes the payment, balance, logistics and external-order screens by class. The add-card
        // screens are not in this list.
        AppUtils.finishActivity(PayActivity.class);// 完成支付
        AppUtils.finishActivity(PayMethodActivity.class);// 选择支付方式
        AppUtils.finishActivity(SelectBankActivity.class);// 选择银行
        AppUtils.finishActivity(MyBalanceActivity.class);// 我的钱包
        AppUtils.finishActivity(ChargeBalanceActivity.class);// 充值
        AppUtils.finishActivity(LogisticsConfirmActivity.class);// 物流确认
        AppUtils.finishActivity(OtherCarSourceOrderActivity.class);// 外部车源订单
    }

    /**
     * The payKind parameter, not the field, chooses the advice: 1 gets one message and any other
     * value gets the in-store one. The limit is formatted by AppUtils.formatLimit and shown in
     * red.
     */
    public void showOnlineLimitDialog(int limit, int payKind) {
        String msg = "客户端暂不支持大于<font color=red>" + AppUtils.formatLimit(limit) + "</font>的在线支付，";

        if (1 == payKind) {
            msg += "请用您个人电脑登录示例平台官网 www.auction.example 或去示例平台附近门店进行支付。";
        } else {
            msg += "请前往示例平台门店刷卡支付。";
        }

        TextView textView = AppDialog.createContentTextView(activity, 10, 0, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.dialog_content_main_text_color));
        textView.setText(Html.fromHtml(msg));

        AppDialog.showViewDialog(activity, true, "温馨提示", textView, "我知道了", null);
    }


    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public List<BankCard> getBankCards() {
        return bankCards;
    }

    public void setBankCards(List<BankCard> bankCards) {
        this.bankCards = bankCards;
    }

    public String getExtraData() {
        return extraData;
    }
}
