/*
 * Shows a confirmation screen for repaying a loan early. start packs the repayment info, an open
 * type and a loan id into the Intent, and onCreate reads them back through loadIntentExtras before
 * initViews uses them. initViews picks one of four sets of notice and bank-account texts by open
 * type 1 to 4, and hides the whole content block for any other value. The amount, days and saved
 * interest come from the passed RepayAdvanceInfo. The confirm button hands that info and the loan
 * id to a LoanContractHelper.
 */
package com.aldalor.netauction.credit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.credit.model.RepayAdvanceInfo;

import unnamed.AppUtils;
import unnamed.LoanContractHelper;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 提前还款界面
 */
public class RepayAdvanceActivity extends BaseActionBarActivity implements View.OnClickListener {

	/** 贷款编号 */
	private String loanId;
	/** 打开类型 */
	private int openType;
	/** 提前还款信息 */
	private RepayAdvanceInfo advanceInfo;
	/** 提前还款金额 */
	private TextView repayAmountText;
	/** 提前还款天数 */
	private TextView repayDayText;
	/** 节省利息 */
	private TextView saveInterestText;
	/** 提前还款 */
	private Button repayAdvanceButton;
	/**
	 * Created in onCreate with this activity passed as both arguments; onClick gives it the
	 * repayment info and loan id when the user confirms.
	 */
	private LoanContractHelper repayAdvancePresenter;

