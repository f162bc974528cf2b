/*
 * Lets the user choose between two payment channels, for either a car payment or a deposit top-up,
 * and starts the chosen one. launch and launchDeposit fill the extras through startWithParams.
 * onCreate reads them in readIntent, which also builds one presenter per channel. initViews then
 * uses the user's binary pay flag to decide which channels are shown and which is preselected.
 * Taps on the option rows switch selectedPayType, and the next button hands off to the matching
 * presenter with a callback bound to this activity. Results for request code 101 go to the QPOS
 * presenter.
 */
package com.rennevel.aldalor.netauction.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.utils.Toast;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.DefectCategory;
import unnamed.LlPayCallback;
import unnamed.PayPresenter;
import unnamed.QposPayCallback;
import unnamed.QposPayPresenter;

/**
 * 支付方式选择页面, 包括连连支付和QPOS支付
 */
public class PayMethodActivity extends BaseActionBarActivity implements View.OnClickListener{
    
    /**
     * Starts as the YT channel. updatePayMethodView may change it to PAY_QPOS or to -1, and -1
     * makes the next button show a "no payment method" toast.
     */
    private int selectedPayType = PAY_YT;
    
    /**
     * Values held by selectedPayType; -1 is used outside these constants to mean no channel.
     */
    static final int PAY_YT = 2;
    static final int PAY_QPOS = 1;
    
    private int carId;
    private String goodName;
    private double payment;
    // region 用于区分从那个页面启动此页面
    /**
     * 标记页面标题
     */
    private String payMethodTitle;
    /**
     * 标记付款详情
     */
    private String payTitle;
    /**
     * 标记付款说明描述
     */
    private String payDes;
    /**
     * 标记资金对象，1：保证金，0：车款
     */
    private int payKind;
    // endregion
    private LinearLayout ytPayLayout, cyraBexLayout;
    private ImageView pay1Icon, pay2Icon;
    private View payLayoutDivider;
    private LinearLayout payMethodContainer;

    /**
     * 连连支付合作伙伴ID
     */
    private String partnerId;

    private TextView payDesText;

    /**
     * QPOS支付
     */
    QposPayPresenter payPresenter;
    
    /**
     * 连连支付
     */
    public PayPresenter llPayPresenter;
    
    private TextView qposHelpText;

    private LoadingDialog loadingDialog;

    /**
     * These static accessors hand the private loading dialog and toast to any code holding this
     * activity. Both stay null until initViews has run.
     */
    public static LoadingDialog getLoadingDialog(PayMethodActivity ta) {
        return ta.loadingDialog;
    }
    private Toast toast;


    public static Toast getToast(PayMethodActivity ta){
        return ta.toast;
    }

