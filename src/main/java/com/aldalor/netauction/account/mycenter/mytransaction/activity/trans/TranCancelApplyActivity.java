/*
 * Lets a buyer apply to cancel a transaction that carries a breach penalty. start or
 * startFromFragment pass the Transaction and BuyerBreach extras. onCreate binds the views, fills
 * the penalty figures from BuyerBreach, wires the listeners and starts with submit disabled.
 * Tapping the cause row fetches the cancel reasons into a wheel picker, and choosing one stores
 * causeId and enables submit. An optional coupon lowers the deduction. Submit first shows a
 * confirmation dialog naming the deduction. On a successful post, the screen broadcasts locally,
 * opens the cancel log and finishes.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.BuyerBreach;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.DealoutRuleCause;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddPriceDialogs;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.ClickableTextSpan;
import unnamed.EmojiFilterWatcher;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import androidx.fragment.app.Fragment;
import unnamed.PairWheelAdapter;
import unnamed.RequestCallback;
import unnamed.SingleWheelPopup;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 *
 * 交易取消提交申请
 *
 */

public class TranCancelApplyActivity extends BaseActionBarActivity implements View.OnClickListener, AddPriceDialogs.CouponSelectListener {

    private Transaction transaction;
    private BuyerBreach buyerBreach;

    private LoadingDialog progressDialog;
    private LinearLayout causeSelectLayout;
    private EditText causeDesEdit;
    private TextView causeText;
    private TextView desText;
    private TextView cancelTipText;
    private TextView deductMoneyText;
    private TextView couponText;
    private TextView deductActuallyText;
    private TextView bondNowText;
    private TextView remainBondText;
    private Button submitButton;

    /**
     * Reasons from the last successful fetch. Their order matches the picker items, so a picker
     * index maps straight to a cause id.
     */
    private List<DealoutRuleCause> causes;
    /**
     * Id of the chosen reason. While it is empty, submit stays disabled and a click on it only
     * shows a toast.
     */
    private String causeId;

    private SingleWheelPopup causePicker;
    private SpannableStringBuilder contractText;

    /**
     * Penalty actually charged after any coupon. It starts as the breach deduction, and the
     * confirmation dialog shows it.
     */
    private int deduction = 0;

    /**
     * Set in applyRedTheme and used by sendOkBroadcast to announce a successful application.
     */
    private LocalBroadcastHelper localBroadcastManager;

    /**
     * Both launchers put the same two extras and silently do nothing when the host is null. Here
     * the result goes back to the fragment.
     */
    public static void startFromFragment(Fragment pageFragment, int requestCode, Transaction transaction, BuyerBreach buyerBreach) {
        if (null == pageFragment) return;
        Intent intent = new Intent(pageFragment.getActivity(), TranCancelApplyActivity.class);
        intent.putExtra("buyerBreach", buyerBreach);
        intent.putExtra("trans", transaction);
        pageFragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, Transaction transaction, BuyerBreach buyerBreach) {
        if (null == activity) return;
        Intent intent = new Intent(activity, TranCancelApplyActivity.class);
        intent.putExtra("buyerBreach", buyerBreach);
        intent.putExtra("trans", transaction);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tran_cancel_apply);
        setTitleBar("交易取消申请", 0, null, 0);
        initViews();
        // Reads the extras and fills the penalty text. It must run after initViews, because it
        // writes into the bound views.
        applyRedTheme();
        getPageKey();
        // causeId is still empty here, so submit starts disabled.
        notifyActivityFinished();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        progressDialog = new LoadingDialog(TranCancelApplyActivity.this, R.style.CustomProgressDialog, null);
        causeSelectLayout = (LinearLayout) findViewById(R.id.ll_cause_select);
        causeText = (TextView) findViewById(R.id.tv_cause);
        causeDesEdit = (EditText) findViewById(R.id.et_cause_des);
        desText = (TextView) findViewById(R.id.tv_des);
        submitButton = (Button) findViewById(R.id.submitBtn);
        desText.setMovementMethod(LinkMovementMethod.getInstance());
        cancelTipText = (TextView) findViewById(R.id.tv_cancel_tip);
        cancelTipText.setTextColor(Color.parseColor("#999999"));

