/*
 * Runs card payment for one order. The first pay queries the user's signed cards, fills two
 * parallel lists, and opens either the add-card page or the pay page. The second pay submits a pay
 * application for a chosen card and passes the returned order to MobileSecurePayer; the result
 * comes back through the caller's Handler into handlePayResult. The object is Serializable and
 * travels between pages in Intents, but activity is transient, so each receiving page must call
 * attach before any method that uses it. orderNo is set by the second pay and by handlePayResult,
 * and reportPayResult reads it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.pay.model.Agreement;
import com.aldalor.netauction.pay.model.PayOrder;
import com.aldalor.netauction.pay.model.PayParam;
import com.aldalor.netauction.pay.utils.BaseHelper;
import com.aldalor.netauction.pay.utils.MobileSecurePayer;
import com.rennevel.aldalor.netauction.bean.Bank;
import com.rennevel.aldalor.netauction.bean.BankCard;
import com.rennevel.aldalor.netauction.ui.pay.AddBankCardActivity;
import com.rennevel.aldalor.netauction.ui.pay.PayActivity;
import com.rennevel.aldalor.netauction.ui.pay.PayMethodActivity;
import com.rennevel.aldalor.netauction.ui.pay.SelectBankActivity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 连连支付（旧版支付页面）：查询用户已签约的银行卡，选卡或输入新卡号后向服务器申请支付单，交给
 * MobileSecurePayer 支付，结果经 Handler 回到 handlePayResult。随 Intent 在支付页面间传递，
 * 每个页面拿到后先 attach。
 */
public class PayPresenter implements Serializable {

    /**
     * Not serialized, so it is null after the presenter is read back from an Intent until attach
     * runs. Every request, alert and navigation call dereferences it.
     */
    private transient Activity activity;

    /**
     * Fixed order data, set once in the constructor and copied into every PayParam built by
     * buildPayParam.
     */
    private final int carId;
    private final String goodName;
    private final double amount;
    private final int payKind;
    private final String partnerId;
    private final String title;

    /** 已签约的卡（页面上展示的形式）与其签约信息，两者下标一一对应。 */
    private List<BankCard> bankCards = new ArrayList<BankCard>();
    /**
     * These hold the pay-model cards that carry the agreement numbers, which the view cards lack.
     * setAgreements replaces both lists with new ones instead of clearing them in place, so a list
     * fetched earlier through getBankCards keeps its old contents.
     */
    private List<com.aldalor.netauction.pay.model.BankCard> agreements = new ArrayList<com.aldalor.netauction.pay.model.BankCard>();

    /**
     * Null until a pay order succeeds or a result JSON carries no_order. reportPayResult sends
     * whatever value it holds at that moment.
     */
    private String orderNo;

    public PayPresenter(Activity activity, int carId, String goodName, double amount, int payKind,
                        String partnerId, String title) {
        this.activity = activity;
        this.carId = carId;
        this.goodName = goodName;
        this.amount = amount;
        this.payKind = payKind;
        this.partnerId = partnerId;
        this.title = title;
    }

    /**
     * Call this on every page that receives the presenter. A later call moves navigation, alerts
     * and request tags to the new page.
     */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Returns the field itself, so callers see the same list that buildPayParam searches with
     * indexOf.
     */
    public List<BankCard> getBankCards() {
        return bankCards;
    }

