/*
 * Lets the user pick or type a deposit amount, then hands it to PayMethodActivity.launchDeposit.
 * Callers go through start, which passes firstPay and the margin already paid; onCreate reads both
 * and builds one of two layouts. A first payment offers two fixed tiers, 5000 and 2000, chosen by
 * tapping rows that swap the check images. A later top-up shows a numeric input and the amount
 * still needed to reach 5000. The next button uses selectedAmount or the typed value, depending on
 * firstPay.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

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

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.ui.pay.PayMethodActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import unnamed.AppSettings;
import unnamed.BaoZhengJinTitleBarAction;

/**
 * 充值保证金
 */
public class BaoZhengJinChooserActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Decides both the layout and where the amount comes from; it defaults to true when the extra
     * is absent.
     */
    private boolean firstPay;
    private ImageView pay1Image;
    private ImageView pay2Image;
    /**
     * The 5000 tier is preselected, so pressing next before tapping either row pays 5000.
     */
    private int selectedAmount = 5000;
    /**
     * Set only in the top-up layout, so it stays null when firstPay is true.
     */
    private EditText payInput;
    private int currentMargin;//当前已交保证金

    public static void start(Context context, boolean firstPay, int margin) {
        Intent intent = new Intent(context, BaoZhengJinChooserActivity.class);
        intent.putExtra("firstPay", firstPay);
        intent.putExtra("currentMargin", margin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjin_chooser);

        Intent intent = getIntent();
        // initViews runs only when an intent is present, since both extras come from it; without
        // one, no click listener is attached.
        if (intent != null) {
            firstPay = intent.getBooleanExtra("firstPay", true);
            currentMargin = intent.getIntExtra("currentMargin", 0);
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //初始化界面
    private void initViews() {
        setupTitleBar();

        if (firstPay) {
            pay1Image = (ImageView) findViewById(R.id.pay1iv);
            pay2Image = (ImageView) findViewById(R.id.pay2iv);
            View pay1Layout = findViewById(R.id.pay_5000_layout);
            pay1Layout.setOnClickListener(this);
            View pay2Layout = findViewById(R.id.pay_2000_layout);
            pay2Layout.setOnClickListener(this);

            TextView baozhengDes = (TextView) findViewById(R.id.baozhengjin_des);
            baozhengDes.setText(Html.fromHtml(
                    "1、充值<font color=#FE6400>5000</font>元成为签约账户，不限制任何交易数量" + "<br>" +
                            "2、充值<font color=#FE6400>2000</font>元成为试用账户，您只能参与交易一辆车"));
        } else {
            findViewById(R.id.first_pay_baozhengjin_layout).setVisibility(View.GONE);
            findViewById(R.id.not_first_pay_baozhengjin_layout).setVisibility(View.VISIBLE);
            payInput = (EditText) findViewById(R.id.pay_input);
            payInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The shortfall to the 5000 level, floored at 0: a margin of 3000 shows 2000, and a
            // margin of 6000 shows 0.
            int yuanbi = Math.max(0,5000-currentMargin);
            TextView des = (TextView) findViewById(R.id.baozhengjin_des2);
            des.setText(Html.fromHtml("您最低充值<font color=#ee1313 size=13sp>"+yuanbi+"元</font>才能达到签约等级所需额度"));

            //延迟显示键盘
            AppSettings.showSoftInputDelayed(new Handler(), payInput);
        }

        View btn = findViewById(R.id.next_button);
        btn.setOnClickListener(this);

    }

    private void setupTitleBar() {
        setTitleBar(firstPay ? "选择充值金额" : "充值保证金", 0, "", 0);
        // Back presses in the title bar are handled by BaoZhengJinTitleBarAction, not the default
        // handler.
        setBackClickListener(new BaoZhengJinTitleBarAction(this));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // The two tier rows exist only in the first-pay layout, which is also the only place
            // the image fields are set.
            case R.id.pay_5000_layout:
                selectedAmount = 5000;
                pay2Image.setImageResource(R.drawable.paymethod_unselected);
                pay1Image.setImageResource(R.drawable.paymethod_selected);
                break;
            case R.id.pay_2000_layout:
                selectedAmount = 2000;
                pay2Image.setImageResource(R.drawable.paymethod_selected);
                pay1Image.setImageResource(R.drawable.paymethod_unselected);
                break;
            case R.id.next_button:
                int amount = selectedAmount;
                if (!firstPay) {
                    // Reset to 0 so that empty, non-numeric or out-of-int-range text, which throws
                    // NumberFormatException, ends at 0 and triggers the prompt below.
                    amount = 0;
                    try {
                        amount = Integer.valueOf(payInput.getText().toString());
                    } catch (NumberFormatException e) {
                        ;
                    }

                    // Zero and negative values are refused with a toast and no navigation: "0"
                    // stops here, while "300" goes on to payment.
                    if (amount <= 0) {
                        Toast.makeText(this, "请输入充值金额", Toast.LENGTH_LONG).show();
                        return;
                    }

                    //隐藏键盘
                    AppSettings.hideSoftInput(this);
                }
                PayMethodActivity.launchDeposit(this, amount);
                break;
        }
    }
}
