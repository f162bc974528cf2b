/*
 * Lets a user adjust the price of a car transaction by choosing an adjustment type (one fixed
 * option), a method (增加 increase or 减少 decrease) and an integer amount, with a live preview of the
 * final price before and after. On submit, after validation, BuyerApi.feeChange is called and on
 * success a dialog is shown whose text and buttons depend on the method and on whether fromTab
 * marks the seller side. A buyer's increase can go on to PayMethodActivity, and the amount charged
 * depends on whether the transaction already has a paid amount. onCreate must build the dialogs
 * and adapters before getPageKey attaches listeners to them.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.price;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import java.util.Arrays;
import java.util.List;

import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.ProgressResultCallback;
import unnamed.BottomItemAdapter;
import unnamed.BuyerApi;
import unnamed.LocalBroadcastHelper;
import unnamed.SelectDialog;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class PriceAdjustActivity extends BaseActionBarActivity {
    private LocalBroadcastHelper localBroadcastManager;
    @BindView(R.id.ll_select_adjust_type)
    LinearLayout llSelectAdjustType;

    @BindView(R.id.tv_select_adjust_type)
    TextView tvSelectAdjustType;

    @BindView(R.id.ll_select_adjust_method)
    LinearLayout llSelectAdjustMethod;

    @BindView(R.id.tv_select_adjust_method)
    TextView tvSelectAdjustMethod;

    @BindView(R.id.et_adjust_money)
    EditText etAdjustMoney;

    @BindView(R.id.tv_fee_adjust_des)
    TextView tvFeeAdjustDes;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.register_layout)
    LinearLayout registerLayout;

    private SelectDialog typeDialog;
    private BottomItemAdapter typeAdapter;

    private SelectDialog methodDialog;
    private BottomItemAdapter methodAdapter;

    private Transaction transaction;

    private int selectedType = -1;
    private int selectedMethod = -1;
    private int adjustMoney;

    private double payAmount;
    private double adjustedPrice;
    private PayOrderRequest payOrderRequest;


    private double toPayYuan;
    private int balanceUsed;
    private int goldCanUsed;
    private int paidAmount;

    private int fromTab;

    /**
     * The extra keys written here must match the ones read in initViews: buyerBalance goes to
     * "useBalance" and buyerGoldCan to "useBuyerGoldCan".
     */
    public static void start(Context context, Transaction transaction, int buyerGoldCan, int buyerBalance, int fromTab, PayOrderRequest payInfos) {
        Intent intent = new Intent(context, PriceAdjustActivity.class);
        intent.putExtra("trans", transaction);
        intent.putExtra("useBalance", buyerBalance);
        intent.putExtra("useBuyerGoldCan", buyerGoldCan);
        intent.putExtra("fromTab", fromTab);
        intent.putExtra("pay_infos", payInfos);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_fee_layout);
        ButterKnife.bind(this);
        // applyRedTheme creates the adapters that getPageKey attaches listeners to, so moving
        // getPageKey earlier would hit null adapters.
        initViews();
        applyRedTheme();
        getPageKey();
        setTitleBar("费用调整", 0, null ,0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        transaction = (Transaction) getIntent().getSerializableExtra("trans");

        // A value above zero means a payment has already been made; hasPaid and showDecreaseResult
        // rely on this.
        paidAmount = transaction.getPaidAmount();

        balanceUsed = getIntent().getIntExtra("useBalance", 0);
        goldCanUsed = getIntent().getIntExtra("useBuyerGoldCan", 0);

        fromTab = getIntent().getIntExtra("fromTab", 0);

        // The amount still owed, minus balance and gold-can use, is divided by 100.0; for example
        // 150000 - 20000 - 10000 gives 1200.0.
        toPayYuan = ((transaction.getToPayAmount() - balanceUsed - goldCanUsed) / 100.0);
        payOrderRequest = (PayOrderRequest) getIntent().getSerializableExtra("pay_infos");
    }

    private void applyRedTheme() {
        notifyActivityFinished();
        initMethodDialog();
    }




    private void notifyActivityFinished() {
        // Builds the type dialog with a single entry, so any click on it sets the fixed type
        // value.
        typeDialog = new SelectDialog(this, "费用调整类型");
        List<String> list = Arrays.asList("车款议价");
        typeAdapter = new BottomItemAdapter(this, list, "");
        typeDialog.setAdapter(typeAdapter);
    }

    private void initMethodDialog() {
        methodDialog = new SelectDialog(this, "费用调整方式");
        // Position 0 is increase and 1 is decrease; selectedMethod keeps this position, and the
        // request sends it plus one.
        List<String> list = Arrays.asList("增加", "减少");
        methodAdapter = new BottomItemAdapter(this, list, "");
        methodDialog.setAdapter(methodAdapter);
    }

    private void getPageKey() {
        methodAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, int position, String item) {
                methodDialog.dismiss();
                selectedMethod = position;
                tvSelectAdjustMethod.setText(item);
                tvSelectAdjustMethod.setTextColor(0xff333333);
                // When an amount is already entered, the preview is recomputed so that changing
                // the method updates the text at once.
                if (!TextUtils.isEmpty(etAdjustMoney.getText().toString())) {
                    updateAdjustDesc();
                }
            }

            @Override
            public boolean onItemLongClick(View v, int position, String item) {
                return false;
            }
        });

        typeAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, int position, String item) {
                typeDialog.dismiss();
                selectedType = 2;// 唯一选项，类型固定为 2
                tvSelectAdjustType.setText(item);
                tvSelectAdjustType.setTextColor(0xff333333);
            }

            @Override
            public boolean onItemLongClick(View v, int position, String item) {
                return false;
            }
        });

        //add text change listener
        etAdjustMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text skips the recompute, so clearing the field leaves the last preview
                // and adjustMoney as they were.
                if (!TextUtils.isEmpty(s)) {
                    updateAdjustDesc();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Example with final price 50000, toPayYuan 1200.0 and input "300": increase gives payAmount
     * 1500.0 and adjustedPrice 50300; decrease gives adjustedPrice 49700 and leaves payAmount
     * unchanged.
     */
    private void updateAdjustDesc() {
        // If parsing fails, adjustMoney is reset to 0.
        try {
            adjustMoney = Integer.valueOf(etAdjustMoney.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            adjustMoney = 0;
        }
        if (selectedMethod == 0) {//增加
            payAmount = toPayYuan + adjustMoney;
            adjustedPrice = transaction.getFinalPrice() + adjustMoney;
        } else if (selectedMethod == 1) {//减少
            adjustedPrice = transaction.getFinalPrice() - adjustMoney;
        }

        // The preview appears only after a method is chosen, with the old price passed to
        // AppUtils.applyColor in blue and the new one in red, then rendered through Html.fromHtml.
        if (selectedMethod != -1) {
            tvFeeAdjustDes.setText(Html.fromHtml(String.format("费用调整后，成交结算价由%s变更为%s",
                    AppUtils.applyColor(transaction.getFinalPrice(), "#00A7EA"),
                    AppUtils.applyColor(adjustedPrice, "red"))));
        }
    }







    @OnClick({R.id.ll_select_adjust_method, R.id.ll_select_adjust_type, R.id.btn_submit})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.ll_select_adjust_type:
                typeDialog.show();
                break;
            case R.id.ll_select_adjust_method:
                methodDialog.show();
                break;
            case R.id.btn_submit:
                if (validateInput()) {
                    submitAdjust();
                }
                break;
        }
    }

    /**
     * The checks run in order (method, type, amount, amount against price), and the first one that
     * fails shows a toast and stops.
     */
    private boolean validateInput() {
        if (selectedMethod == -1) {
            ToastHelper.showToast("请选择费用调整方式", getApplicationContext());
            return false;
        }

        if (selectedType == -1) {
            ToastHelper.showToast("请选择费用调整类型", getApplicationContext());
            return false;
        }

        String moneyStr = etAdjustMoney.getText().toString();
        int money;
        try {
            // The amount is parsed again here, apart from adjustMoney; an empty or unparseable
            // value counts as 0 and is rejected.
            money = TextUtils.isEmpty(moneyStr) ? 0 : Integer.valueOf(moneyStr);
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money == 0) {
            ToastHelper.showToast("请填写有效的调整金额", getApplicationContext());
            return false;
        }

        // The amount must be strictly below the final price; for example, 50000 against a final
        // price of 50000 is rejected.
        if (transaction.getFinalPrice() <= money) {
            ToastHelper.showToast("调整金额要小于当前车款", getApplicationContext());
            return false;
        }

        return true;
    }

    private void submitAdjust() {
        // A fromTab of 0 is sent as 1 and every other value is sent unchanged, for example 2 stays
        // 2.
        int from = fromTab == 0 ? fromTab + 1 : fromTab;
        // adjustMoney is sent as a string, and type and method are sent one-based, so fixed type 2
        // becomes 3 and decrease (1) becomes 2.
        BuyerApi.getInstance().feeChange(getClass().getSimpleName(), transaction.getCarId(), adjustMoney + "",
                selectedType + 1, selectedMethod + 1, from,
                new ProgressResultCallback<Result<Object>>(this) {
                    @Override
                    public void onSuccess(Result<Object> res) {
                        if (selectedMethod == 0) {
                            showIncreaseResult();
                        } else if (selectedMethod == 1) {
                            showDecreaseResult();
                        }
                    }
                });
    }

    private void showIncreaseResult() {
        String title, content, leftBtn, bottomBtn;
        // On the seller side (fromTab 2) the dialog offers only 返回; otherwise it offers 立即支付,
        // which leads to payment, and 稍后再说.
        if (isSellerInitiated()) {
            content = "卖家发起的增加费用调整需经过买家确认，请等待买家处理。";
            leftBtn = "返回";
            bottomBtn = "";

        } else {
            content = "买家发起的增加费用调整无需卖家确认，请直接进行支付操作。";
            leftBtn = "立即支付";
            bottomBtn = "稍后再说";
        }
        title = "费用调整";

        AppDialog.showTwoButtonDialogWithSpannable(this, title, content,
                null, R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, leftBtn,
                bottomBtn, new View.OnClickListener() {//left
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // The buyer side opens the payment page and leaves this screen open; the
                        // seller side broadcasts an auction-list refresh and closes.
                        if (!isSellerInitiated()) {//买家发起， 跳转支付页面
                            gotoPayMethod();
                        } else {
                            //发送刷新广播
                            localBroadcastManager.sendBroadcast(new Intent("com.aldalor.netauction.auction_list_refresh"));
                            finish();
                        }
                    }
                }, null, null);
    }


    private void showDecreaseResult() {
        String content;
        // The buyer-side text is the default; the seller side replaces it and adds the
        // wait-for-payment clause only when nothing has been paid.
        content = "买家发起的减少费用调整需经过卖家确认，请等待卖家处理。";
        if (isSellerInitiated()) {
            content = "卖家发起的减少费用调整无需经过买家确认";
            if (!hasPaid()) {
                content += "，请等待买家支付。";
            }
        }

        AppDialog.showTwoButtonDialogWithSpannable(this, "提交成功", content,
                null, R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, "返回",
                "", new View.OnClickListener() {//left
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        //发送刷新广播
                        localBroadcastManager.sendBroadcast(new Intent("com.rennevel.aldalor.netauction.order_list_refresh"));
                        finish();
                    }
                }, null, null);
    }

    private boolean isSellerInitiated() {
        // fromTab 2 is treated as the seller side for both result dialogs.
        return fromTab == 2;
    }


    private void gotoPayMethod() {
        // payAmount comes from the last increase preview, so a first payment charges toPayYuan
        // plus the increase, for example 1500.0.
        double payMoney = payAmount;
        boolean firstPayment = true;
        // 已付过款则只支付调整金额
        if (hasPaid()) {
            // Once something has been paid only the increase is charged, for example 300 becomes
            // 300.0, and the payment is marked as not the first one.
            payMoney = adjustMoney;
            firstPayment = false;
        }

        PayMethodActivity.startDepositPage(this,
                transaction.getCarId(),
                transaction.getCarType(),
                payMoney, balanceUsed, goldCanUsed,
                firstPayment,
                transaction.getOrderId(), payOrderRequest
        );
    }




    private boolean hasPaid() {
        // Any positive paid amount counts as paid, while zero or a negative value does not.
        return paidAmount > 0;
    }

}
