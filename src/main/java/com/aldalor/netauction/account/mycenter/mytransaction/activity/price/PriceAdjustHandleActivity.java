/*
 * Shows a pending fee-adjustment request on a transaction and lets the user agree or reject it.
 * start packs the transaction, the balance and deduction figures, the tab code and a pay request
 * into the Intent. onCreate binds the views, reads those extras into fields, writes the
 * description and asks BuyerApi.getFeeChangeInfo for the adjustment, showing the buttons only once
 * it arrives. A reject, or an agree on a non-increase from the buyer tab, goes through
 * handleAdjust, which reports the decision, broadcasts an order-list refresh and closes the page.
 * An agree on an increase from any other tab reports agreement and then offers PayMethodActivity.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.price;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.FeeAdjustInfo;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.ProgressResultCallback;
import unnamed.BuyerApi;
import unnamed.LocalBroadcastHelper;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 费用调整处理页
 */

public class PriceAdjustHandleActivity extends BaseActionBarActivity {

    /**
     * Indexed by feeChangedWay - 1: way 1 gives the first name (increase) and way 2 the second
     * (decrease). Any other way makes the lookup in onSuccess throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] adjustMethodNames = {"增加", "减少"};
    /**
     * Indexed by feeChangedType - 1, so only types 1 to 3 can be displayed.
     */
    private static final String[] adjustTypeNames = {"提档过户费用", "物流费用", "车款议价"};
    @BindView(R.id.tv_des)
    TextView tvDes;

    @BindView(R.id.tv_select_adjust_method)
    TextView tvSelectAdjustMethod;
    @BindView(R.id.tv_adjust_method)
    TextView tvAdjustMethod;
    @BindView(R.id.ll_select_adjust_method)
    LinearLayout llSelectAdjustMethod;
    @BindView(R.id.tv_adjust_type)
    TextView tvAdjustType;
    @BindView(R.id.ll_select_adjust_type)
    LinearLayout llSelectAdjustType;
    @BindView(R.id.tv_adjust_fee)
    TextView tvAdjustFee;
    @BindView(R.id.tv_fee_adjust_des)
    TextView tvFeeAdjustDes;
    @BindView(R.id.btn_reject)
    Button btnReject;
    @BindView(R.id.btn_agree)
    Button btnAgree;

    /**
     * Holds the reject and agree buttons. They are hidden in getPageKey and shown only after a
     * non-null adjustment loads, so no button can act before feeAdjustInfo is set.
     */
    @BindView(R.id.ll_bottom_btns)
    View ll_bottom_btns;

    private LocalBroadcastHelper localBroadcastManager;

    private Transaction transaction;

    /**
     * The amount due after the balance and the other deduction are removed, divided by 100. It is
     * set once in applyRedTheme.
     */
    private double originalPayAmount;
    /**
     * Any value above zero makes hasPaidOnline true, which switches both dialog texts and the
     * amount goToPay charges.
     */
    private int paidAmount;
    /**
     * The loaded changedAmount cast to int, so any fractional part is dropped; for example, 150.7
     * becomes 150.
     */
    private int changedAmount;
    private double adjustedPayAmount;

    private FeeAdjustInfo feeAdjustInfo;
    /**
     * Tab code from the caller. A value of 2 marks the buyer side in isBuyer, and 0 is sent to the
     * server as 1.
     */
    private int fromTab;
    private int useBalance;
    private int useBuyerGoldCan;
    private PayOrderRequest payOrderRequest;

    /**
     * Each extra key must match the key read back in applyRedTheme. transaction must not be null,
     * because applyRedTheme dereferences it at once.
     */
    public static void start(Context context, Transaction transaction, int useBuyerGoldCan, int useBalance,
                             int fromTab, PayOrderRequest payOrderRequest) {
        Intent intent = new Intent(context, PriceAdjustHandleActivity.class);
        intent.putExtra("trans", transaction);
        intent.putExtra("useBalance", useBalance);
        intent.putExtra("useBuyerGoldCan", useBuyerGoldCan);
        intent.putExtra("fromTab", fromTab);
        intent.putExtra("pay_infos", payOrderRequest);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_fee_handle_layout);
        setTitleBar("费用调整处理", 0, null, 0);
        // Binding must come before getPageKey and loadFeeAdjustInfo, because both write to bound
        // views.
        ButterKnife.bind(this);
        // Must run before the next two calls, because it fills fromTab, which isBuyer and the
        // request read, and transaction, whose car id the request sends.
        applyRedTheme();

