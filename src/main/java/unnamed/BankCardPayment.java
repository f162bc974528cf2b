/*
 * Holds one bank-card payment and walks it through its steps. queryAgreements loads the user's
 * saved cards into bankCards and gives each card a logo from the app's bank list. startPayment
 * then opens either the add-card screen or the pay screen, passing this object along.
 * handlePayResult reads the gateway's JSON reply, reports the outcome to the server, shows it in a
 * dialog and announces it through local broadcasts "pay_success", "pay_fail" or "pay_processing",
 * each carrying payKind. The broadcaster comes from the current activity, so setActivity must be
 * called whenever the activity changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.core.model.Bank;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.pay.activity.AddBankCardActivity;
import com.aldalor.netauction.pay.activity.BindBankCardActivity;
import com.aldalor.netauction.pay.activity.PayActivity;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.pay.activity.SelectBankActivity;
import com.aldalor.netauction.pay.model.Agreement;
import com.aldalor.netauction.pay.model.BankCard;
import com.aldalor.netauction.pay.utils.BaseHelper;

import java.util.List;

import org.json.JSONObject;

public class BankCardPayment extends BaseUserContext {
    private String                  carId;
    private String                  goodsName;
    private double                  payMoney;
    private int                     payKind;
    private String                  busiPartner;
    private String                  extraData;
    private int                     useBalance;
    private int                     useBuyerGold;
    /**
     * Null until queryAgreements succeeds with data or setBankCards is called; startPayment treats
     * null and an empty list alike.
     */
    private List<BankCard>          bankCards;
    /**
     * Transient, so it is not kept if this object is serialized; setActivity obtains it again.
     */
    private transient LocalBroadcastHelper broadcaster;

    /**
     * Set from the no_order field of a pay reply and kept when a later reply has no such field, so
     * reportPayOrder may send an earlier number.
     */
    private String orderNo;

    /**
     * 支付信息
     */
    private String payInfo;

    private String merchantNo;
    private String protocolNo;

    private void init() {
    }

    /**
     * The broadcaster is taken from the activity, not from the context, even when the two differ.
     */
    public BankCardPayment(Context context, Activity activity) {
        super(context, activity);
        broadcaster = LocalBroadcastHelper.getInstance(activity);
        init();
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Without this, broadcasts would still go through the helper of the old activity, or fail
        // on a null field after deserialization.
        broadcaster = LocalBroadcastHelper.getInstance(activity);
    }

    public BankCardPayment(Activity activity, String carId, String goodsName, double payMoney, int payKind,
                           String busiPartner, String extraData, int useBalance, int useBuyerGold, String payInfo) {
        // The activity serves as both the context and the activity.
        this(activity, activity);
        this.payInfo = payInfo;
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

    public void queryAgreements(RequestCallback callback) {
        // Requests the first page with fixed paging values and the current user's id turned into a
        // string.
        fetchAgreements(callback, "0", "D", "1", "" + AppUtils.getCurrentUser(context).getUserId());
    }

    private void fetchAgreements(final RequestCallback callback, String rstart, String rlimit, String page, String userId) {
        // The context's class name tags the request.
        BuyerApi.getInstance().queryJiupaiBankcardList(context.getClass().getName(), rstart, rlimit, page, userId,
                new RequestCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        // The raw response is cast unchecked, so the API must deliver a Result of
                        // Agreement here.
                        handleResult((Result<Agreement>) response);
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

                    public void handleResult(Result<Agreement> response) {
                        // Only code 0 with non-null data replaces bankCards; otherwise the
                        // previous list stays. The caller's onSuccess runs for every result code,
                        // so callers must check the code themselves.
                        if (response.getResultCode() == 0) {
                            Agreement agreement = response.getResultData();
                            if (agreement != null) {
                                bankCards = agreement.getCardList();
                                // 将银行logo与银行卡对应起来
                                attachBankLogos(bankCards, AppUtils.getBankList(activity));
                            }
                        } else {
                            int resultCode = response.getResultCode();
                            switch (resultCode) {
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * 开始支付
     */
    public void startPayment() {
        // With no known cards the user is first sent to add one; otherwise payment starts at card
        // index 0.
        if (bankCards == null || bankCards.size() == 0) {
            // 新增银行卡
            AddBankCardActivity.startWithJpPresenter(activity, true, this);
        } else {
            PayActivity.startWithJiuPay(activity, this, 0);
        }
    }

    /**
     * 将银行logo与银行卡对应起来
     */
    private void attachBankLogos(List<BankCard> cards, List<Bank> banks) {
        // Changes the cards in place; each card gets either the matching bank's logo or an empty
        // string.
        for (int i = 0; i < cards.size(); i++) {
            BankCard card = cards.get(i);
            card.setLogo(findBankLogo(banks, card.getBankCode()));
        }
    }

    /**
     * Linear search where the first bank with an equal code wins. A card with a null code never
     * matches and gets "". Example: code "X" against banks with codes "Y" and "X" returns the
     * second bank's logo.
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
     * Matches the card's bank abbreviation against each bank's English name. It returns false for
     * a null card, a null abbreviation or an empty bank list.
     */
    public boolean isBankSupported(BankCard bankCard, List<Bank> banks) {
        for (Bank bank : banks) {
            if (bankCard != null && bankCard.getBankAbbr() != null
                    && (bankCard.getBankAbbr().equals(bank.getBankEnName()))) {
                return true;
            }
        }
        return false;
    }

    public void queryBankCard(final RequestCallback callback, String cardNo) {
        // Uses the same fixed paging values as queryAgreements.
        requestBankCard(callback, cardNo, "0", "D", "1");
    }

    public void requestBankCard(final RequestCallback callback, final String cardNo, String rstart, String rlimit, String page) {
        BuyerApi.getInstance().queryJiupaiCardBin(context.getClass().getName(), cardNo, rstart, rlimit, page,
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
                                // Copies the queried number onto the returned card so the callback
                                // gets the number together with the lookup data.
                                bankCard.setCardNo(cardNo);
                            }
                        } else {
                            // Error handling runs before the caller's onSuccess, which still
                            // receives the failed result.
                            AppUtils.handleResultError(response, activity, false);
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * Example: ret_code "2008" with result_pay "PROCESSING" shows an alert and broadcasts
     * "pay_processing"; "2008" with any other result_pay only broadcasts. "0000" shows the success
     * dialog and reports result 0. Anything else, including a missing ret_code (optString gives
     * ""), shows the failure dialog, reports -1 and broadcasts "pay_fail". The success broadcast
     * waits until the user confirms the dialog.
     */
    public void handlePayResult(String response) {
        JSONObject jsonResult = BaseHelper.string2JSON(response);

        String retCode = jsonResult.optString("ret_code");
        String retMsg = jsonResult.optString("ret_msg");
        String noOrder = jsonResult.optString("no_order");

        if (!TextUtils.isEmpty(noOrder)) {
            orderNo = noOrder;
        }

        if ("2008".equals(retCode)) {
            if ("PROCESSING".equalsIgnoreCase(jsonResult.optString("result_pay"))) {
                BaseHelper.showDialog(activity, "提示", jsonResult.optString("ret_msg") + "交易状态码：" + retCode,
                        android.R.drawable.ic_dialog_alert);
            }
            Intent intentProcessing = new Intent("pay_processing");
            intentProcessing.putExtra("payKind", payKind);
            broadcaster.sendBroadcast(intentProcessing);
        } else if ("0000".equals(retCode)) {
            showPayResultDialog(true, null);
            reportPayOrder(orderNo, 0, retMsg);
        } else {
            // 支付失败给出提示
            showPayResultDialog(false, retMsg);
            reportPayOrder(orderNo, -1, retMsg);
            Intent intent = new Intent("pay_fail");
            intent.putExtra("payKind", payKind);
            broadcaster.sendBroadcast(intent);
        }

    }

    /**
     * 通知服务器，同步支付结果
     *
     * @param orderNo   支付流水号
     * @param payResult 支付结果
     * @param failMsg   失败原因
     */
    private void reportPayOrder(String orderNo, int payResult, String failMsg) {
        // Fire-and-forget: every callback ignores the outcome, so a failed sync is never shown to
        // the user. This request is tagged with the simple class name.
        BuyerApi.getInstance().doSynchResult(context.getClass().getSimpleName(),
                orderNo, payResult, failMsg, new RequestCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result) response);
                    }

                    @Override
                    public void onComplete() {
                        // 无论支付成功与否，都不提示同步结果
                    }

                    @Override
                    public void onFailure(Throwable error, int errorType, String errorMsg) {
                        // 无论支付成功与否，都不提示同步结果
                    }

                    public void handleResult(Result response) {
                    }
                });

    }

    private void showPayResultDialog(final boolean isSuccess, String failMsg) {
        String msg = "<font color='#2875d2'>" + "支付成功" + "</font>";
        String confirmText = "确认";

        if (!isSuccess) {
            // failMsg is put into HTML markup, so any tags it contains are rendered by
            // Html.fromHtml.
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
                        // On failure the click does nothing beyond logging. On success it
                        // broadcasts, closes the payment screens and finishes the current
                        // activity, in that order.
                        if (isSuccess) {
                            Intent intent = new Intent("pay_success");
                            intent.putExtra("payKind", payKind);
                            broadcaster.sendBroadcast(intent);

                            finishPayFlow();
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * Sends the same success broadcast as the dialog path, but shows no dialog and closes no
     * screens.
     */
    public void notifyPaySuccess(){
        Intent intentSuccess = new Intent("pay_success");
        intentSuccess.putExtra("payKind", payKind);
        broadcaster.sendBroadcast(intentSuccess);
    }

    /**
     * 完成支付流程(关闭支付流程中的界面)
     */
    private void finishPayFlow() {
        // Finishes each listed screen by class, through AppUtils.
        AppUtils.finishActivity(PayActivity.class);// 完成支付
        AppUtils.finishActivity(PayMethodActivity.class);// 选择支付方式
        AppUtils.finishActivity(SelectBankActivity.class);// 选择银行
        AppUtils.finishActivity(BindBankCardActivity.class);// 添加银行卡
        AppUtils.finishActivity(AddBankCardActivity.class);//添加银行卡
    }

    public String getCarId() {
        return carId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public int getPayKind() {
        return payKind;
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

    public String getPayInfo() {
        return payInfo;
    }

    /**
     * 下游商户号：本版本中没有任何请求下发它，为空时由服务器按默认商户处理
     */
    public String getMerchantNo() {
        return merchantNo;
    }

    /**
     * 快捷支付协议编号：同上，为空时服务器返回当前协议
     */
    public String getProtocolNo() {
        return protocolNo;
    }
}
