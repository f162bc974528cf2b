/*
 * Runs a cash-out screen. On creation it reads optional re-withdraw extras, asks BuyerApi for the
 * cash-out page data, shows the returned withdrawable balance and keeps the returned target for
 * picking a bank card. Clicks on the account row, the withdraw-all label and the submit button all
 * go through onViewClicked. Submitting first validates the bank and amount, then opens a
 * CaptchaDialog whose verified mobile, SMS code and password feed submitWithdraw. A successful
 * cash-out refreshes the balance, sends a local broadcast and, when an "id" extra put the screen
 * into re-withdraw mode, closes it.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.CashOutModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.BankSelectDialog;
import unnamed.BuyerApi;
import unnamed.CaptchaDialog;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.Md5Utils;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.ToastHelper;
import unnamed.TimingTracker;

public class WithdrawActivity extends BaseActionBarActivity {

    /**
     * Card number of the earlier withdrawal, read from the "bankCardNum" extra; that card is left
     * out of the bank choices.
     */
    private String bankCardNum;
    /**
     * Amount from the "amount" extra, 0 when absent; in re-withdraw mode it is written into the
     * locked amount field.
     */
    private double intentAmount;

    public static void start(Context context) {
        Intent intent = new Intent(context,WithdrawActivity.class);
        context.startActivity(intent);
    }

    /**
     * 重新提现
     */
    public static void startWithDetails(Context context,String id,String bankCardNum,double amount){
        // A non-empty id is what switches onCreate into re-withdraw mode; amount presets the
        // locked amount and bankCardNum names the card to exclude from the selector.
        Intent intent = new Intent(context,WithdrawActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("amount",amount);
        intent.putExtra("bankCardNum",bankCardNum);
        context.startActivity(intent);
    }


    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.rl_account_info)
    RelativeLayout rlAccountInfo;

    @BindView(R.id.et_money)
    ClearEditText etMoney;

    @BindView(R.id.tv_withdraw_money)
    TextView tvWithdrawMoney;

    @BindView(R.id.tv_withdraw_all)
    TextView tvWithdrawAll;

    @BindView(R.id.tv_withdraw_submit)
    TextView tvWithdrawSubmit;

    @BindView(R.id.tv_account)
    TextView tvAccount;

    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;

    /**
     * Stays null until the user picks a card; checkWithdrawInput rejects submission while it is
     * null, so submitWithdraw can read its id.
     */
    private CashOutModel.BankInfo selectedBank;
    /**
     * Set only after a successful page load; showBankSelector refuses to open while it is null.
     */
    private CashOutModel.Target target;

    /**
     * Last known withdrawable amount, written by showBalance after both the page load and a
     * successful cash-out; used by validation and withdraw-all.
     */
    private double balance;
    private LoadingDialog loadingDialog;

    /**
     * Non-empty only in re-withdraw mode, and passed along with the cash-out request.
     */
    private String withdrawId;

    @BindView(R.id.fl_top)
    FrameLayout fl_top;

    @BindView(R.id.ll_bottom_tip)
    LinearLayout ll_bottom_tip;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Must be read before applyRedTheme on the next line chooses the title, since that check
        // looks at this field.
        withdrawId = getIntent().getStringExtra("id");
        String title = applyRedTheme()?"重新提现":"申请提现";
        setTitleBar(title, 0, "", 0);
        // Views must be bound before getPageKey and the request callbacks touch them.
        ButterKnife.bind(this);
        // Reads the amount and card extras and starts the page request; it must run before
        // getPageKey, which writes intentAmount into the amount field.
        notifyActivityFinished();
        getPageKey();
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private boolean applyRedTheme() {
        return !TextUtils.isEmpty(withdrawId);
    }

    private void getPageKey() {
        if(this.applyRedTheme()){
            // The double is turned into text by concatenation, so an amount of 500 shows as
            // "500.0".
            etMoney.setText(""+intentAmount);
            etMoney.setEnabled(false);
            etMoney.setFocusable(false);
            etMoney.setClearIconVisible(false);
            //隐藏顶部区域
            fl_top.setVisibility(View.GONE);
            //隐藏底部说明文字
            ll_bottom_tip.setVisibility(View.GONE);
            tvWithdrawSubmit.setText("重新提现");
        }
    }

    private void initViews() {

    }

    private void notifyActivityFinished() {
        // Created before loadCashOutInfo because the request callbacks show and dismiss it.
        loadingDialog = LoadingDialog.create(this);
        intentAmount = getIntent().getDoubleExtra("amount",0);
        bankCardNum = getIntent().getStringExtra("bankCardNum");
        loadCashOutInfo();
    }

    private void loadCashOutInfo() {
        // A null result or a non-zero result code goes to AppUtils.showResultError; a successful
        // reply with no model or no target leaves the screen unchanged.
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((Result<CashOutModel>) data);
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, errorNo, strMsg);
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            void handleResult(Result<CashOutModel> result) {
                loadingDialog.dismiss();
                if (result != null && result.getResultCode() == 0) {
                    CashOutModel model = result.getResultData();
                    if (model == null || model.target == null) {
                        return;
                    }
                    target = model.target;
                    showBalance(model.target.amount);
                } else {
                    AppUtils.showResultError(result, getApplicationContext());
                }
            }
        };

        BuyerApi.getInstance().initCashOutPage(getClass().getSimpleName(), callback);
    }

    private void showBalance(double amount) {
        // The formatted text is shown twice, while the raw value is kept in balance for later
        // checks.
        String s = AppUtils.formatMoney(amount);
        tvMoney.setText(s);
        tvWithdrawMoney.setText(String.format("当前可提现余额%s元",s));
        balance = amount;
    }

    private void showBankSelector() {
        if (target == null) {
            ToastHelper.showToast("返回数据为空");
            return;
        }

        // Example: accounts with cards A, B, C and bankCardNum B give the list A, C; with no
        // bankCardNum all three are kept; a null accountList gives an empty list.
        List<CashOutModel.BankInfo> bankInfoList = new ArrayList<>();
        if(target.accountList !=null && !TextUtils.isEmpty(bankCardNum)){
            for (CashOutModel.BankInfo bankInfo : target.accountList){
                //如果是原银行卡号，就不加入集合
                if(TextUtils.equals(bankCardNum,bankInfo.bankCard)){
                    continue;
                }
                bankInfoList.add(bankInfo);
            }
        }else if(target.accountList !=null && target.accountList.size() > 0){
            //没有原银行卡号，直接添加整个集合
            bankInfoList.addAll(target.accountList);
        }


        BankSelectDialog bankSelectDialog = new BankSelectDialog(this, bankInfoList,"选择提现银行卡");
        bankSelectDialog.setListener(new BankSelectDialog.BankSelectListener() {
            @Override
            public void onBankSelected(CashOutModel.BankInfo bank) {
                // Only the chosen card's name is shown; submitWithdraw later sends its id.
                selectedBank = bank;
                tvAccount.setText(bank.bankName);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page data is reloaded only when both the request and result codes are 1.
        if (resultCode == 1 && requestCode == 1) {
            loadCashOutInfo();
        }
    }

    @OnClick({R.id.rl_account_info, R.id.tv_withdraw_all, R.id.tv_withdraw_submit})
    public void onViewClicked(View view) {
        // Every click is logged before it is dispatched.
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.rl_account_info:
                showBankSelector();
                break;
            case R.id.tv_withdraw_all:
                // toPlainString avoids scientific notation: a balance of 1.0E7 fills in "10000000"
                // rather than "1.0E7".
                etMoney.setText(BigDecimal.valueOf(balance).toPlainString());
                break;
            case R.id.tv_withdraw_submit:
                // The keyboard is hidden before validation, so any error toast is not covered.
                AppUtils.hideKeyboard(this);
                if (checkWithdrawInput()) {
                    showWithdrawInput();
                }
                break;
        }
    }

    private void showWithdrawInput() {
        // Submission happens only through the dialog's onVerified callback, after the user has
        // passed its checks.
        new CaptchaDialog(this,"车款账户提现", 1, 1,"").setCallback(new CaptchaDialog.VerifyCallback() {
            @Override
            public void onVerified(String userMobile, String smsCode, String withdrawPassword) {
                submitWithdraw(userMobile,smsCode,withdrawPassword);
            }
        });
    }

    private void submitWithdraw(String userMobile,String smsCode,String withdrawPassword){
        // A non-empty password is sent as its upper-case MD5 hex; an empty one is passed on
        // unchanged.
        if(!TextUtils.isEmpty(withdrawPassword)){
            withdrawPassword = Md5Utils.md5(withdrawPassword).toUpperCase();
        };
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((Result<Map>) data);
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, errorNo, strMsg);
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            void handleResult(Result<Map> result) {
                loadingDialog.dismiss();
                if (result != null && result.getResultCode() == 0) {
                    Map map = result.getResultData();
                    if (map == null) {
                        return;
                    }
                    // The reply map carries a "success" flag, a "target" map with the new
                    // "allAmount", and a "message" used on failure.
                    Map targetMap = (Map) map.get("target");
                    Boolean success = (Boolean) map.get("success");
                    if (success && targetMap != null) {
                        Object d = targetMap.get("allAmount");
                        // The balance is refreshed only when allAmount arrives as a Double; any
                        // other type leaves the old balance on screen.
                        if (d != null && d instanceof Double) {
                            showBalance((Double) d);
                        }

                        sendWithdrawSuccessBroadcast();

                        ToastHelper.showToast("提交成功");
                        // In re-withdraw mode the screen closes after success; in normal mode it
                        // stays open with the refreshed balance.
                        if(applyRedTheme()){
                            finish();
                        }
                    } else {
                        // Falls back to a generic failure text when the server gives no message.
                        String error = (String) map.get("message");
                        if (TextUtils.isEmpty(error)) {
                            error = "提交失败";
                        }
                        ToastHelper.showToast(error);
                    }

                } else {
                    AppUtils.showResultError(result, getApplicationContext());
                }
            }
        };
        // The amount is sent as the raw field text; selectedBank is non-null here because
        // checkWithdrawInput ran first.
        BuyerApi.getInstance().cashOut(getClass().getSimpleName(), etMoney.getText().toString(),selectedBank.id, withdrawPassword,userMobile,withdrawId,callback);

    }

    /**
     * 发送提现成功广播
     */
    private void sendWithdrawSuccessBroadcast() {
        // Receivers must register for this exact action string to react to a completed withdrawal.
        Intent intent = new Intent("CASH_WITHDRAW_SUCCESS");
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    private boolean checkWithdrawInput() {
        // The bank is checked first, and in re-withdraw mode it is the only check, since the
        // amount field is locked to the earlier amount. Otherwise, with a balance of 100, an input
        // of 150 is rejected, 0 or unparsable text asks for an amount, and 80 passes.
        if (selectedBank == null) {
            ToastHelper.showToast("请选择银行卡");
            return false;
        }
        if(applyRedTheme()){
            return true;
        }
        if (balance <= 0) {
            ToastHelper.showToast("可提现金额为0");
            return false;
        }
        double money = AppUtils.parseAmount(etMoney.getText().toString());
        if(money <= 0){
            ToastHelper.showToast("请输入要提现的金额");
            return false;
        }
        if (money > balance) {
            ToastHelper.showToast("提现金额不能大于可提现金额");
            return false;
        }
        return true;
    }
}
