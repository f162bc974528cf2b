/*
 * Second step of a password reset: the screen collects an SMS code, a new password and an ID card
 * number for the account passed in the "user" extra, then submits all three in one request.
 * onCreate finds the views, wires the listeners, shows the code-sent label and starts the resend
 * countdown straight away. Each edit goes through FormTextWatcher, which enables the next button
 * only while all three fields hold text. A click then runs the stricter checks in getPageKey
 * before submitReset. The resend button restarts the countdown and calls requestSmsCode, and both
 * network calls share one progress dialog.
 */
package com.aldalor.netauction.account.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.TimeButton;
import com.aldalor.netauction.core.widget.ToggleImageButton;

import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.ToastHelper;
import unnamed.TimingTracker;

public class ResetPwdActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView smsCodeLabel;
    private TextView phoneText;
    private ClearEditText smsCodeEdit;
    private TimeButton validateButton;
    private ClearEditText passwordEdit;
    private ToggleImageButton passwordToggle;
    private ClearEditText idCardEdit;
    private Button nextButton;

    /**
     * Read once in onCreate and never null-checked, so the launching intent must carry a User
     * under "user". Its buyer id goes into both requests and its phone into the sent label.
     */
    private User user;
    /**
     * One dialog shared by the SMS and reset requests: shown in onStart and dismissed on failure
     * or on response.
     */
    private LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_layout);
        // Must be read before showSmsSentState(true) below, which reads the phone from it.
        user = (User) getIntent().getSerializableExtra("user");
        // Finds every view and configures the resend button, so it must run before initViews
        // attaches listeners to those fields.
        applyRedTheme();
        initViews();
        setTitleBar("重置登录密码", 0, null, 0);
        // The fields start empty, so this normally leaves the next button disabled until all three
        // are filled.
        updateNextButtonState();
        showSmsSentState(true);
        validateButton.startCountdown();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        smsCodeEdit.addTextChangedListener(new FormTextWatcher(smsCodeEdit));
        passwordEdit.addTextChangedListener(new FormTextWatcher(passwordEdit));
        idCardEdit.addTextChangedListener(new FormTextWatcher(idCardEdit));
        nextButton.setOnClickListener(this);
        validateButton.setOnClickListener(this);

        passwordToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton imgButton, boolean checked) {
                if (checked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                CharSequence text = passwordEdit.getText();
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the text; for example, a 9-character password leaves the cursor at index
                // 9.
                Selection.setSelection(passwordEdit.getText(), text.length());
            }

        });
    }

    private void applyRedTheme() {
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        smsCodeLabel = (TextView) findViewById(R.id.tv_sms_code);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        smsCodeEdit = (ClearEditText) findViewById(R.id.et_sms_code);
        validateButton = (TimeButton) findViewById(R.id.validateBtn);
        passwordEdit = (ClearEditText) findViewById(R.id.password);
        passwordToggle = (ToggleImageButton) findViewById(R.id.toggleBtn);
        idCardEdit = (ClearEditText) findViewById(R.id.et_id_card);
        nextButton = (Button) findViewById(R.id.nextBtn);
        // The length is in milliseconds: 60 * 1000 = 60000, which is sixty seconds of countdown.
        validateButton
                .setTextAfter("秒重新发")
                .setTextBefore("发送验证码")
                .setLength(60 * 1000L);
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.nextBtn:
                // Stops here when any check fails; the failing check has already shown its own
                // toast.
                if (!getPageKey()) return;
                submitReset(user.getBuyerId(),
                        passwordEdit.getText().toString().trim(),
                        smsCodeEdit.getText().toString().trim(),
                        idCardEdit.getText().toString().trim()
                );
                break;

            case R.id.validateBtn:
                // The countdown starts before the request is sent, and neither callback below
                // stops it.
                validateButton.startCountdown();
                requestSmsCode(user.getBuyerId());
                break;

        }
    }

    private void requestSmsCode(String buyerId) {
        BuyerApi.getInstance().sendSmsCode(getClass().getName(), buyerId, new RequestCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                progressDialog.dismiss();
                showSmsSentState(false);
                ErrorHandler.showError(error, statusCode, content);
            }

            public void handleResult(Result<Object> result) {
                progressDialog.dismiss();
                // Result code 0 means success. Any other code blanks the label and phone and shows
                // the server's message.
                if (result.getResultCode() == 0) {
                    showSmsSentState(true);
                } else {
                    showSmsSentState(false);
                    ToastHelper.showToast(result.getResultMessage(), getApplicationContext());
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: SMS code
     * present, password present, password format, ID number present, then ID number accepted by
     * AppUtils.isIdCardValid.
     */
    private boolean getPageKey() {
        //校验验证码，密码，身份证号码
        if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
            ToastHelper.showToast("请输入验证码", getApplicationContext());
            return false;
        }
        if (!isPasswordNotEmpty(passwordEdit.getText().toString().trim())) {
            ToastHelper.showToast("请输入新密码", getApplicationContext());
            return false;
        }
        if (!isPasswordValid(passwordEdit.getText().toString().trim())) {
            ToastHelper.showToast("请输入6-20位的字母或数字密码", getApplicationContext());
            return false;
        }

        if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            ToastHelper.showToast("请输入负责人身份证号码", getApplicationContext());
            return false;
        }

        if (!AppUtils.isIdCardValid(idCardEdit.getText().toString().trim())) {
            ToastHelper.showToast("请输入正确的身份证号", getApplicationContext());
            return false;
        }
        return true;
    }

    private boolean isPasswordNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    private boolean isPasswordValid(String password) {
        // The whole string must be 6 to 20 ASCII letters or digits: "abc123" passes, while "abc12"
        // (5 chars) and "abc_123" fail.
        return Pattern.matches("^[a-zA-Z0-9]{6,20}$", password);
    }

    private boolean notifyActivityFinished() {
        // True only when all three trimmed fields are non-empty, so a code of "   " counts as
        // empty; format is left to getPageKey at click time.
        return !(TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())
                || TextUtils.isEmpty(passwordEdit.getText().toString().trim())
                || TextUtils.isEmpty(idCardEdit.getText().toString().trim()));
    }

    private void updateNextButtonState() {
        nextButton.setEnabled(notifyActivityFinished());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the resend button's countdown as the screen is destroyed.
        validateButton.stopCountdown();
    }

    private void showSmsSentState(boolean sent) {
        String tips = "短信<font color=#0066cc>验证码</font>已发送到负责人手机";
        // Html.fromHtml renders the font tag so the middle word shows in the given colour; passing
        // false blanks both the label and the phone.
        smsCodeLabel.setText(sent ? Html.fromHtml(tips) : "");
        phoneText.setText(sent ? user.getPhone() : "");
    }

    private void submitReset(String account, String password, String captcha, String idCard) {
        BuyerApi.getInstance().forgetPassword(getClass().getName(), account, password, captcha, idCard, new RequestCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                progressDialog.dismiss();
                ErrorHandler.showError(error, statusCode, content);
            }

            public void handleResult(Result<Object> result) {
                progressDialog.dismiss();
                // On success the server message is shown and the screen closes. Otherwise the
                // message is shown and the entered values stay for correction.
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast(result.getResultMessage(), getApplicationContext());
                    finish();
                } else {
                    ToastHelper.showToast(result.getResultMessage(), getApplicationContext());
                }
            }
        });
    }

    /**
     * Attached to all three inputs; every change re-evaluates whether the next button is enabled.
     */
    class FormTextWatcher implements TextWatcher {
        private View boundView;

        public FormTextWatcher(View view) {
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
        }

    }

}
