/*
 * Shows the outcome of a maintenance-query payment and decides where the user goes next. The
 * launcher packs payResult, fromWitch and maintenanceOrderId into a Bundle with buildBundle and
 * passes it through start. onCreate reads the Bundle into fields, and applyRedTheme then picks the
 * title, icon and texts. The same two fields drive both exits: the tv_see_result button goes
 * through notifyActivityFinished, and both back paths go through navigateBack. Each branches on
 * whether fromWitch is the ConfirmQueryActivity or ConfirmBuyActivity tag and whether payResult is
 * "pay_success" or "pay_fail".
 */
package com.aldalor.netauction.home.maintenance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import unnamed.ClickTracker;
import unnamed.LocalBroadcastHelper;
import unnamed.TextFormatter;
import unnamed.TimingTracker;

public class PayMaintenanceQueryResultActivity extends BaseActionBarActivity {

  /**
   * Expected to be "pay_success" or "pay_fail". Any other value, or null, leaves the layout's
   * default texts in place, and neither exit handler takes any branch.
   */
  private String mPayResult;

  /**
   * Compared against ConfirmQueryActivity.TAG and ConfirmBuyActivity.TAG to tell which flow opened
   * this screen. Matching neither has the same effect as an unknown pay result.
   */
  private String mFromWitch;

  /**
   * Replaced by the bundle value whenever a bundle is present, and becomes null if that bundle
   * lacks the key.
   */
  private String mMaintenanceOrderId = "";

  /**
   * Wraps the Bundle under the "bundle" extra, the same key initViews reads back.
   */
  public static void start(Activity activity, Bundle bundle) {
    Intent intent = new Intent(activity, PayMaintenanceQueryResultActivity.class);
    intent.putExtra("bundle", bundle);
    activity.startActivity(intent);
  }

  /**
   * The keys here must match the ones read in initViews. For example, buildBundle("pay_success",
   * id, ConfirmQueryActivity.TAG) leads to the query-success texts and a ConfirmQuerySuccess
   * broadcast.
   */
  public static Bundle buildBundle(String payResult, String MaintenanceOrderId, String fromWitch) {
    Bundle bundle = new Bundle();
    bundle.putString("payResult", payResult);
    bundle.putString("fromWitch", fromWitch);
    bundle.putString("maintenanceOrderId", MaintenanceOrderId);
    return bundle;
  }

  @BindView(R.id.tv_pay_result)
  TextView tvPayResult;
  @BindView(R.id.tv_tip)
  TextView tvTip;
  @BindView(R.id.tv_see_result)
  TextView tvSeeResult;
  @BindView(R.id.iv_pay_result_icon)
  ImageView ivPayResultIcon;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TimingTracker.startActivityTiming(this, "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.acitvity_pay_maintenance_query_success);
    // Binding must come before applyRedTheme, which writes into the bound views.
    ButterKnife.bind(this);
    // The title starts as a success title, and applyRedTheme overrides it when it recognises both
    // the flow and the result.
    setTitleBar("支付成功", 0, "", 0);
    // initViews must run before applyRedTheme and before any click, so the fields are filled from
    // the intent.
    initViews();
    applyRedTheme();
    getPageKey();
    TimingTracker.stopActivityTiming(this, "onCreate");
  }

  private void initViews() {
    Bundle bundle = getIntent().getBundleExtra("bundle");
    if (bundle != null) {
      mPayResult = bundle.getString("payResult");
      mFromWitch = bundle.getString("fromWitch");
      mMaintenanceOrderId = bundle.getString("maintenanceOrderId");
    }
  }

  private void applyRedTheme() {
    // Query flow: on success, the ConfirmQuerySuccess local broadcast goes out as soon as the page
    // renders, before the user taps anything.
    if (TextUtils.equals(mFromWitch, ConfirmQueryActivity.TAG)) {
      //主动发起检查,支付结果页
      if (TextUtils.equals(mPayResult, "pay_fail")) {
        setTitleText("支付失败");
        ivPayResultIcon.setBackgroundResource(R.drawable.ic_remove_bank_fail);
        tvPayResult.setText("支付失败");
        tvTip.setText("请重新尝试");
        tvSeeResult.setText("重新支付");
      } else if (TextUtils.equals(mPayResult, "pay_success")) {
        setTitleText("支付成功");
        ivPayResultIcon.setBackgroundResource(R.drawable.check_success);
        tvPayResult.setText("支付成功");
        tvTip.setText("报告预计5-10分钟可出具，请到查询记录中查看。");
        tvSeeResult.setText("去查询维保记录");
        LocalBroadcastHelper.getInstance(getContext())
            .sendBroadcast(new Intent("ConfirmQuerySuccess"));
      }
    } else if (TextUtils.equals(mFromWitch, ConfirmBuyActivity.TAG)) {
      //主动发起购买流程，支付结果页
      if (TextUtils.equals(mPayResult, "pay_fail")) {
        setTitleText("支付失败");
        ivPayResultIcon.setBackgroundResource(R.drawable.ic_remove_bank_fail);
        tvPayResult.setText("支付失败");
        tvTip.setText("购买失败，请重新尝试");
        tvSeeResult.setText("重新支付");
      } else if (TextUtils.equals(mPayResult, "pay_success")) {
        // Buy success sends no broadcast at this point. ConfirmBuySuccess goes out only from
        // finishBuyFlow, when the user leaves the screen.
        setTitleText("支付成功");
        ivPayResultIcon.setBackgroundResource(R.drawable.check_success);
        tvPayResult.setText("支付成功");
        tvTip.setText("购买成功，请稍后到我的卡券中查看");
        tvSeeResult.setText("去查询维保记录");
      }
    }
  }

