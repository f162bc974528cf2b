/*
 * Lets the user change the bank card that a refund is paid to. The account name comes from the
 * intent and is shown read-only. Typing a card number of 15 or more characters triggers a bank
 * lookup after one second, and the looked-up bank name fills `userBank`. That field is cleared on
 * every edit and is also what `validateInput` checks, so a number can only be submitted once a
 * lookup has filled it. Submitting sends `refundId`, the card number and the name, then finishes
 * with a result code on success.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.AddTransferBean;
import com.aldalor.netauction.core.model.Result;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.Logger;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.StringUtils;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class UpdataRefundInfoActivity extends BaseActionBarActivity {
    @BindView(R.id.user_bank_num)
    EditText useBankNum;
    @BindView(R.id.user_name)
    TextView useName;
    @BindView(R.id.user_bank)
    TextView userBank;
    @BindView(R.id.re_refound_btn)
    Button refound;

    /**
     * Taken from the `name` extra; it is displayed and sent back unchanged.
     */
    private String accountName;

    /**
     * Defaults to 0 when the extra is missing.
     */
    private int refundId;

    /**
     * Written by the text watcher when a lookup is scheduled, and again on submit from the field's
     * full text.
     */
    private String cardNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_refund);
        setTitleText("修改退款账户");
        // Binding must follow `setContentView` so the views exist; `setupViews` then relies on the
        // bound fields.
        ButterKnife.bind(this);

        refundId = getIntent().getIntExtra("refundId", 0);
        accountName = getIntent().getStringExtra("name");
        setupViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void setupViews() {
        useName.setText(accountName);
        useBankNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 清空bankName
                // Clearing the bank name on every edit makes validateInput reject the form until
                // a new lookup fills it.
                userBank.setText("");
                // 确保只查询一次银行卡信息
                cardNoHandler.removeMessages(100);
                // 卡号至少15位时延迟1秒查询所属银行
                if (s != null && s.length() >= 15) {
                    Logger.debug("UpdataRefundInfoActivity", "onTextChanged postDelayed cardNo = " + cardNo);
                    // This is the number the delayed lookup will query, copied into the message
                    // below.
                    cardNo = s.toString();
                    Message msg = new Message();
                    msg.what = 100;
                    Bundle data = new Bundle();
                    data.putString("cardNo", cardNo);
                    msg.setData(data);
                    // Each keystroke cancels any pending message before posting a new one. For
                    // example, if a 16-digit number is typed quickly, only the message posted
                    // after the last digit survives, and one lookup runs one second later.
                    // Dropping below 15 characters cancels the pending lookup and posts nothing.
                    cardNoHandler.sendMessageDelayed(msg, 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.re_refound_btn})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.re_refound_btn:
                if (validateInput()) {
                    // The field is read again here, so the submitted number is whatever the field
                    // holds at click time.
                    cardNo = useBankNum.getText().toString();
                    submitRefundInfo();
                }
                break;
            default:
                break;
        }
    }

    private void submitRefundInfo() {
        BuyerApi.getInstance().modRefundApplication("UpdataRefundInfoActivity", refundId, cardNo, accountName, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((Result<AddTransferBean>) result);
            }

            public void handleResult(Result<AddTransferBean> result) {
                // Success needs both result code 0 and `bean.isSuccess()`. Otherwise the bean's
                // message or the result message is shown and the screen stays open. On success,
                // code 106452 is set for the caller before finishing.
                if (result.getResultCode() == 0) {
                    AddTransferBean bean = result.getResultData();
                    if (bean.isSuccess()) {
                        setResult(106452);
                        finish();
                    } else {
                        ToastHelper.showToast(bean.getMessage());
                    }
                } else {
                    ToastHelper.showToast(result.getResultMessage());
                }
            }
        });
    }

    private boolean validateInput() {
        // An empty card number is reported first; an empty bank name means no lookup has filled it
        // since the last edit.
        if (StringUtils.isEmpty(useBankNum.getText().toString()) == true) {
            ToastHelper.showToast("请输入银行卡信息");
            return false;
        }

        if (StringUtils.isEmpty(userBank.getText().toString()) == true) {
            ToastHelper.showToast("请输入正确的银行卡信息");
            return false;
        }

        return true;
    }

    /**
     * Handles the delayed lookup messages (what 100). The card number is read from the message
     * bundle, and the local variable shadows the `cardNo` field, so the number queried is the one
     * captured when the message was posted.
     */
    private Handler cardNoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message != null && message.getData() != null) {
                Bundle data = message.getData();
                String cardNo = data.getString("cardNo");
                Logger.debug("UpdataRefundInfoActivity", "Handler msg= " + cardNo);
                BuyerApi.getInstance().getBankInfoByCardNumber("UpdataRefundInfoActivity", cardNo, new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Result<AccountListModel>) result);
                    }

                    public void handleResult(Result<AccountListModel> bankResult) {
                        // On a null or non-zero result the bank name is cleared.
                        if (bankResult == null || !(bankResult.getResultCode() == 0)) {
                            userBank.setText("");
                            AppUtils.handleError(bankResult, getContext());
                        } else {
                            AccountListModel bankInfo = bankResult.getResultData();
                            userBank.setText(bankInfo.getBankName());
                        }
                    }
                });
            }
            // Returning false tells `Handler` that the callback did not fully handle the message,
            // so the `Handler`'s own `handleMessage` also runs.
            return false;
        }
    });

}
