/*
 * Shows the details of one loan, passed in as a Serializable extra under the key loan. initViews
 * reads it and fills each text view from the loan's getters. It formats the applied balance and
 * charge with AppSettings.formatAmount and leaves the status display to LoanListAdapter.showStat.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import android.os.Bundle;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Loan;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.AppSettings;

public class MyLoanDetailActivity extends BaseActionBarActivity {

	private TextView carTypeText,addressText,applyBalText,totalDaysText,chargeText,orderNumText,applyTimeText,
	loanTimeText,repayTimeText,chargeAmtText,statText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myloan_detail);
		setTitleBar("贷款详情",0,"",0);

		initViews();
		loadData();
	}
	private void initViews(){
		// The intent must carry extras holding a loan. Without extras this line throws, and
		// without the key the first getter call throws, during onCreate.
		Loan loan=(Loan) getIntent().getExtras().getSerializable("loan");
		
		carTypeText=(TextView) findViewById(R.id.text_carType);
		addressText=(TextView) findViewById(R.id.text_addressAndMile);
		applyBalText=(TextView) findViewById(R.id.text_applyBal);
		totalDaysText=(TextView) findViewById(R.id.text_totalDay);
		chargeText=(TextView) findViewById(R.id.text_charge);
		orderNumText=(TextView) findViewById(R.id.text_orderNum);
		applyTimeText=(TextView) findViewById(R.id.text_applyTime);
		loanTimeText=(TextView) findViewById(R.id.text_loanTime);
		repayTimeText=(TextView) findViewById(R.id.text_repayTime);
		chargeAmtText=(TextView) findViewById(R.id.text_chargeAmt);
		statText=(TextView) findViewById(R.id.test_stat);
		
		carTypeText.setText(loan.getCarType());
		addressText.setText("服务器暂时无字段");
		applyBalText.setText(AppSettings.formatAmount(loan.getApplyBal()));
		// Appending to a string makes setText receive text, whatever type the getter returns.
		totalDaysText.setText(loan.getLoanPeriod()+"");
		chargeText.setText(AppSettings.formatAmount(loan.getCharge()));
		orderNumText.setText(loan.getOutListCode());
		applyTimeText.setText(loan.getApplyTime());
		loanTimeText.setText(loan.getLoanTime());
		repayTimeText.setText(loan.getRepaymentTime());
		chargeAmtText.setText(loan.getChargeAmt()+"");
		// The status view's content is set by LoanListAdapter from the loan's status value.
		LoanListAdapter.showStat(loan.getStat(), statText);
	}
	private void loadData(){
		
	}


}