	/** 确认还款提示 */
	private TextView ensurePaymentText;
	/** 账户名 */
	private TextView bankAccountLabel;
	/** 银行卡号 */
	private TextView bankNumLabel;
	/** 开户行 */
	private TextView openBankText;
	/** 代扣说明 */
	private TextView repayDaikouText;
	/** 预计节省利息说明 */
	private TextView predictSaveInterestText;
	/** 提前还款说明 */
	private TextView msgText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimingTracker.startActivityTiming(this, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repay_advance);
		setTitleBar("确认提前还款信息", 0, null,0);
		// Must run before initViews, which reads advanceInfo and openType to fill the views and
		// choose which ones to show.
		loadIntentExtras();
		repayAdvancePresenter = new LoanContractHelper(this, this);
		initViews();
		TimingTracker.stopActivityTiming(this, "onCreate");
	}

	private void initViews() {
		ensurePaymentText = (TextView) findViewById(R.id.tv_ensure_payment);
		msgText = (TextView) findViewById(R.id.tv_msg);
		bankAccountLabel = (TextView) findViewById(R.id.tv_bank_account_label);
		bankNumLabel = (TextView) findViewById(R.id.tv_bank_num_label);
		openBankText = (TextView) findViewById(R.id.tv_open_bank);
		predictSaveInterestText = (TextView) findViewById(R.id.tv_predict_save_interest);

		View repayInfoLayout = findViewById(R.id.ll_repay_info);
		View contentLayout = findViewById(R.id.ll_content);
		// Hidden by default; only open types 1 to 4 make it visible again.
		repayInfoLayout.setVisibility(View.GONE);
		repayDaikouText = (TextView) findViewById(R.id.tv_repay_daikou);
		// Default notice text, used only when no branch below replaces it.
		String bankDailyPointText = getString(R.string.repay_bank_daikou);
		// Channel 1 keeps the layout's own account, card and bank labels and only swaps the two
		// notice strings; channels 2 to 4 also overwrite those three labels with their own
		// strings.
		if (isFirstChannel()) {
			repayInfoLayout.setVisibility(View.VISIBLE);
			msgText.setVisibility(View.GONE);
			repayDaikouText.setVisibility(View.GONE);
			predictSaveInterestText.setText(getString(R.string.predict_save_interest_chezhibao));
			bankDailyPointText = getString(R.string.repay_bank_daikou_chezhibao);
		} else if (isSecondChannel()) {
			repayInfoLayout.setVisibility(View.VISIBLE);
			msgText.setVisibility(View.GONE);
			repayDaikouText.setVisibility(View.GONE);
			predictSaveInterestText.setText(getString(R.string.predict_save_interest_chezhibao));
			bankDailyPointText = getString(R.string.repay_bank_tuniu);
			bankAccountLabel.setText(getString(R.string.repayment_account_tuniu));
			bankNumLabel.setText(getString(R.string.repayment_card_tuniu));
			openBankText.setText(getString(R.string.open_bank_tuniu));
		} else if (isThirdChannel()) {
			repayInfoLayout.setVisibility(View.VISIBLE);
			msgText.setVisibility(View.GONE);
			repayDaikouText.setVisibility(View.GONE);
			predictSaveInterestText.setText(getString(R.string.predict_save_interest_chezhibao));
			bankDailyPointText = getString(R.string.repay_bank_dianrong);
			bankAccountLabel.setText(getString(R.string.repayment_account_dianrong));
			bankNumLabel.setText(getString(R.string.repayment_card_dianrong));
			openBankText.setText(getString(R.string.open_bank_dianrong));
		} else if (isFourthChannel()) {
			repayInfoLayout.setVisibility(View.VISIBLE);
			msgText.setVisibility(View.GONE);
			repayDaikouText.setVisibility(View.GONE);
			predictSaveInterestText.setText(getString(R.string.predict_save_interest_chezhibao));
			bankDailyPointText = getString(R.string.repay_ensure_xindalu);
			bankAccountLabel.setText(getString(R.string.repay_bank_account_xindalu));
			bankNumLabel.setText(getString(R.string.repay_bank_num_xindalu));
			openBankText.setText(getString(R.string.repay_open_bank_xindalu));
		} else {
			contentLayout.setVisibility(View.GONE);
		}
		// Html.fromHtml renders markup in the chosen string resource, so any formatting tags in it
		// show as styled text.
		ensurePaymentText.setText(Html.fromHtml(bankDailyPointText));
		repayAmountText = (TextView) findViewById(R.id.tv_repay_amount);
		repayDayText = (TextView) findViewById(R.id.tv_repay_day);
		saveInterestText = (TextView) findViewById(R.id.tv_save_interest);
		repayAdvanceButton = (Button) findViewById(R.id.btn_repay_advance);
		repayAdvanceButton.setOnClickListener(this);
		// The amount is converted to a double before AppUtils.formatMoney formats it; the saved
		// interest two lines below takes the same path.
		repayAmountText.setText(AppUtils.formatMoney(Double.valueOf(advanceInfo.getPrepayAmount()).doubleValue()));
		repayDayText.setText(advanceInfo.getPrepayDays());
		saveInterestText.setText(AppUtils.formatMoney(Double.valueOf(advanceInfo.getReturnInterests()).doubleValue()));
	}

	/**@return 打开类型是否为第二种还款渠道 */
	private boolean isSecondChannel() {
		// Each channel check compares openType with one fixed value from 1 to 4; initViews tests
		// them in the order 1, 2, 3, 4.
		return openType == 2;
	}
	/**@return 打开类型是否为第三种还款渠道 */
	private boolean isThirdChannel() {
		return openType == 3;
	}
	/**@return 打开类型是否为第四种还款渠道 */
	private boolean isFourthChannel() {
		return openType == 4;
	}

	/**
	 * The extra keys here must match those read in loadIntentExtras, and the info is stored under
	 * RepayAdvanceInfo's simple class name. The activity is started for a result, so the caller
	 * receives it under requestCode.
	 */
	public static void start(Activity activity,	int requestCode, RepayAdvanceInfo advanceInfo, int openType, String loanId) {
		Intent intent = new Intent(activity, RepayAdvanceActivity.class);
		intent.putExtra(RepayAdvanceInfo.class.getSimpleName(), advanceInfo);
		intent.putExtra("openType", openType);
		intent.putExtra("loanId", loanId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns early when there is no Intent, leaving every field at its default. openType falls
	 * back to 0 when its extra is absent, and a missing info extra calls finish(), which asks the
	 * activity to close.
	 */
	private void loadIntentExtras() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		loanId = intent.getStringExtra("loanId");
		openType = intent.getIntExtra("openType", 0);
		advanceInfo = (RepayAdvanceInfo) intent.getSerializableExtra(RepayAdvanceInfo.class.getSimpleName());
		if (advanceInfo == null) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click is logged first; only the repay button then acts, and any other id falls
		// through to default.
		StatService2.logViewClick(v);
		switch (v.getId()) {
			case R.id.btn_repay_advance:
				repayAdvancePresenter.confirmRepayAdvance(advanceInfo, loanId);
				break;
			default:
				break;
		}
	}

	/**@return 打开类型是否为第一种还款渠道 */
	private boolean isFirstChannel() {
		return openType == 1;
	}

}
