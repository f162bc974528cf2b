/*
 * Shows a contract page in a WebView, loaded from the "url" extra, and returns the user's choice
 * to the caller. Either button sets the result with an "isAgree" boolean (true for agree, false
 * for reject) and finishes.
 */
package com.rennevel.aldalor.netauction.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 查看经销商合同
 */
public class LookContractActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	private WebView contractWebView;
	private Button agreeButton;
	private Button rejectButton;
	private String contractUrl;
	private boolean agreeFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_contract);
		setTitleBar("经销商合同说明", 0, null, 0);
		initViews();
		loadContract();
		bindListeners();

	}

	private void bindListeners() {
		agreeButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
	}

	private void initViews() {
		contractWebView = (WebView) findViewById(R.id.contract_wv);
		agreeButton = (Button) findViewById(R.id.contract_agree);
		rejectButton = (Button) findViewById(R.id.contract_reject);
	}

	private void loadContract() {
		// An absent isAgree extra reads as false; the reply is built from the button pressed, not
		// from this value.
		agreeFlag = getIntent().getBooleanExtra("isAgree", false);
		contractUrl = getIntent().getStringExtra("url");
		contractWebView.loadUrl(contractUrl);
	}

	@Override
	public void onClick(View v) {
		 NBSEventTrace.onClickEvent(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.contract_reject:
			intent.putExtra("isAgree", false);
			break;
		case R.id.contract_agree:
			intent.putExtra("isAgree", true);
			break;

		}
		// RESULT_OK is used for both choices, so the caller must read isAgree to tell them apart.
		setResult(RESULT_OK, intent);
		finish();
	}

}