        deductMoneyText = (TextView) findViewById(R.id.tv_deduct_money);
        couponText = (TextView) findViewById(R.id.tv_default_card_tickets);
        deductActuallyText = (TextView) findViewById(R.id.tv_deduct_actually);
        bondNowText = (TextView) findViewById(R.id.tv_bao_zheng_jin_now);
        remainBondText = (TextView) findViewById(R.id.tv_remain_bao_zheng_jin);
    }


    private void applyRedTheme() {
        Intent intent = getIntent();

        localBroadcastManager = LocalBroadcastHelper.getInstance(this);

        buyerBreach = (BuyerBreach) intent.getSerializableExtra("buyerBreach");
        transaction = (Transaction) intent.getSerializableExtra("trans");

        // Without breach data, the text views keep their layout defaults and deduction stays 0.
        if (null != buyerBreach ) {
            contractText = buildContractText(buyerBreach);
            desText.setText(contractText);
            deductMoneyText.setText(buyerBreach.getDeduction() + "元");
            // The coupon row is clickable only when getToPunishCoupon is empty. Otherwise it shows
            // "无" and its compound drawables are cleared.
            if (AppUtils.isEmpty(buyerBreach.getToPunishCoupon())) {
                couponText.setText("请选择");
                couponText.setOnClickListener(this);
            } else {
                couponText.setText("无");
                couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // These lines show the figures before any coupon; onCouponSelected recomputes them
            // later.
            deduction = buyerBreach.getDeduction();
            deductActuallyText.setText(deduction + "元");
            bondNowText.setText(buyerBreach.getCurrentBalance() + "元");
            remainBondText.setText(buyerBreach.getEndBalance() + "元");

        }
    }

    private DiscountCouponModel.CouponsBean selectedCoupon;

    @Override
    public void onCouponSelected(BuyerBreach buyerBreach, DiscountCouponModel.CouponsBean couponsBean) {
        if (null == couponsBean) return;
        selectedCoupon = couponsBean == null || !couponsBean.isSelect() ? null : couponsBean;
        if (null == buyerBreach) return;
        int couponAmount = selectedCoupon == null || couponsBean.getDiKouPrice()==null ? 0 : couponsBean.getDiKouPrice();
        couponAmount = couponAmount >= buyerBreach.getDeduction() ? buyerBreach.getDeduction() : couponAmount;
        if (AppUtils.isEmpty(buyerBreach.getToPunishCoupon())) {
            if (couponsBean.isSelect()) {
                couponText.setText("-" + couponAmount + "元");
            } else {
                couponText.setText("请选择");
            }
        }else{
            couponText.setText("无");
            couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            couponText.setEnabled(false);
        }

        // The remaining balance is derived from the current balance minus the reduced deduction,
        // not from getEndBalance.
        deduction = buyerBreach.getDeduction() - couponAmount;
        deductActuallyText.setText(deduction + "元");
        remainBondText.setText((buyerBreach.getCurrentBalance() - deduction) + "元");
    }

    private void getPageKey() {
        submitButton.setOnClickListener(this);
        causeSelectLayout.setOnClickListener(this);
        causeDesEdit.addTextChangedListener(new EmojiFilterWatcher(this, causeDesEdit));
    }

    private void notifyActivityFinished() {
        submitButton.setEnabled(hasCause());
    }

    /**
     * Builds the agreement sentence in order: a tappable agreement title, the breach count when
     * above zero, then the deduction, the current balance and the balance after deduction in red.
     * Each amount is wrapped and parsed by Html.fromHtml on its own so the red colour carries into
     * the builder. Returns null when the breach is null.
     */
    private SpannableStringBuilder buildContractText(BuyerBreach buyerBreach) {
        String deductMoney, remianBond, nowBond;
        SpannableStringBuilder spContract = null;
        if (null != buyerBreach) {
            deductMoney = wrapRed(AppUtils.formatAmount(buyerBreach.getDeduction()));
            nowBond = wrapRed(AppUtils.formatAmount(buyerBreach.getCurrentBalance()));
            remianBond = wrapRed(AppUtils.formatAmount(buyerBreach.getEndBalance()));

            // The anchor href is only a placeholder. Taps are handled by the span passed to
            // AppUtils.setClickableSpans, whose listener calls openContract.
            Spanned spCarUrl = Html.fromHtml("根据易拍行<font color=blue><a href='/'>《易拍行平台服务协议》</a></font>");
            ClickableSpan[] spans = new ClickableSpan[1];
            ClickableTextSpan clickableSpan = new ClickableTextSpan(this, true, 0, R.color.blue_car_detect_common, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    openContract();
                }
            });
            spans[0] = clickableSpan;
            spContract = AppUtils.setClickableSpans(spCarUrl, spans);

            spContract.append("相关约定：");
            String breachCount = "";
            // A count of 3 appends "您近期违约3次，"; a count of zero omits the clause entirely.
            if (buyerBreach.getBreachCount() > 0) {
                breachCount = buyerBreach.getBreachCount() + "次，";
                spContract.append("您近期违约").append(breachCount);
            }

            spContract.append("现在取消交易将会扣除您").append(Html.fromHtml(deductMoney)).append("保证金")
                    .append("，您当前的保证金余额为").append(Html.fromHtml(nowBond))
                    .append("，扣除后您的保证金余额为").append(Html.fromHtml(remianBond)).append("。");
        }
        return spContract;
    }

    private boolean hasCause() {
        return !TextUtils.isEmpty(causeId);
    }

    /**
     * Wraps text in a red font tag for Html.fromHtml. For example, "300" becomes "<font
     * color=red>300</font>".
     */
    private String wrapRed(String s) {
        return "<font color=red>" + s + "</font>";
    }

    /**
     * Opens the service agreement in WebActivity. The key "REGISTER_CONTRACT" is passed under an
     * extra named by the simple name of java.net.URL.
     */
    private void openContract() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "易拍行平台服务协议");
        intent.putExtra(URL.class.getSimpleName(), "REGISTER_CONTRACT");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.ll_cause_select:
                AppUtils.hideKeyboard(this);
                loadCauses();
                break;
            case R.id.submitBtn:
                // Guards the submit path even though the button is normally disabled until a
                // reason is chosen.
                if (TextUtils.isEmpty(causeId)) {
                    ToastHelper.showToast("请选择取消原因", getApplicationContext());
                    return;
                }
                submit();
                break;
            case R.id.tv_default_card_tickets: //优惠券
                // Passes this activity as the listener so the picker's choice arrives in
                // onCouponSelected.
                AddPriceDialogs.showCouponPicker(getActivity(), this,buyerBreach,buyerBreach.getToPunishCoupon());
                break;
        }
    }

    private void submit() {
        showConfirmDialog();
    }

    /**
     * Fetches the reasons on every tap of the cause row. The loading dialog opens on start and
     * closes on both failure and success. A non-zero result code shows the server message without
     * opening the picker.
     */
    private void loadCauses() {
        BuyerApi.getInstance().buyerDealoutRule(this.getClass().getName(), new RequestCallback<Result<ListData<DealoutRuleCause>>>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable throwable, int errorCode, String errorMessage) {
                progressDialog.dismiss();
                ErrorHandler.showError(throwable, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Result<ListData<DealoutRuleCause>> listDataResult) {
                onCausesLoaded(listDataResult);
            }

            public void onCausesLoaded(Result<ListData<DealoutRuleCause>> result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ListData<DealoutRuleCause> listData = result.getResultData();
                    causes = listData != null ? listData.getList() : null;

                    List<String> causeStrs = new ArrayList<String>();
                    // A null list yields an empty picker.
                    if (listData != null && causes != null) {
                        for (DealoutRuleCause cause : causes)
                            causeStrs.add(cause.reason);
                    }
                    showCausePicker(causeStrs);
                } else {
                    ToastHelper.showToast(result.getResultMessage(), getApplicationContext());
                }
            }
        });
    }

    /**
     * The message uses the current deduction after any coupon. Confirm calls submitApply with
     * causeId and the typed description, and cancel has no listener, so it only closes the dialog.
     */
    private void showConfirmDialog() {
        String title = getResources().getString(R.string.kindly_reminder);
        String cancel = getResources().getString(com.easemob.easeui.R.string.cancel);
        String confirm = getResources().getString(R.string.confirm);
        SpannableStringBuilder ssb =new SpannableStringBuilder();
        ssb.append(Html.fromHtml(String.format("本次取消交易将扣除您%s保证金，请您谨慎操作！", wrapRed(AppUtils.formatAmount(deduction)))));
        AppDialog.showTwoButtonDialogWithSpannable(this, title, null, ssb, R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg,
                confirm, cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                submitApply(causeId, causeDesEdit.getText().toString());
            }
        }, null, null);
    }

    private void showCausePicker(List<String> causeStrs) {
        // A new popup is built each time. If causes is null or empty, causeId keeps its old value,
        // but the label still updates and submit is re-evaluated.
        causePicker = new SingleWheelPopup(this, new PairWheelAdapter(causeStrs, 0), new SingleWheelPopup.OnWheelSelectListener() {
            @Override
            public void onWheelSelected(String item, int index) {
                if (causes != null && !causes.isEmpty()) {
                    DealoutRuleCause cause = causes.get(index);
                    causeId = cause.id;
                }
                causeText.setText(item);
                causeText.setTextColor(0xFF212121);
                notifyActivityFinished();
            }
        });
        causePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The coupon id and value are sent as strings, or as empty strings when no coupon is selected.
     * The constant 1 and the transaction's current status are passed through to the request.
     */
    private void submitApply(String deputyCause, String causeDescription) {
        String couponId = selectedCoupon != null ? "" + selectedCoupon.getCouponId() : "";
        String couponValue = selectedCoupon != null ? "" +selectedCoupon.getDiKouPrice() : "";
        BuyerApi.getInstance().buyerBreach(this.getClass().getSimpleName(),
                transaction.getTransactionId(),
                couponId,
                couponValue,
                1,
                transaction.getStatus(),
                deputyCause,
                causeDescription,
                new RequestCallback<Result>() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorCode, String errorMessage) {
                        progressDialog.dismiss();
                        ErrorHandler.showError(throwable, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(Result result) {
                        onSubmitResult(result);
                    }

                    // On success, the screen shows a toast, broadcasts before finishing, and opens
                    // the cancel log for this transaction with 1. Other result codes go to
                    // AppUtils.handleResultError, and the screen stays open.
                    public void onSubmitResult(Result result) {
                        progressDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            ToastHelper.showToast("提交申请成功", getApplicationContext());
                            sendOkBroadcast();
                            TranCancelLogActivity.start(TranCancelApplyActivity.this, transaction.getTransactionId(), 1);
                            TranCancelApplyActivity.this.finish();
                        } else {
                            AppUtils.handleResultError(result, getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Receivers registered with LocalBroadcastHelper for this action learn that the application
     * was accepted.
     */
    private void sendOkBroadcast(){
        Intent intent = new Intent("com.aldalor.netauction.trancancelapplyok");
        localBroadcastManager.send(intent);
    }

}
