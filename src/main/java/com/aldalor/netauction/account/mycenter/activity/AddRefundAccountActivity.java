/*
 * Lets the user add a bank account for collections or refunds: it loads the holder's name and
 * masked number, looks up the bank for the typed card number, then submits branch, card number and
 * bank. The from extra picks the wording: 1 gives the collection form and any other value gives
 * the refund form. The bank lookup fills bankName and bankNumber, and the submit button requires
 * bankName, so a typed card number alone cannot be submitted. A successful submit returns result
 * code 1 with the server's account list under the List extra and shows the success panel.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.HolderCardInfo;
import com.aldalor.netauction.core.model.RefundList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.InputMethodScrollView;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.pay.utils.BankTextWatcher;

import java.io.Serializable;
import java.util.List;

import unnamed.BuyerApi;
import unnamed.ClickTracker;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ResponseCallback;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

/*添加退款账号Activity*/
public class AddRefundAccountActivity extends BaseActionBarActivity {

    @BindView(R.id.card_owner_text)    //收款信息的姓名
            TextView cardOwnerText;
    @BindView(R.id.card_owner_ll)
            LinearLayout cardOwnerLl;
    @BindView(R.id.card_idno_tv)    //收款信息的身份证号
            TextView cardIdnoTv;
    @BindView(R.id.card_idno_ll)
            LinearLayout cardIdnoLl;
    @BindView(R.id.selected_bankcard_no_tv)   //选中的银行信息
            TextView selectedBankcardNoTv;
    @BindView(R.id.selected_bankcard_no_ll)
            LinearLayout selectedBankcardNoLl;
    @BindView(R.id.open_bank_name_tv)    //开户支行
            ClearEditText openBankNameTv;
    @BindView(R.id.open_bank_name_ll)
            LinearLayout openBankNameLl;
    @BindView(R.id.bandcard_num_et)    //输入的银行卡号
            ClearEditText bandcardNumEt;
    @BindView(R.id.bandcard_no_ll)
            LinearLayout bandcardNoLl;
    @BindView(R.id.next_button)    //添加确认按钮
            Button nextButton;
    @BindView(R.id.finish)    //成功时点击完成按钮
            Button finish;
    @BindView(R.id.input_method)
            InputMethodScrollView inputMethod;
    @BindView(R.id.add_success)    //成功时显示
            LinearLayout addSuccess;
    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;
    private int fromType;  //传递过来的 收款 还是 退款
    private LoadingDialog loadingDialog;
    /**
     * Both start as null and are set only by getPageKey: they hold the last bank found, or go back
     * to null after code 50268.
     */
    private String bankName, bankNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_refund_account);
        // Binding has to come first, because applyRedTheme and initViews both read the bound view
        // fields.
        ButterKnife.bind(this);

        // applyRedTheme runs before initViews so fromType, loadingDialog and the refresh listener
        // exist before the page load starts.
        applyRedTheme();
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
    	// Loads the holder data. progressLayout's refresh listener calls this same method, so each
    	// retry sends a fresh request and shows the progress state again.
    	BuyerApi.getInstance().addAccountPageLoadData(this.getClass().getName(), new ResponseCallback() {
    		@Override
    		public void onStart() {
    			progressLayout.showProgress();
    		}
    		
    	    @Override
    	    public void onSuccess(Object data) {
    	    	handleHolderCard((Result<HolderCardInfo>) data);
    	    }
    	    
    	    @Override
    	    public void onError(Throwable e, int errorCode, String errorMessage) {
    	    	progressLayout.showDefaultError(true);
    	    }
    	    
    	    public void handleHolderCard(Result<HolderCardInfo> result) {
    	        // On code 0 the content is shown, and each non-empty value replaces the text of
    	        // its view; an empty value leaves the text from the layout in place.
    	        if (result.getResultCode() == 0) {
    	            progressLayout.showContent();
    	            String buyerName = result.getResultData().getBuyerName();
    	            String card = result.getResultData().getCard();
    	            String phone = result.getResultData().getPhone();
    	            
    	            if (!TextUtils.isEmpty(buyerName)) {
    	            	cardOwnerText.setText(buyerName);
    	            }
    	            
    	            if (!TextUtils.isEmpty(card)) {
    	            	cardIdnoTv.setText(maskCardNumber(card));
    	            }
    	        } else {
    	            progressLayout.showDefaultError(true);
    	        }
    	    }
    	});
    }

    /*设置样式*/
    private void applyRedTheme() {
        Intent intent = getIntent();
        fromType = intent.getIntExtra("from", 0);
        // Used only by the bank lookup. The submit path instead disables nextButton while its
        // request is running.
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        // fromType 1 picks the collection wording for the title and the note below it; any other
        // value, including the default 0, picks the refund wording.
        setTitleBar(String.format("添加%s账户", fromType == 1 ? "收款" : "退款"), 0, "", 0);

        TextView desView = (TextView) findViewById(R.id.tv_des);
        desView.setText(String.format("为保证资金安全，只能%s到负责人本人的储蓄卡", fromType == 1 ? "付款" : "退款"));

        // Two watchers are attached to the card field. getPageKey strips spaces from the text
        // before sending it, so any spacing in the field does not reach the lookup.
        bandcardNumEt.addTextChangedListener(new BankTextWatcher(bandcardNumEt));
        bandcardNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Once the field holds text, the lookup is tied to two triggers: the field losing
                // focus, and a size change of the scroll view that does not shrink it. These
                // listeners are set again after every edit; setOnFocusChangeListener replaces the
                // earlier focus listener each time rather than adding another.
                if (!TextUtils.isEmpty(s.toString())) {
                    bandcardNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                getPageKey();
                            }
                        }
                    });
                    inputMethod.setOnSizeChangedListener(new InputMethodScrollView.OnSizeChangedListener() {
                        @Override
                        public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
                            // The condition also holds when the height is unchanged, so any size
                            // callback that does not shrink the view starts a lookup.
                            if (h >= oldh) {
                                getPageKey();
                            }
                        }
                    });

                }
            }
        });
        openBankNameTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Whitespace alone does not count as text. The blue background is set here and is
                // not reset when the field is cleared later.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    nextButton.setBackgroundResource(R.drawable.bg_button_sure_blue);
                }
            }
        });
        
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.logViewClick(v);
				initViews();
			}
		});
    }

    private void getPageKey() {
        // Spaces are removed, so a field showing 6222 0200 is sent as 62220200.
        final String cardNumber = bandcardNumEt.getText().toString().replaceAll(" ", "");

        // onStart shows loadingDialog, and both the error path and handleBankInfo dismiss it.
        BuyerApi.getInstance().getOpenBankByCardNumber(this.getClass().getName(), cardNumber, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleBankInfo((Result<AccountListModel>) data);
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMessage) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, errorCode, errorMessage);
            }

            public void handleBankInfo(Result<AccountListModel> result) {
                loadingDialog.dismiss();
                // Code 0 stores the bank name and bank number that the submit sends. Code 50268
                // shows the not-found message in red and clears both. Other codes change nothing,
                // so values from an earlier lookup are kept.
                if (result.getResultCode() == 0) {
                    bankName = result.getResultData().getAccountBank();
                    if (!TextUtils.isEmpty(bankName)) {
                        selectedBankcardNoTv.setTextColor(Color.parseColor("#333333"));
                        selectedBankcardNoTv.setText(bankName);
                    }
                    bankNumber = result.getResultData().getBankNumber();
                } else if (result.getResultCode() == 50268) {
                    bankName = null;
                    bankNumber = null;
                    selectedBankcardNoTv.setTextColor(Color.RED);
                    selectedBankcardNoTv.setText("未查询到此卡号的银行信息");
                }
            }
        });
    }


    @OnClick({R.id.finish, R.id.card_owner_text, R.id.card_idno_tv
            , R.id.selected_bankcard_no_tv, R.id.next_button, R.id.open_bank_name_tv
            , R.id.selected_bankcard_no_ll, R.id.bandcard_num_et})
    public void onViewClicked(View view) {
        ClickTracker.logViewClick(view);
        switch (view.getId()) {
            //success的完成按钮
            case R.id.finish:
                finish();
                break;
            //持卡人信息  仅供展示
            case R.id.card_owner_text:
                break;
            //身份证号码  仅供展示
            case R.id.card_idno_tv:
                break;
            //银行信息
            case R.id.selected_bankcard_no_tv:
                break;
            case R.id.selected_bankcard_no_ll:
                break;
            //添加账号的done（确认）按钮
            case R.id.next_button:
                // The branch, card number and looked-up bank name are checked here. bankName
                // stays null if no lookup has found a bank.
                if(TextUtils.isEmpty(openBankNameTv.getText().toString())){
                    ToastUtils2.showToast("请输入开户支行",this);
                    break;
                }
                if(TextUtils.isEmpty(bandcardNumEt.getText().toString())){
                    ToastUtils2.showToast("请输入卡号",this);
                    break;
                }
                if(TextUtils.isEmpty(bankName)){
                    ToastUtils2.showToast("未查询到此卡号的银行信息",this);
                    break;
                }
                // Reached only when all three checks pass; each failed check shows its own toast
                // and leaves the switch.
                notifyActivityFinished();
        }
    }


    /*点击确认按钮后提交账户*/
    private void notifyActivityFinished() {
        // The card number is sent without spaces, as in getPageKey. The bank name sent is the text
        // of selectedBankcardNoTv; the bankName check above stops the red not-found text from
        // being submitted.
        String cardNumber = bandcardNumEt.getText().toString().replaceAll(" ", "");
        // The button is disabled before the request so repeated taps cannot submit twice. A
        // failed submit enables it again.
        nextButton.setEnabled(false);
        BuyerApi.getInstance().addRefundAccount(this.getClass().getName(),
                selectedBankcardNoTv.getText().toString().trim(),
                openBankNameTv.getText().toString(),
                cardNumber,
                bankNumber,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSubmitResult((Result<RefundList>) data);
                    }

                    @Override
                    public void onError(Throwable e, int errorCode, String errorMessage) {
                        nextButton.setEnabled(true);
                        ErrorHandler.showError(e, errorCode, errorMessage);
                    }

                    public void handleSubmitResult(Result<RefundList> result) {
                        // On code 0 the returned list goes back to the caller with result code 1
                        // and the success panel is shown. The button stays disabled, so the form
                        // cannot be sent twice. Any other code enables the button again and shows
                        // the error.
                        if (result.getResultCode() == 0) {
                            List<AccountListModel> list = result.getResultData().getList();
                            Intent intent2 = new Intent();
                            intent2.putExtra("List", (Serializable) list);
                            setResult(1, intent2);
                            addSuccess.setVisibility(View.VISIBLE);
                        } else {
                            nextButton.setEnabled(true);
                            TextFormatter.showResultError(result,AddRefundAccountActivity.this);
                        }
                    }
                });
    }

    /**
     * Replaces characters at positions 6 to 13 with '*' and adds a space after positions 2, 5, 9
     * and 13. For the 18 characters 123456789012345678 the loop gives 123 456 **** **** 5678. A
     * null input gives an empty string. A shorter input is masked only up to its end, so 12345678
     * gives 123 456 **.
     */
    public String maskCardNumber(String cardNumber) {
    	StringBuilder sb = new StringBuilder();
        if (cardNumber != null) {
            int groupLen= cardNumber.length()/4;
            for (int i = 0; i < cardNumber.length(); i++) {
                char c = cardNumber.charAt(i);
                if (i >= 6 && i <= 13)
                    sb.append('*');
                else
                    sb.append(c);
                if (i == 2 || i == 5 || i == 9 || i == 13)
                	sb.append(" ");
            }
        }
        return sb.toString();
    }

}
