/*
 * Shows the signed-in user's city, market and phone, and offers three rows: change password, a
 * contract page and an optional agreement row. The optional row appears only when the launching
 * intent passes isSignZhiFenQi as 1. Its page address comes from the myCenter extra, so the caller
 * must set both extras before starting the activity. The contract row first asks BuyerApi for a
 * page address and shows a loading dialog while it waits. Only a result code of 0 opens that
 * address in WebActivity.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;

import unnamed.AccountManager;
import unnamed.BuyerApi;
import unnamed.ClickTracker;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ResponseCallback;
import unnamed.TextFormatter;
import unnamed.TimingTracker;

public class AccountInformationActivity extends BaseActionBarActivity implements View.OnClickListener {
    private TextView areaText;
    private TextView marketText;
    private TextView phoneText;

    private LoadingDialog loadingDialog;

    private LinearLayout modifyPwdLayout;
    private LinearLayout contractLayout;
    private LinearLayout zhifenqiLayout;
    /**
     * Copied from the isSignZhiFenQi extra in onCreate and 0 when that extra is absent; 1 is the
     * only value that shows the row and wires its click.
     */
    private int signZhiFenQi;
    /**
     * Base address for the agreement page; when it is null or empty, a click on that row does
     * nothing.
     */
    private String myCenterUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_information);
        trackPage = false;

        // Both extras are read before initViews, because initViews decides the row's visibility
        // from signZhiFenQi.
        myCenterUrl = getIntent().getStringExtra("myCenter");
        signZhiFenQi = getIntent().getIntExtra("isSignZhiFenQi", 0);

        setTitleBar("帐户信息", 0, "", 0, false);

        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        loadingDialog = LoadingDialog.create(this);

        Intent intent = getIntent();
        User bean = TextFormatter.getCurrentUser(this);
        areaText = (TextView) findViewById(R.id.text_area);
        marketText = (TextView) findViewById(R.id.text_market);
        phoneText = (TextView) findViewById(R.id.text_phone);

        modifyPwdLayout = (LinearLayout) findViewById(R.id.lin_modifyPwd);
        modifyPwdLayout.setOnClickListener(this);
        contractLayout = (LinearLayout) findViewById(R.id.lin_my_contract);
        contractLayout.setOnClickListener(this);
        zhifenqiLayout = (LinearLayout) findViewById(R.id.lin_my_zhifenqi);
        // The row is hidden first and gets its click listener only inside the check, so with any
        // value other than 1 it is neither shown nor clickable.
        zhifenqiLayout.setVisibility(View.GONE);

        if (signZhiFenQi == 1) {
            zhifenqiLayout.setVisibility(View.VISIBLE);
            zhifenqiLayout.setOnClickListener(this);
        }

        areaText.setText(bean.getCityName());
        marketText.setText(bean.getMarket());
        phoneText.setText(bean.getPhone());
    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        switch (v.getId()) {
            case R.id.lin_modifyPwd://修改密码
                Intent modifyPwd = new Intent(AccountInformationActivity.this, UpdatePasswordActivity.class);
                startActivity(modifyPwd);
                break;
            case R.id.lin_my_contract://经销商协议
                applyRedTheme();
                break;
            case R.id.lin_my_zhifenqi:
                // The user id is appended as a query parameter: for a base address U and user id
                // 42 this opens U?buyerId=42 titled with the agreement name.
                if (!TextUtils.isEmpty(myCenterUrl)) {
                    WebActivity.startWithTitle(this, myCenterUrl + "?buyerId=" + AccountManager.getInstance().getUserId(), "置分期合作协议");
                }
        }
    }

    private void applyRedTheme() {
        // Callbacks arrive as onStart, then onSuccess or onError; both end paths dismiss the
        // dialog that onStart shows, so it cannot stay on screen after a reply.
        BuyerApi.getInstance().appStaticHtml(this.getClass().getName(), "buyerContract", "", new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleContractResult((Result<String>) data);
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMessage) {
                ErrorHandler.showError(e, errorCode, errorMessage);
                loadingDialog.dismiss();
            }

            public void handleContractResult(Result<String> result) {
                loadingDialog.dismiss();
                // Code 0 means getResultData holds the page address to open; any other code is
                // shown through TextFormatter and no page opens.
                if (result.getResultCode() == 0) {
                    WebActivity.startWithTitle(AccountInformationActivity.this, result.getResultData(), "经销商协议");
                } else {
                    TextFormatter.showResultError(result, AccountInformationActivity.this);
                }
            }
        });
    }
}
