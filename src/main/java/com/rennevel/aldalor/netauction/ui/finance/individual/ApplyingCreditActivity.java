/*
 * Shows the outcome of a credit application, read from two intent extras: a failure flag and an
 * optional reason. On failure it shows the reason in blue (if there is one), a prompt to reapply
 * on the website, a failure icon and a dismiss label. Otherwise it shows a thank-you note
 * promising a result within 72 hours. The single button just closes the screen.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ApplyingCreditActivity extends BaseActionBarActivity implements View.OnClickListener
{
    private Button okButton;
    private TextView resultText;
    private ImageView stateIcon;
    private boolean isCreditFailed;
    private String failedReason = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applying_credit);

        setTitleBar("置车贷开通中",0,"",0);

        // The extras must be read before initViews, which picks the text, icon and button label
        // from them.
        loadIntentExtras();
        initViews();

    }

    private void initViews()
    {
        resultText = (TextView)findViewById(R.id.mApplyingCreditTV);
        stateIcon = (ImageView)findViewById(R.id.mStateIV);
        okButton = (Button)findViewById(R.id.mOkBtn);
        okButton.setOnClickListener(this);

        if (isCreditFailed)
        {
            // A null or empty reason is left out entirely; otherwise it is shown in blue, followed
            // by a Chinese comma.
            String reason = TextUtils.isEmpty(failedReason) ? "" : "<font color=blue>" + failedReason + "</font>，";
            String applyCreditFailedText = "申请失败，" + reason + "请登录官网重新申请<font color=blue>（http://loan.example）</font>";
            resultText.setText(Html.fromHtml(applyCreditFailedText));
            stateIcon.setBackgroundResource(R.drawable.apply_loan_failed);
            okButton.setText("我知道了");
        }
        else
        {
            resultText.setText(Html.fromHtml("感谢您申请“置车贷”，开通结果将在<font color=blue>72小时内</font>通过短信或电话通知您"));
            stateIcon.setBackgroundResource(R.drawable.apply_loan_success);
            okButton.setText("确认");
        }

    }

    private void loadIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // Without this extra the flag stays false and the success view is shown.
            isCreditFailed = intent.getBooleanExtra("key_apply_credit_failed", false);
            failedReason = intent.getStringExtra("key_apply_credit_failed_reason");
        }
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId())
        {
            case R.id.mOkBtn:
                finish();
                break;

            default:
                break;
        }
    }
}
