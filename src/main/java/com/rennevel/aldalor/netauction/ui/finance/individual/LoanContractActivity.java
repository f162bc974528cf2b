/*
 * Shows the loan contract and finishes with RESULT_OK when its agree button is pressed. Leaving
 * any other way keeps the default canceled result.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import android.os.Bundle;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 贷款合同服务协议
 * <p/>
 * Okay button to finish activity with RESULT_OK.
 */
public class LoanContractActivity extends BaseActionBarActivity implements View.OnClickListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_contract);
        setTitleBar("置车贷贷款服务协议",0,"",0);
        initViews();
    }

    private void initViews()
    {
        View okButton = findViewById(R.id.mAgreeLoanContractBtn);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId())
        {
            case R.id.mAgreeLoanContractBtn:

                // ApplyForLoanActivity starts this screen with request code 100 and ticks its
                // agreement checkbox when it gets this result.
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }
}