        getPageKey();
        notifyActivityFinished();
        loadFeeAdjustInfo();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void applyRedTheme() {

        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        transaction = (Transaction) getIntent().getSerializableExtra("trans");
        paidAmount = transaction.getPaidAmount();
        useBalance = getIntent().getIntExtra("useBalance", 0);
        useBuyerGoldCan = getIntent().getIntExtra("useBuyerGoldCan", 0);
        // Example: a to-pay amount of 50000 with balance 10000 and deduction 0 gives (50000 -
        // 10000 - 0) / 100.0 = 400.0. Dividing by 100.0 keeps any fractional part.
        originalPayAmount = (transaction.getToPayAmount()
                - useBalance - useBuyerGoldCan) / 100.0;

        fromTab = getIntent().getIntExtra("fromTab", 0);
        payOrderRequest = (PayOrderRequest) getIntent().getSerializableExtra("pay_infos");

    }

    private void getPageKey() {

        // fromTab 2 puts the first label (buyer) in the sentence; any other tab puts the second
        // (seller).
        String des = String.format("%s发起了费用调整申请，请根据实际情况处理",
                isBuyer() ? "买家" : "卖家");
        tvDes.setText(des);
        // The buttons stay hidden until the adjustment loads, and they never appear if no data
        // comes back.
        ll_bottom_btns.setVisibility(View.GONE);

    }

    private void notifyActivityFinished() {

    }


    private void loadFeeAdjustInfo() {
        // The server receives 1 in place of tab 0, and other codes pass unchanged (0 becomes 1, 2
        // stays 2). agreeWithoutPayment and handleAdjust repeat the same mapping.
        int target = fromTab;
        if (fromTab == 0) {
            target = fromTab + 1;
        }
        BuyerApi.getInstance().getFeeChangeInfo(getClass().getSimpleName(),
                transaction.getCarId(), target,
                new ProgressResultCallback<Result<FeeAdjustInfo>>(this, false, true) {
                    @Override
                    public void onSuccess(Result<FeeAdjustInfo> result) {
                        feeAdjustInfo = result.getResultData();
                        // A null payload leaves the page without buttons and leaves feeAdjustInfo
                        // null, so hasPayableAdjust stays false.
                        if (feeAdjustInfo != null) {
                            ll_bottom_btns.setVisibility(View.VISIBLE);
                            changedAmount = (int) feeAdjustInfo.changedAmount;
                            // Example: with originalPayAmount 400.0 and a loaded change of 150.7,
                            // changedAmount is 150 and adjustedPayAmount is 550.0.
                            adjustedPayAmount = originalPayAmount + changedAmount;
                            // The text shows the raw loaded value, which can differ from the
                            // truncated changedAmount used in the dialogs and in payment.
                            tvAdjustFee.setText(feeAdjustInfo.changedAmount + "");
                            tvAdjustMethod.setText(adjustMethodNames[feeAdjustInfo.feeChangedWay - 1]);
                            tvAdjustType.setText(adjustTypeNames[feeAdjustInfo.feeChangedType - 1]);
                            // Way 1 adds the change, way 2 subtracts it and any other way keeps
                            // the old price. For example, 100000 with a change of 2000 under way 2
                            // gives 98000.
                            double finalPrice = transaction.getFinalPrice();
                            if (feeAdjustInfo.feeChangedWay == 1) { // 增加
                                finalPrice = finalPrice + feeAdjustInfo.changedAmount;
                            } else if (feeAdjustInfo.feeChangedWay == 2) { // 减少
                                finalPrice = finalPrice - feeAdjustInfo.changedAmount;
                            }
                            // The old price is coloured with the hex value and the new one with
                            // red, and Html.fromHtml turns the markup into styled text.
                            tvFeeAdjustDes.setText(Html.fromHtml(
                                    String.format("费用调整后，成交结算价由%s变更为%s",
                                            AppUtils.toColoredHtml(transaction.getFinalPrice(),
                                                    "#00A7EA"),
                                            AppUtils.toColoredHtml(finalPrice, "red"))));
                        }
                    }
                });
    }

    private boolean isBuyer() {
        return fromTab == 2;
    }