    /**
     * 开始支付：查询已签约的卡，有卡进入选卡支付页，没有则进入添加银行卡页。callback 收到查询结果。
     */
    public void pay(final RequestCallback callback) {
        // The current user's id is sent as a string, and the page's full class name is passed as
        // the request tag.
        BuyerApi.getInstance().queryBankcardList(activity.getClass().getName(), "0", "D", "1",
                "" + AppUtils.getCurrentUser(activity).getUserId(), new RequestCallback<Result<Agreement>>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    protected void onSuccess(Result<Agreement> response) {
                        // 3007: no card signed yet (as OnlinePayment): go on to add one
                        if (response.getResultCode() == 0 || response.getResultCode() == 3007) {
                            // With code 3007, or with code 0 but null data, setAgreements(null)
                            // leaves both lists empty, so the flow goes to AddBankCardActivity.
                            setAgreements(response.getResultCode() == 0 && response.getResultData() != null
                                    ? response.getResultData().getAgreementList() : null);
                            if (bankCards.isEmpty()) {
                                AddBankCardActivity.start(activity, true, PayPresenter.this);
                            } else {
                                PayActivity.start(activity, PayPresenter.this);
                            }
                        } else {
                            // For any other code no page is opened. The outer callback is still
                            // given the raw response below, whatever the code.
                            AppUtils.handleResultError(response, activity);
                        }
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        callback.onError(error, code, msg);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Both lists are rebuilt from scratch, so a null input leaves them empty. Each card gets the
     * logo of the bank whose code matches; if several banks match, the last one wins, and a card
     * with a null code keeps its own logo. setLogo runs before toBankCard, so the view card also
     * gets the logo, and the two lists grow in the same order.
     */
    private void setAgreements(List<com.aldalor.netauction.pay.model.BankCard> cards) {
        bankCards = new ArrayList<BankCard>();
        agreements = new ArrayList<com.aldalor.netauction.pay.model.BankCard>();
        if (cards == null) {
            return;
        }
        List<com.aldalor.netauction.core.model.Bank> banks = AppUtils.getBankList(activity);
        for (com.aldalor.netauction.pay.model.BankCard card : cards) {
            for (com.aldalor.netauction.core.model.Bank bank : banks) {
                if (card.getBankCode() != null && card.getBankCode().equals(bank.getBankcode())) {
                    card.setLogo(bank.getLogo());
                }
            }
            agreements.add(card);
            bankCards.add(toBankCard(card));
        }
    }

    /**
     * Only display fields are copied. The agreement number stays in the pay-model card, which is
     * why agreements is kept alongside bankCards.
     */
    private static BankCard toBankCard(com.aldalor.netauction.pay.model.BankCard card) {
        BankCard bankCard = new BankCard();
        bankCard.setBankName(card.getBankName());
        bankCard.setCardNo(card.getCardNo());
        bankCard.setCardType(card.getCardType());
        bankCard.setLogo(card.getLogo());
        bankCard.setSingleAmt(card.getSingleAmt());
        bankCard.setDayAmt(card.getDayAmt());
        bankCard.setMonthAmt(card.getMonthAmt());
        return bankCard;
    }

    /**
     * 查询卡号所属的银行和额度。callback 收到该卡（卡号为输入的卡号），查不到时为 null。
     */
    public void queryCard(final RequestCallback callback, final String cardNo) {
        // Looks up a typed card number. The callback receives a view BankCard, or null when there
        // is no result.
        BuyerApi.getInstance().queryCardBin(activity.getClass().getName(), cardNo, "0", "D", "1",
                new RequestCallback<Result<com.aldalor.netauction.pay.model.BankCard>>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    protected void onSuccess(Result<com.aldalor.netauction.pay.model.BankCard> response) {
                        BankCard card = null;
                        if (response.getResultCode() == 0 && response.getResultData() != null) {
                            card = toBankCard(response.getResultData());
                            // The view card keeps the number the user typed, not any number the
                            // response carries.
                            card.setCardNo(cardNo);
                        } else if (response.getResultCode() != 0) {
                            AppUtils.handleResultError(response, activity, false);
                        }
                        callback.onSuccess(card);
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        callback.onError(error, code, msg);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * 是否是支持的银行（按银行名称比较）。
     */
    public boolean isSupported(BankCard card, List<Bank> banks) {
        // Uses an exact, case-sensitive match of the card's bank name against each bank's name.
        // Any null input gives false.
        if (card == null || card.getBankName() == null || banks == null) {
            return false;
        }
        for (Bank bank : banks) {
            if (card.getBankName().equals(bank.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用这张卡申请支付单并调起支付，支付结果由 handler 收到（what 为 1，obj 为结果 JSON）。
     */
    public void pay(final RequestCallback callback, final Handler handler, BankCard card) {
        // A null card returns silently, so the callback gets neither onStart nor onFinish.
        if (card == null) {
            return;
        }
        BuyerApi.getInstance().addPayApply(activity.getClass().getName(), buildPayParam(card),
                new RequestCallback<Result<PayOrder>>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    protected void onSuccess(Result<PayOrder> response) {
                        if (response.getResultCode() == 0 && response.getResultData() != null) {
                            PayOrder payOrder = response.getResultData();
                            // The order number is stored before payAuth starts, so reportPayResult
                            // can still sync it when the result JSON has no no_order.
                            orderNo = payOrder.getNo_order();
                            new MobileSecurePayer().payAuth(BaseHelper.toJSONString(payOrder), handler, 1, activity, false);
                        } else {
                            AppUtils.handleResultError(response, activity);
                        }
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        callback.onError(error, code, msg);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
    }

    private PayParam buildPayParam(BankCard card) {
        PayParam payParam = new PayParam();
        String noAgree = null;
        // A card found in bankCards pays by the agreement number at the same index in agreements.
        // A card not found (index -1) pays by its card number. The bounds check keeps a size
        // mismatch between the lists from throwing.
        int index = bankCards.indexOf(card);
        if (index >= 0 && index < agreements.size()) {
            noAgree = agreements.get(index).getNoAgree();
        }
        String cardNo = card.getCardNo() == null ? "" : card.getCardNo();
        if (TextUtils.isEmpty(noAgree)) {
            // Spaces are removed only when paying by card number. For example, "1234 5678 9012"
            // becomes "123456789012".
            cardNo = cardNo.replaceAll(" ", "");
            payParam.setAccNo(cardNo);
        } else {
            payParam.setNoAgree(noAgree);
        }
        // The last four characters of cardNo are taken. For "123456789012" that gives "9012". A
        // number of four characters or fewer is used whole, and a null number gives "". On the
        // agreement path cardNo is not stripped, so any space is counted.
        payParam.setCardLastFourNo(cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo);
        payParam.setCarId(String.valueOf(carId));
        payParam.setNameGoods(goodName);
        // String.valueOf on a double always has a decimal part, so an amount of 100 is sent as
        // "100.0".
        payParam.setPayMoney(String.valueOf(amount));
        payParam.setPayKind(String.valueOf(payKind));
        payParam.setBusiPartner(partnerId);
        return payParam;
    }

    /**
     * 处理支付结果：成功时提示并广播 "pay_success"、关闭支付流程的页面；失败时提示原因。
     * 结果都同步给服务器。
     */
    public void handlePayResult(String response) {
        JSONObject json = BaseHelper.string2JSON(response);
        String retCode = json.optString("ret_code");
        String retMsg = json.optString("ret_msg");
        // A non-empty no_order in the result replaces the stored order number before any report is
        // sent.
        if (!TextUtils.isEmpty(json.optString("no_order"))) {
            orderNo = json.optString("no_order");
        }
        if ("0000".equals(retCode)) {
            // The server is told about the success before the broadcast, the alert and the closing
            // of the four pay pages.
            reportPayResult(0, retMsg);
            activity.sendBroadcast(new Intent("pay_success"));
            AppUtils.showAlert(activity, "温馨提示", "支付成功");
            AppUtils.finishActivity(PayActivity.class);
            AppUtils.finishActivity(SelectBankActivity.class);
            AppUtils.finishActivity(AddBankCardActivity.class);
            AppUtils.finishActivity(PayMethodActivity.class);
        } else if ("2008".equals(retCode)) {
            // This code only shows ret_msg with the code appended. Nothing is reported to the
            // server and no page is closed.
            AppUtils.showAlert(activity, "温馨提示", retMsg + "交易状态码：" + retCode);
        } else {
            // Every other code, including a missing ret_code, is reported as -1 with ret_msg as
            // the failure message.
            reportPayResult(-1, retMsg);
            AppUtils.showAlert(activity, "温馨提示", TextUtils.isEmpty(retMsg) ? "支付失败" : "支付失败：" + retMsg);
        }
    }

    /**
     * Nothing is done with the reply, since the callback overrides nothing. This request is tagged
     * with the simple class name, while the others use the full name.
     */
    private void reportPayResult(int payResult, String failMsg) {
        BuyerApi.getInstance().doSynchResult(activity.getClass().getSimpleName(), orderNo, payResult, failMsg,
                new RequestCallback<Result<Object>>() {
                });
    }
}
