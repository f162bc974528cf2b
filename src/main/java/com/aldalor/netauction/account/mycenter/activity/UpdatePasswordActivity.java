/*
 * Lets a logged-in user change their password. onCreate reads the current user and builds the
 * views, showing a masked phone number. A tap on the update button is checked locally: all three
 * fields must be filled, the new and confirm fields must match, and the new password must pass a
 * pattern. Only then is a request sent through BuyerApi. Its callback shows a loading dialog while
 * the request runs and sends the user to LoginActivity when the server reports success or one of
 * two re-login codes.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.ClearEditText;

import java.util.regex.Pattern;

import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.ClickTracker;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.ErrorHandler;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActionBarActivity implements View.OnClickListener {

    // 组件
    private TextView phoneText;
    private ClearEditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
    private Button updateButton;
    private LoadingDialog progressDialog;

    /**
     * Read once in onCreate from AppContext; initViews dereferences it to get the phone number.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wraps the whole of onCreate so the recorded time covers layout inflation and view setup.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setTitleBar("修改密码", 0, "", 0);

        // Must come before initViews, which reads user.getPhone().
        user = AppContext.getInstance().getUser();

        initViews();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }


    private void initViews() {
        phoneText = (TextView) findViewById(R.id.text_phone);
        oldPwdEdit = (ClearEditText) findViewById(R.id.edit_oldPwd);
        newPwdEdit = (ClearEditText) findViewById(R.id.edit_newPwd);
        confirmPwdEdit = (ClearEditText) findViewById(R.id.edit_confirmPwd);
        updateButton = (Button) findViewById(R.id.btn_update);

        updateButton.setOnClickListener(this);

        // 初始化dialog
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        // Shown from the request's onStart and dismissed in both onError and handleResult, so one
        // dialog instance serves every attempt.
        progressDialog.setMessage("正在修改密码...");

        // 显示手机号
        String phone = user.getPhone();
        // The length check keeps both substring calls in range. For "12345678901" the first four
        // and last three characters survive, giving "1234XXXX901". A null or shorter number leaves
        // the view's layout text unchanged.
        if (phone != null && phone.length() > 9) {
            phoneText.setText(phone.substring(0, 4) + "XXXX" + phone.substring(phone.length() - 3, phone.length()));
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        if (v.getId() == R.id.btn_update) {
            // Values are trimmed, so a field holding only spaces counts as empty in the checks
            // below.
            final String oldPwd = oldPwdEdit.getText().toString().trim();
            final String newPwd = newPwdEdit.getText().toString().trim();
            final String confirmPwd = confirmPwdEdit.getText().toString().trim();

            if (TextUtils.isEmpty(oldPwd)) {
                ToastHelper.showToast("请输入原密码", UpdatePasswordActivity.this);
                return;
            }
            if (TextUtils.isEmpty(newPwd)) {
                ToastHelper.showToast("请输入新密码", UpdatePasswordActivity.this);
                return;
            }
            if (TextUtils.isEmpty(confirmPwd)) {
                ToastHelper.showToast("请输入确认密码", UpdatePasswordActivity.this);
                return;
            }
            // Matching is checked before the format rule, so a mismatch is reported even when both
            // entries are also badly formed.
            if (!newPwd.equals(confirmPwd)) {
                ToastHelper.showToast("两次输入密码不一致,请重新输入", UpdatePasswordActivity.this);
                return;
            }

            // 正则表达式验证规则(6-18位 字母 数字或数字字母组成),符合规则才进行接口请求,否则提示
            String newPwdRegex = "^[a-zA-Z0-9]{6,18}$";
            // Pattern.matches needs the whole string to match: "abc123" passes, while "abc12" (too
            // short) and "abc_123" (underscore) are rejected.
            if (!Pattern.matches(newPwdRegex, newPwd)) {
                ToastHelper.showToast("密码必须为6-18位字母或数字组成", UpdatePasswordActivity.this);
                return;
            }

            updatePassword(oldPwd, newPwd, confirmPwd);
        }
    }

    // 修改密码
    private void updatePassword(String oldPwd, String newPwd, String confirmPwd) {
        // The request callback runs onStart first, then either onSuccess or onError. onSuccess
        // casts the response to Result and passes it to handleResult.
        BuyerApi.getInstance().modifyPassword(getClass().getName(), oldPwd, newPwd, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((Result) obj);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable e, int errorNo, String strMsg) {
                progressDialog.dismiss();
                ErrorHandler.showError(e, errorNo, strMsg);
            }

            public void handleResult(Result result) {
                progressDialog.dismiss();
                Intent intent;
                // A result code of 0 shows a fixed message; codes 20120 and 20112 show the
                // server's message. Both then open LoginActivity. Any other code only shows the
                // server's message and leaves the user on this screen.
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("密码修改成功,请重新登录", UpdatePasswordActivity.this);
                    // 修改密码成功,回到登录
                    intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                    startActivity(intent);

                } else if (result.getResultCode() == 20120 || result.getResultCode() == 20112) {   // 重新登录
                    ToastHelper.showToast(result.getResultMessage(), UpdatePasswordActivity.this);
                    intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    ToastHelper.showToast(result.getResultMessage(), UpdatePasswordActivity.this);
                }
            }
        });
    }

}
