/*
 * Shows a notice that the online payment amount exceeds what the app supports, with the amount and
 * website highlighted, and takes its title from the pay_title extra.
 */
package com.aldalor.netauction.pay.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.AppUtils;
import unnamed.TimingTracker;

public class PayExceedsActivity extends BaseActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimingTracker.startActivityTiming(this, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_exceeds);

		if (getIntent() == null) {
			finish();
			// Timing is stopped before the early return so the start and stop calls stay paired.
			TimingTracker.stopActivityTiming(this, "onCreate");
			return;
		}
		setTitleBar(getIntent().getStringExtra("pay_title"), 0, "", 0);

		initViews();
		TimingTracker.stopActivityTiming(this, "onCreate");
	}

	/**
	 * 金额和官网地址用不同颜色突出显示
	 */
	private void initViews() {
		TextView payExceedsTv =(TextView) findViewById(R.id.pay2_tv);
		payExceedsTv.setText(Html.fromHtml(
				"客户端暂时不支持<font color=#f10909>10万元</font>在线支付，请用您个人电脑登陆好拍官网  <font color=#0066cc>www.auction.example</font>或去好拍附近门店进行支付。"));
		// LinkMovementMethod makes any links in the HTML text respond to taps.
		payExceedsTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Finishes the payment-method, pay, add-card and card-selection activities through AppUtils,
	 * then finishes this one.
	 */
	public void click(View v) {
		AppUtils.finishActivity(PayMethodActivity.class);
		AppUtils.finishActivity(PayActivity.class);
		AppUtils.finishActivity(AddBankCardActivity.class);
		AppUtils.finishActivity(SelectBankActivity.class);
		finish();
	}
}
