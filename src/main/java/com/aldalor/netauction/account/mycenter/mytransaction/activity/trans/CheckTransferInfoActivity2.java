/*
 * Shows the company bank account a buyer pays into, with the final price and the payment deadline,
 * for the transaction, car and buyer named in the launching intent. onCreate binds the views, then
 * initViews reads the extras and falls back to the signed-in user's buyer id. It then starts one
 * server request. That request's callback shows the loading dialog when it starts and dismisses it
 * on success or failure. On success it fills the price, deadline and account fields. Clicks copy a
 * shown field to the clipboard, open the bank list, or forward the same intent to the voucher
 * upload screen.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.bank.TransferBankListActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.CorporateInfoBean;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.UploadTransferBean;

import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import unnamed.AppUtils;
import unnamed.ToastHelper;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class CheckTransferInfoActivity2 extends BaseActionBarActivity {
  @BindView(R.id.user_name)
  TextView userName;
  @BindView(R.id.user_bank_num)
  TextView userBankNum;
  @BindView(R.id.user_bank)
  TextView userBank;
  @BindView(R.id.tv_carid)
  TextView tvCarid;
  @BindView(R.id.copy_carid)
  TextView copyCarid;
  @BindView(R.id.ll_carid)
  LinearLayout llCarid;
  @BindView(R.id.final_price)
  TextView finalPrice;
  @BindView(R.id.overdue_date)
  TextView overdueDate;
  @BindView(R.id.tv_jump_bank)
  TextView tvJumpBank;
  @BindView(R.id.tv_jump_upload)
  TextView tvJumpUpload;
  @BindView(R.id.copy_bank_name)
  TextView copyBankName;
  @BindView(R.id.copy_bank_num)
  TextView copyBankNum;
  @BindView(R.id.copy_user_bank)
  TextView copyUserBank;
  /**
   * Filled from intent extras in initViews and sent with the request. Because the launching intent
   * itself is reused for the upload screen, that screen receives the same extras, orderId
   * included, even though orderId is not read anywhere else here.
   */
  private String transactionId;
  private String carId;
  private String orderId;
  private LoadingDialog loadingDialog;
  private String buyerId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TimingTracker.startActivityTiming(this, "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_company_bank_info2);
    setTitleText("转账账户信息");
    // Binding runs before initViews so the TextView fields are set before the request can complete
    // and its callback writes into them.
    ButterKnife.bind(this);
    initViews();
    TimingTracker.stopActivityTiming(this, "onCreate");
  }

  private void initViews() {
    transactionId = getIntent().getStringExtra("transactionId");
    orderId = getIntent().getStringExtra("orderId");
    carId = getIntent().getStringExtra("carId");
    buyerId = getIntent().getStringExtra("buyerId");
    // A missing or empty buyerId extra is replaced by the current user's id. Only the field
    // changes, not the intent, so the upload screen still gets the original extra.
    if (TextUtils.isEmpty(buyerId)) {
      buyerId = AppUtils.getUserInfo(this).getBuyerId();
    }

    // The dialog must exist before applyRedTheme, because the request's onStart calls show() on
    // it.
    loadingDialog = LoadingDialog.create(this);
    applyRedTheme();
  }

  private void fillAccountInfo(String corporateName, String corporateAccount, String corporateAccountBankName, String corporateTransferCode) {
    userName.setText(corporateName);
    userBankNum.setText(corporateAccount);
    userBank.setText(corporateAccountBankName);
    tvCarid.setText(corporateTransferCode);
  }

  private void applyRedTheme() {
    BuyerApi.getInstance().getOrderDetail(getClass().getName(), "/xhttp/transaction/initBuyerAdvancePaymentPage",
        transactionId, buyerId, carId, new RequestCallback() {
          @Override public void onSuccess(Object result) {
            // The callback hands back an untyped Object, which is cast unchecked to
            // Result<UploadTransferBean>.
            handleResult((Result<UploadTransferBean>) result);
          }

          public void handleResult(Result<UploadTransferBean> result) {
            // The dialog is dismissed first, so every exit path below leaves it closed.
            loadingDialog.dismiss();
            // A result code of 0 counts as success. A null result or any other code falls to
            // showResultError.
            if (result != null && result.getResultCode() == 0) {
              // Nothing is drawn when the data is missing or AppUtils reports the activity as
              // invalid, for example after the screen has gone away.
              if (result.getResultData() == null || AppUtils.isActivityInvalid(CheckTransferInfoActivity2.this)) {
                return;
              }
              // Price and deadline are filled before corporateInfo is checked, so they still show
              // when the account block is absent.
              showFinalPrice(result.getResultData());
              CorporateInfoBean corporateInfoBean = result.getResultData().getCorporateInfo();
              if (corporateInfoBean == null) {
                return;
              }
              String corporateName = corporateInfoBean.getCorporateName();
              String corporateAccount = corporateInfoBean.getCorporateAccount();
              String corporateAccountBankName = corporateInfoBean.getCorporateAccountBankName();
              String corporateTransferCode = corporateInfoBean.getTransferCode();
              fillAccountInfo(corporateName, corporateAccount, corporateAccountBankName, corporateTransferCode);
            } else {
              AppUtils.showResultError(result, getApplicationContext());
            }
          }

          @Override public void onFailure(Throwable e, int errorCode, String msg) {
            loadingDialog.dismiss();
            ErrorHandler.showError(e, errorCode, msg);
          }

          @Override public void onStart() {

            loadingDialog.show();
          }
        });
  }

  /**
   * Formats the price when it parses as a double. For example, "12345" goes through Double.valueOf
   * and AppUtils.formatPrice, and the result gets the 元 suffix. If parsing throws, the catch keeps
   * the raw string and the suffix is still added. A null data argument leaves both fields
   * untouched.
   */
  private void showFinalPrice(UploadTransferBean data) {
    if (data != null) {
      String finalPriceStr = data.getFinalPrice();
      try {
        finalPriceStr = AppUtils.formatPrice(Double.valueOf(data.getFinalPrice()));
      } catch (Exception e) {
      }
      finalPrice.setText(finalPriceStr + "元");
      overdueDate.setText(data.getOvertime());
    }
  }

  @OnClick({
      R.id.copy_carid,
      R.id.copy_user_bank,
      R.id.copy_bank_num,
      R.id.copy_bank_name,
      R.id.tv_jump_bank,
      R.id.tv_jump_upload
  }) public void onViewClicked(View view) {
    // Every click is logged before the switch dispatches on the view id.
    StatService2.logViewClick(view);
    switch (view.getId()) {
      case R.id.copy_carid:
        copy(tvCarid.getText().toString());
        ToastHelper.showToast("复制成功");
        break;
      case R.id.copy_user_bank:
        copy(userBank.getText().toString());
        ToastHelper.showToast("复制成功");
        break;
      case R.id.copy_bank_num:
        copy(userBankNum.getText().toString());
        ToastHelper.showToast("复制成功");
        break;
      case R.id.copy_bank_name:
        // The copy_bank_name button copies the text of userName, which holds the corporate name
        // set in fillAccountInfo.
        copy(userName.getText().toString());
        ToastHelper.showToast("复制成功");
        break;
      case R.id.tv_jump_bank:
        TransferBankListActivity.start(this);
        break;
      case R.id.tv_jump_upload:
        // The launching intent is retargeted rather than rebuilt, so all its extras carry over to
        // UploadTransferVoucherActivityNew.
        Intent intent = getIntent();
        intent.setClass(this, UploadTransferVoucherActivityNew.class);
        startActivity(intent);
        break;
    }
  }

  /**
   * Places the text on the clipboard as a plain-text primary clip. It returns false instead of
   * throwing if getting the service or setting the clip fails.
   */
  private boolean copy(String content) {
    try {
      ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
