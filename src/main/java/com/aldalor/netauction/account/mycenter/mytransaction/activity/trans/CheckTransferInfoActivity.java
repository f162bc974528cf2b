/*
 * Shows the bank account details for a transfer, each with a button that copies it to the
 * clipboard. The details come from intent extras when a name extra is present; otherwise they are
 * fetched from BuyerApi behind a loading dialog. A "from" extra equal to 1 hides the car-id row.
 * onResume and onPause report the page to page tracking.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.CorporateInfoBean;
import com.aldalor.netauction.core.model.Result;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;
import unnamed.TrackingKeys;

public class CheckTransferInfoActivity extends BaseActionBarActivity {

  @BindView(R.id.user_name)
  TextView userName;
  @BindView(R.id.user_bank_num)
  TextView userBankNum;
  @BindView(R.id.user_bank)
  TextView userBank;
  @BindView(R.id.tv_carid)
  TextView tvCarid;
  @BindView(R.id.ll_carid)
  LinearLayout llCarid;

  @BindView(R.id.copy_carid)
  TextView copyCarid;
  /**
   * Created only on the fetch path in onCreate and used only by that request's callbacks.
   */
  private LoadingDialog loadingDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Timing starts before super.onCreate and stops after the last step, so the span covers the
    // layout, the binding and the start of the request.
    TimingTracker.startActivityTiming(CheckTransferInfoActivity.this, "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_company_bank_info);
    setTitleText("转账账户信息");
    ButterKnife.bind(this);
    String name = getIntent().getStringExtra("name");
    String num = getIntent().getStringExtra("num");
    String bank = getIntent().getStringExtra("bank");
    String carId = getIntent().getStringExtra("transferCode");// 车源ID,上个页面传过来
    int from = getIntent().getIntExtra("from", 0);
    // A non-empty name selects the extras path, and num, bank and transferCode are shown as
    // passed. A missing extra shows as empty text, because TextView treats null as empty.
    if (!TextUtils.isEmpty(name)) {
      showAccountInfo(name, num, bank);
      tvCarid.setText(carId);
    } else {
      // On this path the car id is never set. The dialog must exist before initViews, because
      // onRequestStart shows it.
      loadingDialog = LoadingDialog.create(this);
      initViews();
    }
    // This check runs on both paths, so from == 1 hides the car-id row whether the details came
    // from extras or from the request.
    if (from == 1) {
      llCarid.setVisibility(View.GONE);
    }
    TimingTracker.stopActivityTiming(CheckTransferInfoActivity.this, "onCreate");

  }

  private void showAccountInfo(String name, String num, String bank) {
    userName.setText(name);
    userBankNum.setText(num);
    userBank.setText(bank);
  }

  private void initViews() {
    BuyerApi.getInstance().loadBuyerSetting(getClass().getSimpleName(), new RequestCallback() {
      @Override
      public void onRequestStart() {
        loadingDialog.show();
      }

      @Override
      public void onRequestError(Throwable throwable, int code, String s) {
        loadingDialog.dismiss();
        ErrorHandler.showError(throwable, code, s);
      }

      @Override
      public void onRequestSuccess(Object result) {
        // At run time the cast checks only for Result; the CorporateInfoBean type argument is
        // assumed.
        onResult((Result<CorporateInfoBean>) result);
      }

      public void onResult(Result<CorporateInfoBean> result) {
        loadingDialog.dismiss();
        // A code of 0 with data fills the three fields, and a code of 0 without data leaves them
        // unchanged. Any other code, or a null result, goes to AppUtils.handleErrorResult.
        if (result != null && result.getResultCode() == 0) {
          CorporateInfoBean corporateInfoBean = result.getResultData();
          if (corporateInfoBean == null)
            return;
          String name = corporateInfoBean.getCorporateName();
          String num = corporateInfoBean.getCorporateAccount();
          String bank = corporateInfoBean.getCorporateAccountBankName();
          showAccountInfo(name, num, bank);
        } else {
          AppUtils.handleErrorResult(result,
              getApplicationContext());
        }
      }
    });

  }

  /**
   * Each button copies the text of its matching row. The success toast is shown even when copy
   * returns false.
   */
  @OnClick({R.id.copy_bank_name, R.id.copy_bank_num, R.id.copy_user_bank,R.id.copy_carid})
  public void onViewClicked(View view) {
    StatService2.logViewClick(view);
    switch (view.getId()) {
      case R.id.copy_bank_name:
        copy(userName.getText().toString());
        ToastHelper.showToast("复制成功");
        break;
      case R.id.copy_bank_num:
        copy(userBankNum.getText().toString());
        ToastHelper.showToast("复制成功");
        break;
      case R.id.copy_user_bank:
        copy(userBank.getText().toString());
        ToastHelper.showToast("复制成功");
        break;
      case R.id.copy_carid:
        copy(tvCarid.getText().toString());// 复制车源ID
        ToastHelper.showToast("复制成功");
        break;
      default:
        break;
    }
  }

  /**
   * Returns false when getting the clipboard service or setting the clip throws. "Label" is the
   * clip's description, not part of the copied text.
   */
  private boolean copy(String content) {

    // 得到剪贴板管理器

    try {
      ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

      cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause, so each visible period is reported under
    // TRANSFER_ACCOUNT_PAGE.
    AppUtils.onPageStart(TrackingKeys.PageNames.TRANSFER_ACCOUNT_PAGE);
  }

  @Override
  public void onPause() {
    super.onPause();
    AppUtils.onPageEnd(TrackingKeys.PageNames.TRANSFER_ACCOUNT_PAGE);
  }


}
