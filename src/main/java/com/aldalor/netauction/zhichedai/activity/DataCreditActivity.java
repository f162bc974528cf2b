/*
 * Shows the data-authorization screen for carrier (mobile), Taobao and JD credit, and reports back
 * to its caller based on whether carrier authorization succeeded. onCreate reads the applyStatus,
 * id and mobileStatus extras, starts a credit-status request, then binds the three status labels
 * and the save button. Taobao and JD are opened for results 2 and 3, and a returned OK turns their
 * labels to the granted text. The carrier label opens MobileCreditActivity and closes this screen.
 * Save, back and any key press decide the outcome from the carrier label's text and the
 * mobileApplyNum count.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.zhichedai.data.CreditStatusDO;
import com.aldalor.netauction.zhichedai.data.CreditStatusData;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

@SuppressWarnings("unused")
public class DataCreditActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Status labels that also act as tap targets; markAsGranted writes grant_success into them,
     * and the carrier label's text is the value that save, back and key handling compare.
     */
    private TextView mobileCreditStatus,
            taobaoCreditStatus,
            jingdongCreditStatus;
    private Button saveButton;
    private LoadingDialog progressDialog;
    private CreditStatusData creditStatusData;
    /**
     * Carrier status, where 1 means granted. It is read from the intent first, and the status
     * request callback overwrites it later.
     */
    private int mobileStatus;

    /**
     * When true, the carrier label is disabled and the save button is hidden.
     */
    private boolean applyStatus;
    private int creditId;
    private Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_credit);
        setupTitleBar("数据授权");

        // Built before initViews because the status request's onStart shows this dialog.
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog,null);
        // initViews must run before applyRedTheme, so that applyStatus and mobileStatus already
        // hold the intent values when the views are configured.
        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            applyStatus = intent.getBooleanExtra("applyStatus", false);
            creditId = intent.getIntExtra("id", 0);
            mobileStatus = intent.getIntExtra("mobileStatus", 0);
        }
        // The request is asynchronous, so its callback runs after applyRedTheme has already set up
        // the views from the intent values.
        notifyActivityFinished();
    }

    private void applyRedTheme() {
        mobileCreditStatus = (TextView) findViewById(R.id.mobile_credit_status);
        taobaoCreditStatus = (TextView) findViewById(R.id.taobao_credit_status);
        jingdongCreditStatus = (TextView) findViewById(R.id.jingdong_credit_status);

        mobileCreditStatus.setOnClickListener(this);
        taobaoCreditStatus.setOnClickListener(this);
        jingdongCreditStatus.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.data_credit_save_button);
        saveButton.setOnClickListener(this);

        if(applyStatus) {
            mobileCreditStatus.setEnabled(false);
            saveButton.setVisibility(View.GONE);
        }

        if (mobileStatus == 1) markAsGranted(mobileCreditStatus);

        // html格式tips
        TextView title = (TextView) findViewById(R.id.ecommerce_credit_title);
        title.setText(Html.fromHtml(getString(R.string.ecommerce_data_credit)));

        creditSupplementTips = findViewById(R.id.credit_supplement_tips);
        // The tips appear only when the pre-info supplementary flag is 1 and the carrier status is
        // 0; for example, 1 and 0 shows them, while 1 and 1 leaves them at the layout default.
        if(AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 1 && mobileStatus == 0) {
            creditSupplementTips.setVisibility(View.VISIBLE);
        }
    }

    private void setupTitleBar(String title) {
        setTitleBar(title, 0, "", 0);
        setBackClickListener(this);
    }

    /**
     * Count of carrier authorization attempts. It stays 0 until a request-1 result carries
     * "mobileApplyNum"; at 3 or more the user may leave through getPageKey without a grant.
     */
    private int mobileApplyNum;
    private View creditSupplementTips;

    @Override
    public void onClick(View view) {
        StatService2.logViewClick(view);

        switch (view.getId()) {
            case R.id.data_credit_save_button://保存
                // Success is judged only by comparing the label text with the grant_success
                // string, so markAsGranted's text is the sole success signal.
                if(mobileCreditStatus.getText().toString().equals(getResources().getString(R.string.grant_success))) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // For example, a count of 2 shows the dialog asking for carrier authorization,
                    // turns the label red and keeps the screen open, while a count of 3 returns
                    // the count through getPageKey.
                    if(mobileApplyNum < 3) {
                        DialogUtils.showApplyTipsDialog(this, "", "请进行运营商数据授权", null);
                        mobileCreditStatus.setTextColor(Color.RED);
                    } else {
                        getPageKey();
                    }
                }
                break;
            // This is the title-bar back button registered by setBackClickListener. It makes the
            // same decision as save but always finishes; with no grant and fewer than 3 attempts,
            // no result is set here.
            case com.rennevel.aldalor.R.id.ib_action_back:
                if(mobileCreditStatus.getText().toString().equals(getResources().getString(R.string.grant_success))) {
                    setResult(RESULT_OK);
                } else {
                    if(mobileApplyNum >= 3) {
                        getPageKey();
                    }
                }
                finish();
                break;
            case R.id.mobile_credit_status:
                Intent intent = new Intent(this, MobileCreditActivity.class);
                intent.putExtra("id", creditId);
                startActivity(intent);
                // MobileCreditActivity is started with startActivity, not for a result, and this
                // screen closes at once.
                finish();
                break;
            case R.id.taobao_credit_status:
                // Request codes 2 and 3 match the Taobao and JD branches in onActivityResult.
                startActivityForResult(new Intent(this, TaobaoCreditActivity.class), 2);
                break;
            case R.id.jingdong_credit_status:
                startActivityForResult(new Intent(this, JingdongCreditActivity.class), 3);
                break;
        }
    }

    /**
     * Finishes with RESULT_OK and an intent holding the attempt count under "mobileApplyNum",
     * unlike the granted path, which sets RESULT_OK with no data.
     */
    private void getPageKey() {
        Intent intent = new Intent();
        intent.putExtra("mobileApplyNum", mobileApplyNum);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void notifyActivityFinished() {
        // The outer Result wraps another Result. A resultCode of 0 on the inner one marks success,
        // and its data holds the CreditStatusDO.
        BuyerApi.getInstance().getCreditBranchStatus("", new RequestCallback<Result<Result<CreditStatusDO>>>() {

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Result<Result<CreditStatusDO>> result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMessage) {
                DialogUtils.dismissSafely(progressDialog);
                ErrorHandler.showError(e, errorCode, errorMessage);
            }

            private void handleResult(Result<Result<CreditStatusDO>> result) {
                DialogUtils.dismissSafely(progressDialog);
                // A null inner payload or a null CreditStatusDO returns silently, while a null
                // outer payload or a nonzero code is shown through showResultError.
                if (result.getResultData() != null
                        && result.getResultData().getResultCode() == 0) {
                    if (result.getResultData().getResultData() == null) return;
                    // On success, only the mobileStatus field is updated; no label is refreshed
                    // here.
                    creditStatusData = result.getResultData().getResultData().getCreditStatusDO();
                    if (creditStatusData == null) return;

                    //判断手机状态
                    mobileStatus = creditStatusData.getMobileOperator_authentication_status();

                } else {
                    AppUtils.showResultError(result, DataCreditActivity.this);
                }
            }

        });
    }

    @SuppressWarnings("RedundantThrow")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1 with OK, extras carry the attempt count, and a missing intent means the
        // carrier was granted.
        if (requestCode == 1 && resultCode == RESULT_OK) { // mobile
            if (data != null){
                mobileApplyNum = data.getIntExtra("mobileApplyNum", 0);
            } else {
            markAsGranted(mobileCreditStatus);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) { // taobao
            markAsGranted(taobaoCreditStatus);
        } else if (requestCode == 3 && resultCode == RESULT_OK) { // jingdong
            markAsGranted(jingdongCreditStatus);
        }
    }

    private void markAsGranted(TextView textView) {
        textView.setText(getResources().getString(R.string.grant_success));
        textView.setTextColor(getResources().getColor(com.rennevel.aldalor.R.color.blue));
    }

    /**
     * This runs for every key, not only back. getPageKey may already finish the activity, and
     * super still handles the key afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(mobileCreditStatus.getText().toString().equals(getResources().getString(R.string.grant_success))) {
            setResult(RESULT_OK);
        } else {
            if(mobileApplyNum >= 3) {
                getPageKey();
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
