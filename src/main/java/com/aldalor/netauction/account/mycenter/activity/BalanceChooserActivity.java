/*
 * Lets the user choose a deposit recharge amount and hands it to the payment-method screen. The
 * start method packs five extras. onCreate reads them in loadIntentExtras before initViews,
 * because the views show these amounts and the firstPay flag picks which layout appears. In
 * first-pay mode two fixed tiers are offered: tapping one sets selectedAmount and swaps the tick
 * icons. Otherwise a numeric field is shown, and its value is checked against minRechargeAmount
 * when next is pressed. The next button passes the final amount to
 * PayMethodActivity.startGuaranteeRecharge.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.CustomDialog;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import unnamed.ActivityBackClickListener;
import unnamed.AppUtils;

/**
 * 去充值
 */
public class   BalanceChooserActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Chooses between the two-tier layout and the free-input layout. It reads true when the extra
     * is absent, but stays false if the activity has no intent at all.
     */
    private boolean firstPay;

    private TextView firstSignPaymentText;
    private TextView firstTrialPaymentText;
    private ImageView signPaymentIcon;
    private ImageView trialPaymentIcon;
    /**
     * Both tier amounts come from extras; a value of zero is replaced by a built-in default in
     * loadIntentExtras.
     */
    private int firstSignPaymentAmount;
    private int firstTrialPaymentAmount;
    private EditText amountInput;
    /**
     * Only shown as text in the free-input description, clamped so it never displays below zero.
     */
    private int advisedRechargeAmount;
    private int minRechargeAmount;

    /**
     * Read by the next button only in first-pay mode. It starts at the sign tier and changes only
     * when a tier row is tapped.
     */
    private int selectedAmount;               //当前金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjin_chooser);
        // Must run before initViews, which reads firstPay and the amounts to build the text and
        // choose the layout.
        loadIntentExtras();
        initViews();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            firstPay = intent.getBooleanExtra("firstPay", true);            //默认是首次缴纳
            firstSignPaymentAmount = intent.getIntExtra("firstSignPayment", 0);
            firstTrialPaymentAmount = intent.getIntExtra("firstTrialPayment", 0);
            advisedRechargeAmount = intent.getIntExtra("advisedRechargeAmount", 0);
            minRechargeAmount = intent.getIntExtra("minRechargeAmount", 0);
        }

        // Zero counts as "not supplied", so an extra of 0 becomes 10000. Negative values are kept
        // unchanged.
        if (firstSignPaymentAmount == 0) {
            //使用默认值
            firstSignPaymentAmount = 10000;
        }

        if (firstTrialPaymentAmount == 0) {
            //使用默认值
            firstTrialPaymentAmount = 2000;
        }
        //当前第一个即为默认金额
        selectedAmount = firstSignPaymentAmount;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The extra keys here must match those read in loadIntentExtras, and all amounts travel as
     * ints.
     */
    public static void start(Context context, boolean firstPay, int firstSignPayment
            , int firstTrialPayment, int advisedRechargeAmount, int minRechargeAmount) {
        Intent intent = new Intent(context, BalanceChooserActivity.class);
        intent.putExtra("firstPay", firstPay);
        intent.putExtra("firstSignPayment", firstSignPayment);
        intent.putExtra("firstTrialPayment", firstTrialPayment);
        intent.putExtra("advisedRechargeAmount", advisedRechargeAmount);
        intent.putExtra("minRechargeAmount", minRechargeAmount);
        context.startActivity(intent);
    }

    private void initViews() {

        initActionBar();

        if (firstPay) {
            // The icon fields are assigned only in this branch, as are the tier click listeners,
            // so the tier cases in onClick never run with null icons.
            signPaymentIcon = (ImageView) findViewById(R.id.iv_ll_bank_pay);
            trialPaymentIcon = (ImageView) findViewById(R.id.pay2iv);

            firstSignPaymentText = (TextView) findViewById(R.id.firstSignPaymentTv);
            firstSignPaymentText.setText(String.valueOf(firstSignPaymentAmount));
            firstTrialPaymentText = (TextView) findViewById(R.id.firstTrialPaymentTv);
            firstTrialPaymentText.setText(String.valueOf(firstTrialPaymentAmount));

            findViewById(R.id.first_sign_payment_layout).setOnClickListener(this);
            findViewById(R.id.first_trial_payment_layout).setOnClickListener(this);
            TextView description = (TextView) findViewById(R.id.baozhengjin_des);
            description.setText(Html.fromHtml("1、充值<font color=#FE6400>" + firstSignPaymentAmount + "</font>元成为签约账户，不限制任何交易数量" +
                    "<br>2、充值<font color=#FE6400>" + firstTrialPaymentAmount + "</font>元成为试用账户，您只能参与交易一辆车"));

        } else {
            findViewById(R.id.first_pay_baozhengjin_layout).setVisibility(View.GONE);

            findViewById(R.id.not_first_pay_baozhengjin_layout).setVisibility(View.VISIBLE);
            amountInput = (EditText) findViewById(R.id.pay_input);
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            amountInput.setHint(String.format("充值不得小于%d元", minRechargeAmount));
            // Example: an advised amount of -500 is shown as 0.
            int recharge = Math.max(0, advisedRechargeAmount);
            TextView description = (TextView) findViewById(R.id.baozhengjin_des2);
            description.setText(Html.fromHtml("您最低充值<font color=#ee1313 size=13sp>" + recharge + "元</font>才能达到签约等级所需额度"));

            // Opens the keyboard on the amount field after a delay rather than immediately.
            AppUtils.showSoftInputDelayed(new Handler(), amountInput);
        }

        findViewById(R.id.next_button).setOnClickListener(this);
    }


    private void initActionBar() {
        String title = firstPay ? "选择充值金额" : "充值保证金";
        setTitleBar(title, 0, "", 0);
        setBackClickListener(new ActivityBackClickListener(this));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_sign_payment_layout:
                selectedAmount = firstSignPaymentAmount;
                trialPaymentIcon.setImageResource(R.drawable.paymethod_unselected);
                signPaymentIcon.setImageResource(R.drawable.paymethod_selected);
                break;
            case R.id.first_trial_payment_layout:
                selectedAmount = firstTrialPaymentAmount;
                trialPaymentIcon.setImageResource(R.drawable.paymethod_selected);
                signPaymentIcon.setImageResource(R.drawable.paymethod_unselected);
                break;
            case R.id.next_button:
                // In first-pay mode this is the sign tier unless the trial row was tapped last.
                int amount = selectedAmount;
                if (!firstPay) {
                    amount = 0;
                    try {
                        // Empty, non-numeric or too-large text (for example "99999999999") throws
                        // here and leaves amount at 0, which the next check reports as missing
                        // input.
                        amount = Integer.valueOf(amountInput.getText().toString());
                    } catch (NumberFormatException ex) {
                        // valid none-amount, will check later
                    }

                    // Zero or negative amounts show a toast, and the break skips navigation.
                    if (amount <= 0) {
                        Toast.makeText(this, "请输入充值金额", Toast.LENGTH_LONG).show();
                        break;
                    } else if (amount < minRechargeAmount) {
                        //充值金额不得小于
                        AppUtils.hideSoftInput(BalanceChooserActivity.this);
                        // Example: with a minimum of 500 and input 300, the keyboard is hidden,
                        // this dialog shows, and the user stays on this screen.
                        showMinAmountDialog();
                        break;
                    } else {
                        AppUtils.hideSoftInput(BalanceChooserActivity.this);
                    }
                } else {
                    //百度统计
                    StatService.onEvent(BalanceChooserActivity.this, "pay_clicked", "选择金额下一步按钮");
                }
                // Reached only in first-pay mode, or after the typed amount passed both checks.
                PayMethodActivity.startGuaranteeRecharge(BalanceChooserActivity.this, amount);
                break;
            default:
                break;
        }
    }

    /**
     * 充值金额不得小于X元对话框
     */
    public void showMinAmountDialog() {
        // The minimum is formatted into the message and wrapped in black font HTML for
        // Html.fromHtml.
        String showText = "<font color=black>" + String.format("充值金额不得小于%d元", minRechargeAmount) + "</font>";
        TextView messageView = CustomDialog.createMessageTextView(BalanceChooserActivity.this, 10, 0, 10, 10);
        messageView.setText(Html.fromHtml(showText));
        // Shows a one-button dialog with this message. It is passed no button listener, so nothing
        // else runs from here.
        CustomDialog.showOneButtonDialogEnabled(BalanceChooserActivity.this, false,
                "温馨提示", messageView,
                "我知道了", null);
    }
}