    private TextView orderMoneyText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method);
        // readIntent must come before setTitleBar and initViews, because they read the title,
        // amount and description it stores.
        readIntent();
        setTitleBar(payMethodTitle, 0, null, 0);
        initViews();
        // Listeners are bound after initViews, since the option rows and help text are looked up
        // there.
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // With no intent, every field keeps its default and neither presenter is created.
        if (intent == null) return;
        // Missing extras fall back to carId 0, payment 0.0 and payKind 0, which is the car payment
        // kind.
        carId = intent.getIntExtra("carid", 0);
        goodName = intent.getStringExtra("goodName");
        payment = intent.getDoubleExtra("payment", 0d);
        payMethodTitle = intent.getStringExtra("pay_method_title");
        payTitle = intent.getStringExtra("pay_title");
        payKind = intent.getIntExtra("pay_kind", 0);
        payDes = intent.getStringExtra("pay_des");
        partnerId = getIntent().getStringExtra("ll_bussi_partner");
        // Both presenters are built from the values just read, so this must stay after all the
        // extras are loaded.
        payPresenter = new QposPayPresenter(this, carId, goodName, payment, payKind);
        llPayPresenter = new PayPresenter(this, carId, goodName, payment, payKind, partnerId, payTitle);
    }

    public static void launchDeposit(Context context, double payment) {
        // Deposit top-up: carId is 0, payKind is 1 and goodName is the fixed deposit label. The
        // partner id is picked by AppConfig.useFirstPartnerId.
        startWithParams(context, 0, "保证金", payment, "充值保证金", "充值保证金", "充值金额", 1, AppConfig.useFirstPartnerId ? "101001" : "109001");
    }

    public static void launch(Context context, int carId, String goodName, double payment) {
        // Car payment: payKind is 0, and the caller supplies the car id and name.
        startWithParams(context, carId, goodName, payment, "选择支付方式", "支付车款", "订单金额", 0, AppConfig.useFirstPartnerId ? "101001" : "109001");
    }

    public static void startWithParams(Context context, int carId, String goodName, double payment,
                                       String payMethodTitle, String payTitle,
                                       String payDes, int payKind, String partnerId) {
        // The extra keys written here must match the keys readIntent reads back.
        Intent intent = new Intent(context, PayMethodActivity.class);
        intent.putExtra("carid", carId);
        intent.putExtra("goodName", goodName);
        intent.putExtra("payment", payment);
        intent.putExtra("pay_method_title", payMethodTitle);
        intent.putExtra("pay_title", payTitle);
        intent.putExtra("pay_kind", payKind);
        intent.putExtra("pay_des", payDes);
        intent.putExtra("ll_bussi_partner", partnerId);
        context.startActivity(intent);
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        ytPayLayout = (LinearLayout) findViewById(R.id.yt_pay_layout);
        cyraBexLayout = (LinearLayout) findViewById(R.id.qf_pay_layout);
        pay1Icon = (ImageView) findViewById(R.id.pay1iv);
        pay2Icon = (ImageView) findViewById(R.id.pay2iv);
        qposHelpText = (TextView) findViewById(R.id.qposhelp);
        orderMoneyText = (TextView) findViewById(R.id.pay_order_money_tv);
        // The cast drops the fraction, so a payment of 1999.99 is shown as "1999".
        orderMoneyText.setText(String.valueOf((int)payment));
        // The user's pay flag is a binary string read in base 2. For example, "11" gives 3 and
        // "10" gives 2. Any other character makes Integer.parseInt throw NumberFormatException.
        Integer flagInt = Integer.parseInt(AppSettings.getUserInfo((Context) this).getPayFlag(), 2);
        payLayoutDivider = findViewById(R.id.pay_layout_divider);
        payDesText = (TextView) findViewById(R.id.payDesTV);
        payDesText.setText(payDes);
        payMethodContainer = (LinearLayout) findViewById(R.id.pay_method_container);
        updatePayMethodView(flagInt);

        toast = new Toast(this);
    }

    /**
     * 根据支付方式控制对应展示控件
     */
    private void updatePayMethodView(Integer flagInt) {
        // Each branch tests the YT and QPOS bits of the flag. YT only: hides the QPOS row, its
        // help text and the divider, and sets a larger bottom margin on the container. QPOS only:
        // hides the YT row and marks the QPOS icon selected. Neither bit: hides the whole
        // container and sets -1. When both bits are set, no branch matches, both rows stay visible
        // and the YT default stays selected.
        if(null != flagInt && (flagInt & DefectCategory.PayType.YT_PAY.intValue()) != 0 && (flagInt & DefectCategory.PayType.QPOS_PAY.intValue()) == 0 ) {
            //只支持连连支付
            cyraBexLayout.setVisibility(View.GONE);
            qposHelpText.setVisibility(View.GONE);
            payLayoutDivider.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) payMethodContainer.getLayoutParams();
            // getDimensionPixelSize turns the dimension resource into whole pixels for the layout
            // margin.
            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.pay_next_btn_margin_top);
            payMethodContainer.setLayoutParams(lp);
            selectedPayType = PAY_YT;
        } else if( null != flagInt && (flagInt & DefectCategory.PayType.YT_PAY.intValue()) == 0 && (flagInt & DefectCategory.PayType.QPOS_PAY.intValue()) != 0 ) {
            //只支持QPOS支付
            ytPayLayout.setVisibility(View.GONE);
            payLayoutDivider.setVisibility(View.GONE);
            pay2Icon.setImageResource(R.drawable.paymethod_selected);
            selectedPayType = PAY_QPOS;
        } else if(null != flagInt && (flagInt & DefectCategory.PayType.YT_PAY.intValue()) == 0 && (flagInt & DefectCategory.PayType.QPOS_PAY.intValue()) == 0) {
            //表明均不支持
            payMethodContainer.setVisibility(View.GONE);
            selectedPayType = -1;
            qposHelpText.setVisibility(View.GONE);
        }
        //默认情况下都支持
    }

    private void bindClickListeners() {
        findViewById(R.id.next_button).setOnClickListener(this);
        ytPayLayout.setOnClickListener(this);
        cyraBexLayout.setOnClickListener(this);
        qposHelpText.setOnClickListener(this);
    }
    
    // region **************** on clicks ****************
    @Override
    public void onClick(View v) {
        // Reports the click to the instrumentation library before handling it.
        NBSEventTrace.onClickEvent(v);
        switch(v.getId()) {
            case R.id.next_button:
                // The next button routes by the current selection, so whatever row was last tapped
                // decides the channel.
                if(selectedPayType == PAY_QPOS)
                    payWithPresenter();
                else if(selectedPayType == PAY_YT) {
                    payWithLlPresenter();
                } else {
                    // Reached only when selectedPayType is -1, meaning the pay flag allowed
                    // neither channel.
                    Toast.showToast("没有可用的支付方式", this.getApplicationContext());
                }
                break;
            case R.id.yt_pay_layout:
                // Picking a row swaps the two icons so that only one looks selected.
                selectedPayType = PAY_YT;
                pay2Icon.setImageResource(R.drawable.paymethod_unselected);
                pay1Icon.setImageResource(R.drawable.paymethod_selected);
                break;
            case R.id.qf_pay_layout:
                selectedPayType = PAY_QPOS;
                pay2Icon.setImageResource(R.drawable.paymethod_selected);
                pay1Icon.setImageResource(R.drawable.paymethod_unselected);
                break;
            case R.id.qposhelp:
                AppSettings.showMessageDialog(this, "QPOS支付说明", getString(R.string.qpos_help_des));
                break;
        }
    }

    // endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            // Only request code 101 is handled. The returned "status_code" string goes to the QPOS
            // presenter, and if no intent came back the raw result code is shown in a toast.
            case 101:
                if (data != null) {
                    String result = data.getStringExtra("status_code");
                    payPresenter.onPayResult(result);
                } else {
                    toast.show("resultCode" + resultCode);
                }

                break;
        }
        // Every request code, 101 included, is still passed on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * QPOS支付
     */
    private void payWithPresenter() {
        // Each payment attempt gets a new callback bound to this activity.
        payPresenter.pay(new QposPayCallback(this));
    }

    /**
     * 连连支付
     */
    private void payWithLlPresenter(){
        llPayPresenter.pay(new LlPayCallback(this));
    }

}
