/*
 * Shows the steps for signing a loan contract. Each tap on "去签署" asks the server for the contract
 * URL of the application id given at start. A result code of 0 with data opens that URL in
 * WebActivity and closes this page; any other answer goes to the shared error handler.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.LoadingDialog;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import unnamed.RequestCallback;

/**
 * 贷款合同签署提示：说明签署步骤，点“去签署”后取该申请单的合同签署地址并打开
 */
public class ProtocolSignTipsActivity extends BaseActionBarActivity {

    /**
     * Intent extra key, used by both start and onCreate.
     */
    private static final String EXTRA_APPLY_ID = "applyId";

    private String applyId;
    private LoadingDialog loadingDialog;

    public static void start(Activity activity, String applyId) {
        Intent intent = new Intent(activity, ProtocolSignTipsActivity.class);
        intent.putExtra(EXTRA_APPLY_ID, applyId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_sign_tips);
        setTitleBar("签署合同", 0, null, 0);
        // Passed on to the request as it is; a missing extra gives null.
        applyId = getIntent().getStringExtra(EXTRA_APPLY_ID);
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        ((TextView) findViewById(R.id.tv_sign_tips)).setText(
                "1. 点击下方“去签署”，进入电子合同页面；\n"
                        + "2. 核对借款金额、期限、费率等合同内容；\n"
                        + "3. 按页面提示完成身份验证并确认签署；\n"
                        + "4. 签署完成后，贷款申请将进入放款流程。");
        findViewById(R.id.btn_go_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContract();
            }
        });
    }

    /**
     * Each tap sends a new request, and the loading dialog shown in onStart covers the screen
     * until the answer arrives.
     */
    private void openContract() {
        BuyerApi.getInstance().getContractUrlByLoanApplyId(getClass().getSimpleName(), applyId, new RequestCallback<Result>() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                DialogUtils.dismissSafely(loadingDialog);
                ErrorHandler.showError(e, code, msg);
            }

            @Override
            public void onSuccess(Result result) {
                DialogUtils.dismissSafely(loadingDialog);
                // Both a zero result code and non-null data are required; the data's toString() is
                // used directly as the page URL.
                if (result.getResultCode() == 0 && result.getResultData() != null) {
                    WebActivity.startWithTitle(ProtocolSignTipsActivity.this, result.getResultData().toString(), "签署合同");
                    // Finishing here means Back from the contract page returns to the screen that
                    // opened these tips, not to this page.
                    finish();
                } else {
                    // This branch also handles a zero code with null data, so the user always gets
                    // feedback.
                    AppUtils.handleErrorResult(result, ProtocolSignTipsActivity.this);
                }
            }
        });
    }
}
