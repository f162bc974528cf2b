/*
 * Shows the JD account authorization form, with name and password fields. onCreate binds the
 * fields, builds a loading dialog and reads the current user from AppContext. commitJDCredit takes
 * the clicked View and delegates to initViews, whose body is empty. A 120-second countdown sets
 * timeExpired when it ends and is cancelled in onDestroy.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.User;

import unnamed.AppContext;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.TimingTracker;

public class JingdongCreditActivity extends BaseActionBarActivity {
    private EditText jingdongName, jingdongPassword;

    @SuppressWarnings("FieldCanBeLocal")
    private LoadingDialog progressDialog;
    private User user;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grant_jingdong_credit_layout);
        context = this;
        setupTitleBar("京东授权");

        jingdongName = (EditText) findViewById(R.id.jingdong_name);
        jingdongPassword = (EditText) findViewById(R.id.jingdong_pwd);

        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog,null);
        user = AppContext.getInstance().getUser();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void setupTitleBar(String title) {
        setTitleBar(title, 0, "", 0);
    }


    public void commitJDCredit(View view) {
        initViews();
    }

    /**
     * 120 * 1000 gives 120000 ms in total with a 1000 ms tick; onTick does nothing, so only
     * onFinish has an effect.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(120 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            timeExpired = true;
        }
    };
    /**
     * Declared after the timer, but it is read only inside onFinish, which runs after construction
     * has completed.
     */
    private boolean timeExpired = false;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check matters because the field is set to null after cancelling.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void initViews() {
    }
}
