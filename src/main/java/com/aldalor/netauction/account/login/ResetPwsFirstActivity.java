/*
 * First step of a password reset: the user types an account name, and the next button is enabled
 * only while the trimmed text is non-empty. A click sends the name to BuyerApi.checkEffectiveNew.
 * A success code with non-null user data opens ResetPwdActivity with that user as the "user" extra
 * and closes this screen, while a null payload or an error code only shows a message. onCreate
 * must find the views in getPageKey before applyRedTheme and initViews touch them.
 */
package com.aldalor.netauction.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.ClearEditText;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.ToastHelper;
import unnamed.TimingTracker;

public class ResetPwsFirstActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Re-evaluates the next button on every edit of the account field.
     */
    class AccountTextWatcher implements TextWatcher {
        private View boundView;

        public AccountTextWatcher(View view) {
            this.boundView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButtonState();
            if (s != null) {
                switch (this.boundView.getId()) {
                    case R.id.account:
                        break;
                }
            }
        }

    }

    private ClearEditText accountEdit;
    private Button nextButton;

    private LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_layout);
        // Locates the views and creates the progress dialog; every later call in onCreate
        // dereferences these fields.
        getPageKey();
        applyRedTheme();
        setTitleBar("重置登录密码", 0, null, 0);
        initViews();
        updateNextButtonState();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // Hides the clear icon at the start, while the field is still empty.
        accountEdit.setClearIconVisible(false);
    }

    private void applyRedTheme() {
        accountEdit.addTextChangedListener(new AccountTextWatcher(accountEdit));
        nextButton.setOnClickListener(this);
    }

    private void getPageKey() {
        accountEdit = (ClearEditText) findViewById(R.id.account);
        nextButton = (Button) findViewById(R.id.nextBtn);
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.nextBtn:
                // Repeats the emptiness check at click time, showing a toast instead of sending a
                // blank account.
                if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                    ToastHelper.showToast("请输入账户名", getApplicationContext());
                    return;
                }
                notifyActivityFinished();
                break;

        }
    }

    private void notifyActivityFinished() {
        // Sends the trimmed text, so surrounding spaces never reach the request.
        queryAccount(accountEdit.getText().toString().trim());
    }

    private boolean isAccountNotEmpty() {
        return !TextUtils.isEmpty(accountEdit.getText().toString().trim());
    }

    private void updateNextButtonState() {
        nextButton.setEnabled(isAccountNotEmpty());
    }

    private void queryAccount(String account) {
        BuyerApi.getInstance().checkEffectiveNew(getClass().getName(), account, new RequestCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                // The dialog shows when the request starts and is dismissed on both the failure
                // path and the response path.
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                progressDialog.dismiss();
                ErrorHandler.showError(error, statusCode, content);
            }

            public void handleResult(Result<User> result) {
                progressDialog.dismiss();
                // Code 0 alone is not enough; the payload is also required, because the next
                // screen reads the buyer id and phone from it without null checks.
                if (result.getResultCode() == 0) {
                    User user = result.getResultData();
                    if (user != null) {
                        Intent intent = new Intent(ResetPwsFirstActivity.this, ResetPwdActivity.class);
                        intent.putExtra("user", user);
                        startActivity(intent);
                        // Finishing here removes this screen, so backing out of the reset screen
                        // does not return to it.
                        finish();
                    } else {
                        ToastHelper.showToast("数据返回为空", getApplicationContext());
                    }


                } else {
                    AppUtils.showResultError(result, getApplicationContext());
                }
            }
        });
    }

}