  // The title bar's back button takes the same exit path as the system back key
  private void getPageKey() {
    setBackClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ClickTracker.logViewClick(v);
        navigateBack();
      }
    });
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so leaving depends entirely on the branches in
    // navigateBack.
    navigateBack();
  }

  @OnClick(R.id.tv_see_result)
  public void onViewClicked() {
    notifyActivityFinished();
  }

  private void notifyActivityFinished() {
    // Query success leads on to the record list. For a failure in either flow, only this screen's
    // class is handed to TextFormatter.finishActivity.
    if (TextUtils.equals(mFromWitch, ConfirmQueryActivity.TAG)) {
      if (TextUtils.equals(mPayResult, "pay_success")) {
        goToMaintenanceRecord();
      } else if (TextUtils.equals(mPayResult, "pay_fail")) {
        TextFormatter.finishActivity(PayMaintenanceQueryResultActivity.class);
      }
    } else if (TextUtils.equals(mFromWitch, ConfirmBuyActivity.TAG)) {
      if (TextUtils.equals(mPayResult, "pay_success")) {
        finishBuyFlow();
      } else if (TextUtils.equals(mPayResult, "pay_fail")) {
        TextFormatter.finishActivity(PayMaintenanceQueryResultActivity.class);
      }
    }
  }

  private void navigateBack() {
    // Differs from notifyActivityFinished only for query success. Here the ConfirmQueryActivity,
    // PayMethodActivity and this screen classes are handed to finishActivity, but
    // MaintenanceRecordActivity is not started. Buy success takes the same finishBuyFlow path as
    // the button.
    if (TextUtils.equals(mFromWitch, ConfirmQueryActivity.TAG)) {
      if (TextUtils.equals(mPayResult, "pay_success")) {
        TextFormatter.finishActivity(ConfirmQueryActivity.class);
        TextFormatter.finishActivity(PayMethodActivity.class);
        TextFormatter.finishActivity(PayMaintenanceQueryResultActivity.class);
      } else if (TextUtils.equals(mPayResult, "pay_fail")) {
        TextFormatter.finishActivity(PayMaintenanceQueryResultActivity.class);
      }
    } else if (TextUtils.equals(mFromWitch, ConfirmBuyActivity.TAG)) {
      if (TextUtils.equals(mPayResult, "pay_success")) {
        finishBuyFlow();
      } else if (TextUtils.equals(mPayResult, "pay_fail")) {
        TextFormatter.finishActivity(PayMaintenanceQueryResultActivity.class);
      }
    }
  }


  /**
   * The record screen's class goes to finishActivity first, and start is the last step. It uses
   * getActivity as the launching Activity.
   */
  private void goToMaintenanceRecord() {
    TextFormatter.finishActivity(com.aldalor.netauction.home.maintenance.activity.MaintenanceRecordActivity.class);
    TextFormatter.finishActivity(ConfirmQueryActivity.class);
    TextFormatter.finishActivity(ConfirmBuyActivity.class);
    TextFormatter.finishActivity(PayMethodActivity.class);
    TextFormatter.finishActivity(PayMaintenanceQueryResultActivity.class);
    com.aldalor.netauction.home.maintenance.activity.MaintenanceRecordActivity.start(getActivity());
  }

  /**
   * Hands the whole buy chain, from BuyMaintenanceQueryTicketsActivity through this screen, to
   * finishActivity, then sends the ConfirmBuySuccess local broadcast. Unlike the query flow, it
   * opens no new screen.
   */
  private void finishBuyFlow(){
    TextFormatter.finishActivity(BuyMaintenanceQueryTicketsActivity.class);
    TextFormatter.finishActivity(com.aldalor.netauction.home.maintenance.activity.MaintenanceRecordActivity.class);
    TextFormatter.finishActivity(ConfirmBuyActivity.class);
    TextFormatter.finishActivity(PayMethodActivity.class);
    TextFormatter.finishActivity(PayMaintenanceQueryResultActivity.class);
    LocalBroadcastHelper.getInstance(getContext())
        .sendBroadcast(new Intent("ConfirmBuySuccess"));
  }
}