    @OnClick({R.id.btn_agree, R.id.btn_reject})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        // Agree picks one of two paths. An increase on a non-buyer tab reports agreement and then
        // offers payment, while a non-increase on the buyer tab asks for confirmation first. The
        // other two combinations do nothing.
        switch (view.getId()) {
            case R.id.btn_agree:
                if (hasPayableAdjust() && !isBuyer()) {
                    agreeWithoutPayment();
                } else if (!hasPayableAdjust() && isBuyer()) {
                    showAgreeDialog();
                }
                break;
            case R.id.btn_reject:
                reject();
                break;
        }
    }

    private void reject() {
        // handleAdjust adds two, so this sends action code 3.
        handleAdjust(1);
    }

    private boolean hasPayableAdjust() {
        // Only way 1 counts, and a missing adjustment counts as not payable.
        return feeAdjustInfo != null && feeAdjustInfo.feeChangedWay == 1;
    }

    private void agreeWithoutPayment() {
        // 2 同意费用调整（加钱）
        int target = fromTab;
        if (fromTab == 0) {
            target = fromTab + 1;
        }
        // Action code 2 reports agreement. The pay dialog appears only after the server accepts
        // it, and this page stays open.
        BuyerApi.getInstance().dealFeeChange(getClass().getSimpleName(), transaction.getCarId(),
                2, target, new ProgressResultCallback<Result<Object>>(this) {
                    @Override
                    public void onSuccess(Result<Object> result) {
                        showPayDialog();
                    }
                });
    }

    private void showAgreeDialog() {

        // Only hasPaidOnline chooses the text. Confirming calls handleAdjust(0), which reports
        // code 2 and closes the page, and the cancel button has no listener.
        AppDialog.showTwoButtonDialogWithSpannable(this,
                "费用调整",
                hasPaidOnline() ?
                        "您已同意买家发起的费用调整申请。"
                        : "您已同意买家发起的费用调整申请，请等待买家支付",
                null,
                R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg,
                "确认",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        handleAdjust(0);
                    }
                },
                null,
                null);
    }

    /**
     * Callers pass 0 (from the agree dialog) or 1 (from reject), and adding two yields the server
     * codes noted below.
     */
    private void handleAdjust(int actionType) {
        // 3 拒绝费用调整
        // 2 同意费用调整
        int target = fromTab;
        if (fromTab == 0) {
            target = fromTab + 1;
        }
        BuyerApi.getInstance().dealFeeChange(
                getClass().getSimpleName(),
                transaction.getCarId(),
                actionType + 2,
                target,
                new ProgressResultCallback<Result<Object>>(this) {
                    @Override
                    public void onSuccess(Result<Object> result) {
                        // Order lists listening on this action can reload before this page closes.
                        localBroadcastManager.sendBroadcast(new Intent(
                                "com.rennevel.aldalor.netauction.order_list_refresh"
                        ));
                        finish();
                    }
                });
    }

    private void showPayDialog() {
        // If something is already paid, the message names the truncated changedAmount as the sum
        // still due. Confirming opens payment, and the cancel button has no listener.
        AppDialog.showTwoButtonDialogWithSpannable(this,
                "费用调整",
                hasPaidOnline() ?
                        "您已同意卖家发起的费用调整申请，还需支付" + changedAmount
                                + "元。前往支付吧~"
                        : "您已同意卖家发起的费用调整申请，前往支付吧~",
                null,
                R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg,
                "立即支付",
                "稍后再说",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        goToPay();
                    }
                },
                null,
                null);
    }

    private boolean hasPaidOnline() {
        // Any positive paidAmount counts as paid; zero or a negative value means nothing has been
        // paid.
        return paidAmount > 0;
    }

    private void goToPay() {
        double payAmount;
        boolean payFlag;
        // With a prior payment, only the change is charged and the flag is false; otherwise the
        // whole adjusted amount is charged with true. For example, a change of 150 charges 150.0,
        // or 550.0 when nothing was paid and originalPayAmount is 400.0.
        if (hasPaidOnline()) {
            payAmount = changedAmount;
            payFlag = false;
        } else {
            payAmount = adjustedPayAmount;
            payFlag = true;
        }
        // Balance, deduction and the pay request go on exactly as they arrived in the start
        // extras.
        PayMethodActivity.startDepositPage(
                this,
                transaction.getCarId(),
                transaction.getCarType(),
                payAmount,
                useBalance,
                useBuyerGoldCan,
                payFlag,
                transaction.getOrderId(),
                payOrderRequest);
    }
}
