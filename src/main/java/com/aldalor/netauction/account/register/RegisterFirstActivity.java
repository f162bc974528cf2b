/*
 * First registration step: it collects an account, password, confirmation, contact name and mobile
 * number, and copies the trimmed text into a RegisterParamter as the user types. Next is enabled
 * while any field has text; tapping it validates every field and, if all pass, starts
 * RegisterActivity with the RegisterParamter attached. Account, contact name and mobile are saved
 * to the register_info preferences in onStop and put back in onCreate; passwords are never stored,
 * and their keys are removed. onCreate's order matters: the model and the views must exist before
 * the listeners are added, and the listeners must be in place before saved text is restored.
 */
package com.aldalor.netauction.account.register;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.RegisterParamter;
import com.aldalor.netauction.core.widget.ClearEditText;

import java.util.regex.Pattern;

import unnamed.AppUtils;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class RegisterFirstActivity extends BaseActionBarActivity implements
        View.OnClickListener {
    private Button nextButton;// 下一步按钮
    private RegisterParamter registerParamter;// 用户注册写实体
    private SharedPreferences preferences;// 保存用户每次输入的信息

    private LoadingDialog progressDialog;
    private ClearEditText accountEdit; // 账号
    private ClearEditText passwordEdit; // 密码
    private ClearEditText confirmPasswordEdit; // 确认密码
    private ClearEditText usernameEdit; // 用户名称
    private ClearEditText mobileEdit; // 联系电话

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup runs between startActivityTiming and stopActivityTiming, so the tracker measures
        // all of it.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first_layout);
        // 初始化控件
        initData();
        initViews();
        initProgressDialog();
        initListeners();
        setTitleBar("在线注册", 0, null, 0);
        // restoreSavedInput calls setText, which fires each FieldTextWatcher, so the restored
        // account, username and mobile reach registerParamter with no further code. Moving this
        // above initListeners would leave those model fields unset until the user edits them.
        restoreSavedInput();
        // Clear icons are hidden on all five fields after restoring, so the screen opens without
        // them even for prefilled fields.
        hideClearIcons();
        // Sets the button state explicitly so it is correct even when nothing was restored; for
        // example, a first visit with all five fields empty leaves Next disabled.
        updateNextButtonState();
        TimingTracker.stopActivityTiming(this, "onCreate");

    }

    private void initData() {
        registerParamter = new RegisterParamter();
        // A private store that onStop writes and restoreSavedInput reads.
        preferences = getSharedPreferences("register_info", Context.MODE_PRIVATE);
    }

    private void initViews() {
        accountEdit = (ClearEditText) findViewById(R.id.account);
        passwordEdit = (ClearEditText) findViewById(R.id.password);
        confirmPasswordEdit = (ClearEditText) findViewById(R.id.confirmPassword);
        usernameEdit = (ClearEditText) findViewById(R.id.username);
        mobileEdit = (ClearEditText) findViewById(R.id.mobile);

        nextButton = (Button) findViewById(R.id.nextBtn);
    }

    private void initProgressDialog() {
        progressDialog = new LoadingDialog(this,
                R.style.CustomProgressDialog, null);
    }

    private void initListeners() {
        accountEdit.addTextChangedListener(new FieldTextWatcher(accountEdit));
        passwordEdit.addTextChangedListener(new FieldTextWatcher(
                passwordEdit));
        mobileEdit.addTextChangedListener(new FieldTextWatcher(mobileEdit));
        usernameEdit.addTextChangedListener(new FieldTextWatcher(
                usernameEdit));
        confirmPasswordEdit
                .addTextChangedListener(new FieldTextWatcher(
                        confirmPasswordEdit));

        nextButton.setOnClickListener(this);

        // Back in the title bar logs the click, lets AppUtils handle it, then finishes this
        // screen. Nothing is saved here beyond what onStop writes.
        setBackClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                AppUtils.onBackClicked(RegisterFirstActivity.this);
                finish();
            }
        });
    }

    /**
     * One watcher per field; the id of watchedView selects which RegisterParamter setter receives
     * the text.
     */
    class FieldTextWatcher implements TextWatcher {
        private View watchedView;

        public FieldTextWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs before the id switch so the button follows every edit, including one that
            // empties a field.
            updateNextButtonState();

            if (null != s) {
                switch (watchedView.getId()) {
                    case R.id.account:
                        registerParamter.setBuyerUserName(s.toString().trim());
                        // Emptying a field resets its hint to gray, which undoes the red set by
                        // validateInput; the hint is visible only while the field is empty.
                        if (TextUtils.isEmpty(s.toString().trim())) {
                            accountEdit.setHintTextColor(getResources().getColor(
                                    R.color.register_first_hint_gray));
                        }
                        break;
                    case R.id.password:
                        registerParamter.setBuyerPassword(s.toString().trim());
                        if (TextUtils.isEmpty(s.toString().trim())) {
                            passwordEdit.setHintTextColor(getResources().getColor(
                                    R.color.register_first_hint_gray));
                        }
                        break;
                    // The confirmation text is never stored in registerParamter; it is only
                    // compared with the password in validateInput.
                    case R.id.confirmPassword:
                        if (TextUtils.isEmpty(s.toString().trim())) {
                            confirmPasswordEdit
                                    .setHintTextColor(getResources().getColor(
                                            R.color.register_first_hint_gray));
                        }
                        break;
                    case R.id.username:
                        registerParamter.setBuyerContactMan(s.toString().trim());
                        if (TextUtils.isEmpty(s.toString().trim())) {
                            usernameEdit.setHintTextColor(getResources().getColor(
                                    R.color.register_first_hint_gray));
                        }
                        break;
                    case R.id.mobile:
                        registerParamter.setBuyerContactManMobile(s.toString().trim());
                        if (TextUtils.isEmpty(s.toString().trim())) {
                            mobileEdit.setHintTextColor(getResources().getColor(
                                    R.color.register_first_hint_gray));
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * 恢复之前保存下来的用户输入的信息
     */
    private void restoreSavedInput() {

        // Each key defaults to an empty string when nothing was saved. Passwords are not restored
        // because onStop never stores them.
        accountEdit.setText(preferences.getString("account", ""));

        usernameEdit.setText(preferences.getString("username", ""));
        mobileEdit.setText(preferences.getString(
                "mobile", ""));
    }

    private void hideClearIcons() {

        accountEdit.setClearIconVisible(false);
        passwordEdit.setClearIconVisible(false);
        confirmPasswordEdit.setClearIconVisible(false);
        usernameEdit.setClearIconVisible(false);
        mobileEdit.setClearIconVisible(false);

    }

    private void updateNextButtonState() {

        // Uses the raw text, not the trimmed text, so a field holding only spaces still enables
        // Next; validateInput later treats such a field as empty.
        if (hasAnyInput())
            nextButton.setEnabled(true);
        else
            nextButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.nextBtn:
                // 验证用户输入，通过后进入第二步
                if (validateInput()) {
                    // The whole RegisterParamter goes as one extra keyed by its simple class name,
                    // which the next screen must use to read it. It holds only what the watchers
                    // copied, never the confirmation.
                    startActivity(new android.content.Intent(this, RegisterActivity.class)
                            .putExtra(RegisterParamter.class.getSimpleName(), registerParamter));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onStop() {
        // Runs each time the screen leaves view, so the saved values track the latest input.
        super.onStop();

        // 保存用户当前输入的值，密码不保存
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("account", accountEdit.getText()
                .toString().toString().trim());
        // Removing these keys clears any password entries written under them earlier, which keeps
        // passwords out of the store.
        editor.remove("password");
        editor.remove("password2");

        editor.putString("username", usernameEdit.getText()
                .toString().toString().trim());
        editor.putString("mobile", mobileEdit.getText()
                .toString().toString().trim());
        // commit writes synchronously before returning, so the values are stored when onStop ends.
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断是否有已经输入的信息
     */
    private boolean hasAnyInput() {
        boolean hasAny = !TextUtils.isEmpty(this.accountEdit.getText())
                || !TextUtils.isEmpty(this.passwordEdit.getText())
                || !TextUtils.isEmpty(this.confirmPasswordEdit.getText())
                || !TextUtils.isEmpty(this.usernameEdit.getText())
                || !TextUtils.isEmpty(this.mobileEdit.getText());
        return hasAny;
    }

    /**
     * 验证用户输入
     */
    private boolean validateInput() {
        // Every check runs even after one fails, so all empty fields turn red in a single tap, and
        // more than one toast may appear.
        boolean valid = true;

        // 验证用户名
        if (TextUtils.isEmpty(this.accountEdit.getText().toString().trim())) {
            // setText("") comes first because it fires the watcher, which sets the hint gray for
            // an empty field; setting red afterwards keeps it red. Clearing also removes
            // whitespace-only text so the hint becomes visible.
            this.accountEdit.setText("");
            this.accountEdit.setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
            valid = false;
        }

        // 密码不能为空
        if (!isNotEmpty(this.passwordEdit.getText().toString().trim())) {
            this.passwordEdit.setText("");
            this.passwordEdit.setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
            valid = false;
        } else {
            //密码长度必须为6-18位字母和数字组成
            if (!isValidPassword(this.passwordEdit.getText().toString().trim())) {
                ToastHelper.showToast("密码必须为6-18位字母或数字组成", getApplicationContext());
                valid = false;
            }
        }

        // 验证确认密码
        if (TextUtils.isEmpty(this.confirmPasswordEdit.getText().toString()
                .trim())) {
            this.confirmPasswordEdit.setText("");
            this.confirmPasswordEdit.setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
            valid = false;
        }

        if (TextUtils.isEmpty(this.usernameEdit.getText().toString()
                .trim())) {
            this.usernameEdit.setText("");
            this.usernameEdit.setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
            valid = false;
        }

        // 验证联系电话
        if (TextUtils.isEmpty(this.mobileEdit.getText().toString().trim())) {
            this.mobileEdit.setText("");
            this.mobileEdit.setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
            valid = false;
        } else {
            // 联系电话不能为空且必须为手机号码
            if (!AppUtils.isMobileNumber(this.mobileEdit.getText().toString()
                    .trim())) {
                ToastHelper.showToast("请输入正确的手机号", getApplicationContext());
                valid = false;
            }
        }

        // 验证密码与重复验证密码是否一致
        if (!checkPasswordsMatch(passwordEdit.getText().toString().toString()
                .trim(), confirmPasswordEdit.getText().toString().trim())) {
            valid = false;
        }

        return valid;
    }

    /**
     * 判断是否为有效密码
     */
    private boolean isValidPassword(String str) {

        // Matches the whole string against 6 to 18 ASCII letters or digits. For example, abc123
        // passes, while abc12 (five characters) and abc_123 (underscore) fail.
        boolean valid = Pattern
                .matches(
                        "^[a-zA-Z0-9]{6,18}$",
                        str);

        return valid;
    }

    /**
     * 判断密码与确认密码是否一致
     *
     * @param pswd       密码
     * @param pswdConfim 确认密码
     */
    private boolean checkPasswordsMatch(String pswd, String pswdConfim) {
        // Returns false without a toast when either value is empty or the password is invalid,
        // leaving the message to the caller's earlier checks. For example, abc123 and abc124 both
        // pass here and produce the mismatch toast.
        if (!TextUtils.isEmpty(pswd) && !TextUtils.isEmpty(pswdConfim)
                && isValidPassword(pswd)) {
            if (!TextUtils.equals(pswd, pswdConfim)) {
                ToastHelper.showToast("两次密码不一致", getApplicationContext());
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
