/*
 * Collects the first page of a registration: account, password with confirmation, contact name and
 * mobile. A RegisterFieldWatcher on each field copies values into registerParam and refreshes the
 * next button, which is enabled whenever any field has text. Pressing next runs validateForm and,
 * if it passes, starts RegisterActivity with registerParam as an extra. Account, contact and
 * mobile are saved to the register_info preferences in onStop and restored in onCreate; passwords
 * are not kept. The activity registers itself with App on create and removes itself on destroy.
 */
package com.rennevel.aldalor.netauction.ui.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.App;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.RegisterParamter;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.utils.Toast;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.regex.Pattern;

import unnamed.BackCallback;
import unnamed.AppSettings;
import unnamed.StatConstants;

public class RegisterFirstActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    private Button nextButton;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText usernameInput;
    private EditText mobileInput;
    /**
     * Filled only by the field watchers, so it holds the latest trimmed values, restored ones
     * included, without reading the views on submit.
     */
    private RegisterParamter registerParam;
    private LoadingDialog loadingDialog;
    /**
     * Opened in mode 0, the private mode, under the name register_info.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered under the class's simple name; onDestroy removes the same key.
        App.getInstance().addActivity(this.getClass().getSimpleName(), this);
        setContentView(R.layout.activity_register_first_layout);
        initParams();
        initViews();
        initLoadingDialog();
        bindListeners();
        setTitleBar("在线签约", 0, null, 0);
        // Restoring after bindListeners lets the watchers copy the saved values into
        // registerParam. The final updateNextButton sets the initial enabled state from what was
        // restored.
        restoreFields();
        updateNextButton();

    }

    private void initParams() {
        registerParam = new RegisterParamter();
        prefs = getSharedPreferences("register_info", 0);
    }

    private void bindListeners() {
        accountInput.addTextChangedListener(new RegisterFieldWatcher(accountInput));
        passwordInput.addTextChangedListener(new RegisterFieldWatcher(passwordInput));
        mobileInput.addTextChangedListener(new RegisterFieldWatcher(mobileInput));
        usernameInput.addTextChangedListener(new RegisterFieldWatcher(usernameInput));
        confirmPasswordInput.addTextChangedListener(new RegisterFieldWatcher(confirmPasswordInput));
        nextButton.setOnClickListener(this);

        // Back presses in the title bar go to a BackCallback holding this activity.
        setBackClickListener(new BackCallback(this));
    }

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.account);
        passwordInput = (EditText) findViewById(R.id.password);
        confirmPasswordInput = (EditText) findViewById(R.id.confirmPassword);
        usernameInput = (EditText) findViewById(R.id.username);
        mobileInput = (EditText) findViewById(R.id.mobile);
        nextButton = (Button) findViewById(R.id.nextBtn);

    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog,
                null);
    }

    @Override
    public void onClick(View v) {
    	 NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.nextBtn: {
            	StatService.onEvent(RegisterFirstActivity.this, "login_clicked", StatConstants.EventId.REGISTER_NEXT);
                if (validateForm()) {
                    Intent intent = new Intent(RegisterFirstActivity.this,
                            RegisterActivity.class);
                    // The key is the simple class name RegisterParamter; the receiving activity
                    // must read the same key.
                    intent.putExtra(RegisterParamter.class.getSimpleName(),
                            registerParam);
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    private boolean validateForm() {
        // 1、先拿到所有输入框的值,判空
        boolean valid = true;
        // Every check runs even after a failure, so all empty fields are marked at once. A field
        // holding only spaces is cleared so its hint shows in red.
        if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
            accountInput.setText("");
            accountInput.setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
            valid = false;
        }
        if (!isNotEmpty(passwordInput.getText().toString().trim())) {
            passwordInput.setText("");
            passwordInput.setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
            valid = false;
        } else if (!isPasswordFormat(passwordInput.getText().toString().trim())) {
            Toast.showToast("密码必须为6-18位字母或数字组成",
                    this.getApplicationContext());
            valid = false;
        }

        if (TextUtils
                .isEmpty(confirmPasswordInput.getText().toString().trim())) {
            confirmPasswordInput.setText("");
            confirmPasswordInput.setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
            valid = false;
        }
        if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
            usernameInput.setText("");
            usernameInput.setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
            valid = false;
        }
        if (TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
            mobileInput.setText("");
            mobileInput.setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
            valid = false;

        } else if (!AppSettings.isPhoneValid(mobileInput.getText().toString()
                .trim())) {
            // A non-empty mobile that AppSettings.isPhoneValid rejects gets a toast, and its text
            // is left as typed.
            Toast.showToast("请输入正确的手机号", this.getApplicationContext());
            valid = false;
        }

        // 2、两次输入的密码须一致
        if (!passwordsMatch(passwordInput.getText().toString().toString()
                        .trim(), confirmPasswordInput.getText().toString())) {
            valid = false;
        }
        return valid;

    }

    private boolean isNotEmpty(String input) {
        return !TextUtils.isEmpty(input);
    }

    private boolean isPasswordFormat(String pwd) {
        // Six to eighteen ASCII letters or digits, nothing else. Example: abc12 fails at five
        // characters, abc123 passes, abc_123 fails on the underscore.
        return Pattern.matches("^[a-zA-Z0-9]{6,18}$", pwd);

    }

    /**
     * True only when both strings are non-empty, the first is in password format and the two are
     * equal; a toast appears only in the unequal case, since empty and format errors were reported
     * earlier. The caller passes the trimmed password but the untrimmed confirmation, so abc123
     * against abc123 with a trailing space counts as a mismatch.
     */
    private boolean passwordsMatch(String pwd1, String pwd2) {
        boolean valid = false;
        if (!TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2)
                && isPasswordFormat(pwd1)) {
            if (!TextUtils.equals(pwd1, pwd2)) {
                Toast.showToast("两次密码不一致", this.getApplicationContext());
            } else {
                valid = true;
            }

        }
        return valid;

    }

    /**
     * Mirrors each field into registerParam on every change. The confirmation is never stored.
     * Account, password, contact and mobile are stored trimmed.
     */
    class RegisterFieldWatcher implements TextWatcher {

        private View view;

        public RegisterFieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs before the null check so the button state follows every edit.
            updateNextButton();
            if (editable != null) {
                switch (view.getId()) {
                    case R.id.account: {
                        registerParam.setBuyerUserName(editable.toString().trim());
                        if (TextUtils.isEmpty(editable.toString().trim())) {
                            // Emptying a field resets its hint to gray, undoing the red marking
                            // from validateForm.
                            accountInput.setHintTextColor(getResources()
                                    .getColor(R.color.register_first_hint_gray));
                        }
                    }
                    break;

                    case R.id.password: {
                        registerParam.setBuyerPassword(editable.toString().trim());
                        if (TextUtils.isEmpty(editable.toString().trim())) {
                            passwordInput.setHintTextColor(getResources()
                                    .getColor(R.color.register_first_hint_gray));
                        }
                    }
                    break;

                    case R.id.confirmPassword: {
                        // Only the hint is reset here; validateForm reads the confirmation
                        // straight from its view.
                        if (TextUtils.isEmpty(editable.toString().trim())) {
                            confirmPasswordInput.setHintTextColor(getResources()
                                    .getColor(R.color.register_first_hint_gray));
                        }
                    }
                    break;

                    case R.id.username: {
                        registerParam.setBuyerContactMan(editable.toString().trim());
                        if (TextUtils.isEmpty(editable.toString().trim())) {
                            usernameInput.setHintTextColor(getResources()
                                    .getColor(R.color.register_first_hint_gray));
                        }
                    }
                    break;

                    case R.id.mobile: {
                        registerParam.setBuyerContactManMobile(editable.toString().trim());
                        if (TextUtils.isEmpty(editable.toString().trim())) {
                            mobileInput.setHintTextColor(getResources().getColor(
                                    R.color.register_first_hint_gray));
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        App.getInstance().removeActivity(this.getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // save input text
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("account", accountInput.getText().toString().toString().trim());
        // Password keys are removed rather than written, so no password stays in the preferences
        // after the activity stops.
        editor.remove("password");
        editor.remove("password2");
        editor.putString("username", usernameInput.getText().toString().toString().trim());
        editor.putString("mobile", mobileInput.getText().toString().toString().trim());
        // commit writes synchronously, so the values are stored by the time onStop returns.
        editor.commit();
    }

    private void restoreFields() {
        // restore input text
        accountInput.setText(prefs.getString("account", ""));

        // Passwords are not restored, in line with onStop removing them; the values come back
        // trimmed as they were saved.
        usernameInput.setText(prefs.getString("username", ""));
        mobileInput.setText(prefs.getString("mobile", ""));
    }

    /** Test if any input field is not empty */
    private boolean hasAnyInput() {
        // Uses untrimmed text, so a field holding only spaces counts as input and enables the next
        // button.
        boolean hasInput = !TextUtils.isEmpty(accountInput.getText())
                || !TextUtils.isEmpty(passwordInput.getText())
                || !TextUtils.isEmpty(confirmPasswordInput.getText())
                || !TextUtils.isEmpty(usernameInput.getText())
                || !TextUtils.isEmpty(mobileInput.getText());
        return hasInput;
    }

    /** Enable or disable next button depending on the input fields */
    private void updateNextButton() {
        nextButton.setEnabled(hasAnyInput());
    }
}
