/*
 * Lets the user change the repayment bank card. The number is prefilled from the PayBankCardInfo
 * passed to start, the bank can be picked through BankActivity, and the change button sends the
 * card's openBankName and digits to updateBankCardId. An edit to the number or a new bank choice
 * enables that button. On success the activity returns RESULT_OK with the space-free number under
 * "bank_card", either at once or after a non-cancelable dialog. A failure leaves the form open for
 * another try.
 */
package com.aldalor.netauction.credit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Bank;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.credit.model.PayBankCardInfo;
import com.aldalor.netauction.pay.activity.BankActivity;
import com.aldalor.netauction.pay.utils.BankTextWatcher;

import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class MyLoanChangeBankCardActivity extends BaseActionBarActivity implements View.OnClickListener {


    /**
     * Card data from the intent. Choosing a bank rewrites its openBankName, which is the value the
     * update request sends.
     */
    private PayBankCardInfo bankCardInfo;
    LoadingDialog loadingDialog;

    private ClearEditText bankCardInput;
    private LinearLayout bankNameLayout;
    private TextView bankNameText;
    private ImageView chooseBankIcon;
    private Button changeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_loan_change_bank_card);
        // Only creates the loading dialog that the update request shows.
        applyRedTheme();
        getPageKey();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Stores the card info under the class's simple name, the key initViews reads. code is the
     * request code the caller matches in onActivityResult; MyLoanActivity uses 0.
     */
    public static void start(Activity context, int code, PayBankCardInfo bankCardInfo) {
        Intent i = new Intent(context, MyLoanChangeBankCardActivity.class);
        i.putExtra(PayBankCardInfo.class.getSimpleName(), bankCardInfo);
        context.startActivityForResult(i, code);

    }

    /**
     * getPageKey needs a non-null card info with a non-null card number, so callers must open this
     * screen through start.
     */
    private void initViews() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        bankCardInfo = (PayBankCardInfo) intent.getSerializableExtra(PayBankCardInfo.class.getSimpleName());
    }

    private void applyRedTheme() {
        loadingDialog = LoadingDialog.create(this);

    }

    private void getPageKey() {
        setTitleBar("更换银行卡", 0, null, 0);
        initViews();
        bankCardInput = (ClearEditText) findViewById(R.id.et_bank_card);
        // Spaces are stripped before AppUtils.insertSeparator regroups the number, with a space
        // separator and group length 4.
        String bankCardText = bankCardInfo.getCreditCard().replace(" ", "");
        bankCardText = AppUtils.insertSeparator(bankCardText, ' ', 4);
        bankCardInput.setText(bankCardText);
        bankCardInput.setClearIconVisible(false);
        // Added after the prefill, so the initial setText does not enable the button; changeButton
        // is bound below before any user edit can reach this.
        bankCardInput.addTextChangedListener(new BankTextWatcher(bankCardInput) {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                changeButton.setEnabled(true);

            }
        });
        bankNameLayout = (LinearLayout) findViewById(R.id.ll_bank_name);
        bankNameLayout.setOnClickListener(this);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        bankNameText.setText(bankCardInfo.getBankChName());
        chooseBankIcon = (ImageView) findViewById(R.id.iv_choose_bank);
        changeButton = (Button) findViewById(R.id.btn_change);
        changeButton.setOnClickListener(this);
        changeButton.setTextColor(getResources().getColor(com.welvarex.card.R.color.white));

    }


    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.ll_bank_name:
                // Request code 0 sends the chosen bank back to onActivityResult; the currently
                // shown name is passed along.
                BankActivity.startForResult(this, 0, "loan", bankNameText.getText().toString());
                break;
            case R.id.btn_change:
                notifyActivityFinished();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both names must be present. The getBankEnName value becomes openBankName for the update
        // request, and the getBankChName value is displayed.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bank bank = (Bank) data.getSerializableExtra(Bank.class.getSimpleName());
            if (bank != null && bank.getBankChName() != null && bank.getBankEnName() != null) {
                bankCardInfo.setOpenBankName(bank.getBankEnName());
                bankCardInfo.setBankChName(bank.getBankChName());
                bankNameText.setText(bank.getBankChName());
                changeButton.setEnabled(true);
                bankCardInput.setSelection(bankCardInput.getText().length());
            }
        }
    }

    /**
     * Checks the digits locally before any request, and an invalid number only shows a toast. The
     * card sent is the input with spaces removed, the same value returned to the caller.
     */
    private void notifyActivityFinished() {
        final String openBankName = bankCardInfo.getOpenBankName();
        final String bankCard = bankCardInput.getText().toString().replace(" ", "");

        if (!AppUtils.isValidBankCard(bankCard)) {
            ToastHelper.showToast("还款银行卡输入有误", this);
            return;
        }

        BuyerApi.getInstance().updateBankCardId(getClass().getSimpleName(), openBankName, bankCard, new RequestCallback<Result>() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, code, msg);
            }

            @Override
            public void onSuccess(Result result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    showResultDialog(result.getResultMessage(), bankCard, true);
                } else if (!AppUtils.tryHandleErrorResult(result, MyLoanChangeBankCardActivity.this, false)) {
                    showResultDialog(result.getResultMessage(), null, false);
                }
            }
        });
    }

    private void showResultDialog(String msg, final String bankCard, boolean isSuccess) {
        // With a null message no dialog appears, so a successful update sets the result and
        // finishes directly.
        if (msg == null) {
            if (isSuccess) {
                Intent intent = new Intent();
                intent.putExtra("bank_card", bankCard);
                setResult(RESULT_OK, intent);
                finish();
            }
            return;
        }
        final TextView textView = AppDialog.createContentTextView(this, 10, 0, 10, 10);
        textView.setText(msg);
        // The success dialog cannot be cancelled, so its button, which sets the result and
        // finishes, is the only way out. The failure dialog has no handler, and the activity stays
        // open.
        if (isSuccess) {
            AppDialog dialog = AppDialog.showViewDialog(this, false, "提示", textView, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    Intent intent = new Intent();
                    intent.putExtra("bank_card", bankCard);
                    MyLoanChangeBankCardActivity.this.setResult(RESULT_OK, intent);
                    MyLoanChangeBankCardActivity.this.finish();
                }
            });
            if (dialog != null) {
                dialog.setCancelable(false);
            }
        } else {
            AppDialog.showViewDialog(this, false, "提示", textView, "确定", null);
        }
    }
}
