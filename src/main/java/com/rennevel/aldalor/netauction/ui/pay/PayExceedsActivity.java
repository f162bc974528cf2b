/*
 * Shows a notice page when a payment cannot be made in the app. The page title comes from the
 * "pay_title" extra that launch puts in the intent. onCreate reads that title and fills the tip
 * text from an HTML string. click closes the listed payment pages and then this page.
 */
package com.rennevel.aldalor.netauction.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.AppSettings;

/**
 * 超出单笔支付限额提示页面
 */
public class PayExceedsActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_exceeds);
        // Without an intent there is no title to read, so the page closes at once; the return
        // keeps onCreate from touching the extras.
        if (getIntent() == null) {
            finish();
            return;
        }
        setTitleBar(getIntent().getStringExtra("pay_title"), 0, "", 0);
        initTipText();
    }

    public static void launch(Activity context, String payTitle) {
        Intent i = new Intent(context, PayExceedsActivity.class);
        i.putExtra("pay_title", payTitle);
        context.startActivity(i);
    }

    private void initTipText(){
        TextView tipText = (TextView)findViewById(R.id.pay2_tv);
        String text = "客户端暂时不支持<font color=#f10909>10万元</font>在线支付，请用您个人电脑登陆优拍官网  <font color=#0066cc>www.auction-site.example</font>或去优拍附近门店进行支付。";
        // Html.fromHtml turns the font tags into colored spans, so parts of the sentence show in
        // red and blue.
        tipText.setText(Html.fromHtml(text));
        // The link movement method lets any link spans in the text react to taps instead of being
        // plain text.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void click(View v) {
        // AppSettings is asked to finish each payment-flow page in turn before this page finishes
        // itself.
        AppSettings.finishActivity(PayMethodActivity.class);
        AppSettings.finishActivity(PayActivity.class);
        AppSettings.finishActivity(AddBankCardActivity.class);
        AppSettings.finishActivity(SelectBankActivity.class);
        finish();
    }

}
