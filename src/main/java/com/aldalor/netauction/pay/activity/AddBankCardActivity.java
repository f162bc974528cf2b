/*
 * Collects a bank card number, checks it through the payment presenter carried in the launch
 * intent, and then moves on to payment or card binding. The two static starters set the "tag"
 * extra. initIntentData reads it into payMode and unpacks the matching presenter, and every later
 * branch tests payMode == 1 to pick one presenter or the other. The next button validates the
 * input and queries the card. showCardStatus then shows the card's limits or a rejection. Mode 1
 * continues to bindLlCard, whose outcome returns through messageHandler, and other modes open
 * BindBankCardActivity.
 */
package com.aldalor.netauction.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Bank;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.pay.model.BankCard;
import com.aldalor.netauction.pay.utils.BankTextWatcher;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BankCardPayment;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.Logger;
import unnamed.OnlinePayment;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class AddBankCardActivity extends BaseActionBarActivity implements View.OnClickListener{
    private LoadingDialog progressDialog;
    // "tag" extra: 1 = LianLian presenter, 2 = JiuPay presenter
    private int payMode;
    private OnlinePayment llPayPresenter;
    private BankCardPayment jpPayPresenter;
    private final static String logTag = AddBankCardActivity.class.getSimpleName();
    private EditText bankNumEdit;
    private TextView cardMsgView;
    private boolean isFirstPay;
    /**
     * Static, so every instance shares it; it is set only when a mode 1 screen is set up, and it
     * is checked by the mode 1 presenter's isBankSupported.
     */
    private static List<Bank> llBankList;
    /**
     * Static and shared across instances. The support-bank query in setupViews clears and refills
     * it asynchronously, so showCardStatus sees whatever that query has stored by the time the
     * card lookup returns.
     */
    private static List<Bank> jpBankList =new ArrayList<>();
    private double orderMoney;
    private String titleText;
    private String jpPayData;
    private ToastHelper toastHelper;

    // receives the message posted back by payByCard
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // Only what == 1 forwards the string in obj to the mode 1 presenter; every message,
            // handled or not, still reaches super.handleMessage.
            if (msg.what == 1) {
                llPayPresenter.handlePayResult(result);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        Intent it = getIntent();
        // Without a launch intent there are no extras to read, so the screen closes before any
        // view is built; timing is stopped on this path as well as on the normal one.
        if(it ==null){
            finish();
            TimingTracker.stopActivityTiming(this, "onCreate");
            return;
        }
        initIntentData();
        setupViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Fills the fields that setupViews and notifyActivityFinished read, so it must run before
     * them. The chosen presenter receives this activity as both activity and context, and the
     * title, order amount and first-pay flag come from it and the intent. firstPay defaults to
     * true. A missing presenter logs an error and finishes the activity.
     */
    private void initIntentData() {
        payMode = getIntent().getIntExtra("tag", 0);
        if(payMode == 1) {
            llPayPresenter = (OnlinePayment)getIntent().getSerializableExtra("ll_pay_presenter");
            if(llPayPresenter == null){
                finish();
                Logger.e(logTag, "Error! mLlPayPresenter is null!");
                return;
            }
            llPayPresenter.setActivity(this);
            llPayPresenter.setContext(this);
            isFirstPay = getIntent().getBooleanExtra("firstPay", true);
            titleText = llPayPresenter.getExtraData();
            orderMoney = llPayPresenter.getPayMoney();
            // Only the mode 1 branch loads this list; in other modes the static field keeps
            // whatever an earlier instance stored.
            llBankList = AppUtils.getBankList(getApplicationContext());
        }else{
            jpPayPresenter = (BankCardPayment)getIntent().getSerializableExtra("Jp_pay_presenter");
            if(jpPayPresenter == null){
                finish();
                Logger.e(logTag, "Error! mLlPayPresenter is null!");
                return;
            }
            jpPayPresenter.setActivity(this);
            jpPayPresenter.setContext(this);
            isFirstPay = getIntent().getBooleanExtra("firstPay", true);
            titleText = jpPayPresenter.getExtraData();
            orderMoney = jpPayPresenter.getPayMoney();
            jpPayData = jpPayPresenter.getCarId();
        }
    }

    /**
     * Builds the screen from the intent-derived fields: it shows the amount as formatted money
     * followed by the yuan sign, wires the next button and the card input, and starts the
     * support-bank query that fills jpBankList.
     */
    private void setupViews() {
        toastHelper = new ToastHelper(this);
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        notifyActivityFinished();
        TextView orderMoneyTv = (TextView)findViewById(R.id.pay_order_money_tv);
        orderMoneyTv.setText(String.format("%s元", AppUtils.formatMoney(orderMoney)));
        TextView selectBankTv = (TextView)findViewById(R.id.select_bank_name_tv);
        selectBankTv.setText(AppUtils.getUser(this).getContacts());
        findViewById(R.id.next_button).setOnClickListener(this);
        bankNumEdit = (EditText)findViewById(R.id.bank_num_et);
        bankNumEdit.setHint("输入卡号(仅限" + AppUtils.getUser(this).getContacts() + "银行卡号)");
        bankNumEdit.requestFocus();
        bankNumEdit.setCursorVisible(true);
        cardMsgView = (TextView)findViewById(R.id.card_msg);
        bankNumEdit.addTextChangedListener(new BankTextWatcher(bankNumEdit));
        AppUtils.showKeyboard(new Handler(), bankNumEdit);
        // The query runs in every mode, though only non-1 modes read jpBankList. The dialog is
        // shown on start and dismissed on both error and success.
        BuyerApi.getInstance().querySupportBankList(getClass().getName(), new RequestCallback<Result<List<Bank>>>() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onError(Throwable t, int errorCode, String msg) {
                super.onError(t, errorCode, msg);
                progressDialog.dismiss();
                ErrorHandler.showError(t, errorCode, msg);
            }

            @Override
            public void onSuccess(Result<List<Bank>> result) {
                progressDialog.dismiss();
                // The list is cleared before the result code is checked, so a failed response
                // leaves it empty rather than holding banks from an earlier instance.
                jpBankList.clear();
                if (result.getResultCode() != 0) {
                    AppUtils.handleResult(result, AddBankCardActivity.this);
                    return;
                }
                jpBankList.addAll(result.getResultData());
            }
        });
    }

    /**
     * Depends on initIntentData having run: a first payment uses the presenter's extra data as the
     * title, otherwise a fixed add-card title is used. The right-hand action opens BankActivity
     * with "pay" for mode 1 or "jiupay" otherwise, which are the strings that BankActivity checks.
     * Back hides the keyboard and finishes.
     */
    private void notifyActivityFinished() {
        if(isFirstPay){
            setTitleBar(titleText, 0, "支持银行", 0, true);
        }else{
            setTitleBar("添加银行卡", 0, "支持银行", 0, true);
        }
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                AppUtils.hideKeyboard(AddBankCardActivity.this);
                if(payMode == 1 )
                    BankActivity.start(AddBankCardActivity.this, "pay");
                else
                    BankActivity.start(AddBankCardActivity.this, "jiupay");
            }
        }, null);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                AppUtils.hideKeyboard(AddBankCardActivity.this);
                finish();
            }
        });
    }

    /**
     * Each starter puts its presenter under a mode-specific key as a Serializable extra and sets
     * "tag" to the mode, so initIntentData knows which key to read.
     */
    public static void startWithLlPresenter(Activity activity, boolean firstPay, OnlinePayment llPayPresenter){
        Intent it = new Intent(activity, AddBankCardActivity.class);
        it.putExtra("ll_pay_presenter", llPayPresenter);
        it.putExtra("firstPay", firstPay);
        it.putExtra("tag", 1);
        activity.startActivity(it);
    }

    public static void startWithJpPresenter(Activity activity, boolean firstPay, BankCardPayment jpPayPresenter){
        Intent it = new Intent(activity, AddBankCardActivity.class);
        it.putExtra("Jp_pay_presenter", jpPayPresenter);
        it.putExtra("firstPay", firstPay);
        it.putExtra("tag", 2);
        activity.startActivity(it);
    }


    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()){
            case R.id.next_button:{
                if (TextUtils.isEmpty(bankNumEdit.getText())) {
                    toastHelper.showToast("银行卡号不能为空");
                    return;
                }
                // Length is measured after spaces are stripped. For example, 12 digits with three
                // separating spaces count as 12 and fail.
                if (bankNumEdit.getText().toString().replaceAll(" ", "").length() < 15) {
                    toastHelper.showToast("银行卡号位数不正确");
                    return;
                }
                AppUtils.hideKeyboard(this);
                // The number sent to the query is space-free, the same form that passed the length
                // check; for example "6222 0000 1111 2222" becomes "6222000011112222".
                String cardNo = bankNumEdit.getText().toString().replaceAll(" ", "");
                if(payMode == 1 )
                    queryLlCard(cardNo);
                else
                    queryJpCard(cardNo);
            }
        }
    }

    /**
     * Looks up the card through the mode 1 presenter. A nonzero result code goes to
     * AppUtils.handleResult and nothing is shown; code 0 passes the data, possibly null, to
     * showCardStatus.
     */
    private void queryLlCard(String cardNo) {
        llPayPresenter.queryBankCard(new RequestCallback<Result<BankCard>>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable t, int errorCode, String msg) {
                progressDialog.dismiss();
                ErrorHandler.showError(t, errorCode, msg);
            }

            @Override
            public void onSuccess(Result<BankCard> result) {
                progressDialog.dismiss();
                if (result.getResultCode() != 0) {
                    AppUtils.handleResult(result, AddBankCardActivity.this);
                    return;
                }
                showCardStatus(result.getResultData());
            }
        }, cardNo);
    }

    /**
     * Same flow as queryLlCard but through the second presenter; showCardStatus branches on
     * payMode again.
     */
    private void queryJpCard(String cardNo) {
        jpPayPresenter.queryBankCard(new RequestCallback<Result<BankCard>>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable t, int errorCode, String msg) {
                progressDialog.dismiss();
                ErrorHandler.showError(t, errorCode, msg);
            }

            @Override
            public void onSuccess(Result<BankCard> result) {
                progressDialog.dismiss();
                if (result.getResultCode() != 0) {
                    AppUtils.handleResult(result, AddBankCardActivity.this);
                    return;
                }
                showCardStatus(result.getResultData());
            }
        }, cardNo);
    }

    /**
     * Rejections show red text with a red icon and stop. An accepted card shows grey text built
     * from whichever of bank name, single, daily and monthly limits are non-empty. For example,
     * name "ABC", single "5000" and daily "20000" with no monthly limit give "ABC
     * 该卡单笔支付额度5000元，每日支付额度20000元".
     */
    private void showCardStatus(BankCard card) {
        if(payMode == 1){
            // Mode 1 rejects a null card, card type "3", or a bank the presenter reports as
            // unsupported against llBankList. Because of the || order, isBankSupported is never
            // reached with a null card.
            if (card == null || String.valueOf(3).equals(card.getCardType())
                    || !llPayPresenter.isBankSupported(card, llBankList)) {
                cardMsgView.setText("暂不支持此银行卡请换银行卡号");
                cardMsgView.setTextColor(getResources().getColor(com.rennevel.aldalor.R.color.red));
                cardMsgView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_msg_ic_red, 0, 0, 0);
                return;
            }
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(card.getBankName())) {
                sb.append(card.getBankName() + " ");
            }
            if (!TextUtils.isEmpty(card.getSingleAmt())) {
                sb.append("该卡单笔支付额度");
                sb.append(card.getSingleAmt() + "元");
            }
            if (!TextUtils.isEmpty(card.getDayAmt())) {
                sb.append("，每日支付额度");
                sb.append(card.getDayAmt() + "元");
            }
            if (!TextUtils.isEmpty(card.getMonthAmt())) {
                sb.append("，每月支付额度");
                sb.append(card.getMonthAmt() + "元");
            }
            cardMsgView.setTextColor(getResources().getColor(R.color.text_pay_bank_card_msg));
            cardMsgView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_msg_ic_grey, 0, 0, 0);
            cardMsgView.setText(sb.toString());
            bindLlCard(card);
        }
        else {
            // Other modes accept only card type "0"; a null card or any other type gets the
            // credit-card message before the bank is checked.
            if (card == null || !"0".equals(card.getCardType())) {
                cardMsgView.setText("暂不支持信用卡支付，请更换银行卡重新填写");
                cardMsgView.setTextColor(getResources().getColor(com.rennevel.aldalor.R.color.red));
                cardMsgView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_msg_ic_red, 0, 0, 0);
                return;
            }

            // The bank is then checked against jpBankList, which the asynchronous setup query
            // fills; an unsupported bank gets its own red message.
            if(card != null && jpPayPresenter.isBankSupported(card, jpBankList)){
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(card.getBankName())) {
                    sb.append(card.getBankName() + " ");
                }
                if (!TextUtils.isEmpty(card.getSingleAmt())) {
                    sb.append("该卡单笔支付额度");
                    sb.append(card.getSingleAmt() + "元");
                }
                if (!TextUtils.isEmpty(card.getDayAmt())) {
                    sb.append("，每日支付额度");
                    sb.append(card.getDayAmt() + "元");
                }
                if (!TextUtils.isEmpty(card.getMonthAmt())) {
                    sb.append("，每月支付额度");
                    sb.append(card.getMonthAmt() + "元");
                }
                cardMsgView.setTextColor(getResources().getColor(R.color.text_pay_bank_card_msg));
                cardMsgView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_msg_ic_grey, 0, 0, 0);
                cardMsgView.setText(sb.toString());
                BindBankCardActivity.start(this, jpPayPresenter, card.getCardNo(), card.getCardType(), card.getBankName());
            }else{
                cardMsgView.setText("暂不支持该银行，请重新填写");
                cardMsgView.setTextColor(getResources().getColor(com.rennevel.aldalor.R.color.red));
                cardMsgView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_msg_ic_red, 0, 0, 0);
            }

        }
    }


    /**
     * Starts the mode 1 payment. This callback only handles the dialog and errors; the payment
     * outcome arrives later as a message on messageHandler.
     */
    private void bindLlCard(BankCard card){
        llPayPresenter.payByCard(new RequestCallback<Result>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable t, int errorCode, String msg) {
                progressDialog.dismiss();
                ErrorHandler.showError(t, errorCode, msg);
            }

            @Override
            public void onSuccess(Result result) {
                progressDialog.dismiss();
            }
        }, messageHandler, card);
    }

}
