/*
 * Takes an account and password, passes them to LoginPresenter and reacts through the LoginView
 * callbacks it implements. The login button is enabled only while both fields are filled, and each
 * edit hides the last error. On a User result, the token and the typed password are stored on the
 * user in AppContext and the "isLogined" preference is set. The screen then opens the agreement
 * screen or goes straight to MainActivity. A Result shows its message instead. Extras the screen
 * was started with, minus the relogin flag, are forwarded to MainActivity, and the login screen
 * then finishes.
 */
package com.aldalor.netauction.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.register.PersonalRegisterActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.LoadingDialog;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * 账号密码登录。LoginPresenter发出登录请求并把结果交回showResult：成功时保存用户并进入首页
 * （需要签署新协议时先打开ContractChangeActivity），失败时显示服务器返回的提示。
 */
public class LoginActivity extends BaseActionBarActivity implements View.OnClickListener, LoginView {

    /**
     * Extra key read by start to decide whether to clear the task; goToMain removes it before
     * forwarding the other extras.
     */
    private static final String EXTRA_RELOGIN = "relogin";
    /**
     * Request code for the agreement screen; onActivityResult moves on to the home screen only
     * when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_SIGN_AGREEMENT = 100;

    private ClearEditText accountEdit;
    private ClearEditText passwordEdit;
    private Button loginButton;
    private TextView errorText;
    private LoadingDialog progressDialog;
    /**
     * Created in onCreate after initViews, so every view is already bound when the presenter is
     * built.
     */
    private LoginPresenter loginPresenter;

    /**
     * @param relogin true when the user was logged out (logout, expired token): the screen is
     *                started as the only one of a new task
     */
    public static Bundle createOptions(boolean relogin) {
        // The bundle is meant for start; passing null there instead means no extras and no task
        // clearing.
        Bundle options = new Bundle();
        options.putBoolean(EXTRA_RELOGIN, relogin);
        return options;
    }

    public static void start(Context context, Bundle options) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (options != null) {
            intent.putExtras(options);
            // A relogin clears the whole back stack, so screens of the logged-out session cannot
            // be returned to; getBoolean gives false when the key is absent.
            if (options.getBoolean(EXTRA_RELOGIN)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing spans all of onCreate, including layout inflation, view setup and presenter
        // creation.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        setTitleBar("登录", 0, null, 0);
        hideBackButton();
        initViews();
        loginPresenter = new LoginPresenter(this);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        accountEdit = (ClearEditText) findViewById(R.id.et_account);
        passwordEdit = (ClearEditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        errorText = (TextView) findViewById(R.id.tv_login_error);
        // One dialog instance is created here and reused by every showLoading call.
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        // The last account logged in on this device is filled in.
        User lastUser = AppContext.getInstance().getUser();
        // Only a stored user with a non-empty name fills the field; otherwise the account stays
        // empty.
        if (lastUser != null && !TextUtils.isEmpty(lastUser.getUserName())) {
            accountEdit.setText(lastUser.getUserName());
        }

        // One watcher is shared by both fields, so an edit in either one runs the same checks.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the previous error, so a server message does not stay next to
                // changed input.
                errorText.setVisibility(View.GONE);
                updateLoginButtonState();
            }
        };
        accountEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        // Sets the starting state, which matters when the account was prefilled above: with an
        // empty password the button still starts disabled.
        updateLoginButtonState();
    }

    /** Login is possible only with a non-blank account and a password. */
    private void updateLoginButtonState() {
        // The account is trimmed but the password is not, so a password of only spaces counts as
        // filled; login() trims the account the same way.
        loginButton.setEnabled(!TextUtils.isEmpty(accountEdit.getText().toString().trim())
                && !TextUtils.isEmpty(passwordEdit.getText().toString()));
    }

    @Override
    public void onClick(View v) {
        // The click is logged before dispatch for all three registered views.
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ResetPwsFirstActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, PersonalRegisterActivity.class));
                break;
        }
    }

    private void login() {
        LoginInfo loginInfo = new LoginInfo();
        // Trimmed here as in updateLoginButtonState, so the check and the request agree on the
        // account.
        loginInfo.account = accountEdit.getText().toString().trim();
        loginInfo.password = passwordEdit.getText().toString();
        // 0: account and password (1 is the SMS code login of the register screen).
        loginInfo.loginType = 0;
        // The answer comes back later through this class's LoginView methods, such as showLoading
        // and showResult.
        loginPresenter.onLogin(loginInfo);
    }

    @Override
    public void showUser(User user) {
        // Only the user name is shown; nothing is saved here.
        accountEdit.setText(user.getUserName());
    }

    /**
     * The presenter passes the User on success, and the whole Result (with the server's message)
     * otherwise.
     */
    @Override
    public void showResult(Object result) {
        // Any other type, including null, is ignored and no error is shown.
        if (result instanceof User) {
            onLoginSuccess((User) result);
        } else if (result instanceof Result) {
            // The message may be empty; showError then shows a generic retry text.
            showError(((Result<?>) result).getResultMessage());
        }
    }

    private void onLoginSuccess(User user) {
        // A token in the answer replaces the stored one. Without one, the user takes the token
        // AppContext already holds, so the user saved below has the current token either way.
        if (!TextUtils.isEmpty(user.getToken())) {
            AppContext.getInstance().setToken(user.getToken());
        } else {
            user.setToken(AppContext.getInstance().getToken());
        }
        // The server does not return the password; the H5 password check (BridgeImpl) and the
        // fingerprint row of the settings read it from the kept user.
        user.setPassword(passwordEdit.getText().toString());
        // Saved after the token and password are set, so later readers of AppContext see both.
        AppContext.getInstance().setUser(user);
        AppContext.getInstance().setRefreshing(true);
        SharedPreferences preferences = getSharedPreferences("setting", MODE_PRIVATE);
        // apply writes to disk in the background, but the new value is visible at once to readers
        // of the same preferences.
        preferences.edit().putBoolean("isLogined", true).apply();

        // The value is compared with the string "1" through equals on the literal, so a null or
        // any other value goes straight to the home screen.
        if ("1".equals(user.getIsNeedSign())) {
            // The changed agreement is confirmed first; its RESULT_OK leads to goToMain.
            ContractChangeActivity.start(this, REQUEST_SIGN_AGREEMENT, user.getDynamicUrl(), "1", null);
        } else {
            goToMain();
        }
    }

    private void showError(String message) {
        // Covers both null and empty messages.
        if (TextUtils.isEmpty(message)) {
            message = "登录失败，请重试";
        }
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        // The same text is shown both inline under the form and as a toast.
        ToastHelper.showToast(message, this);
    }

    /** Code 20116: the account must bind a phone first; the server's message says so. */
    @Override
    public void showPhoneBind(String message, String phone) {
        // The phone number is not used; only the server's message is shown.
        showError(message);
    }

    @Override
    public <T> void onResult(Result<T> result) {
        AppUtils.showResultError(result, this);
    }

    @Override
    public void showLoading(boolean show) {
        // Showing and dismissing act on the same dialog created in initViews.
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as cancelling the agreement, leaves the user on this screen, even
        // though the user and the logged-in flag are already saved.
        if (requestCode == REQUEST_SIGN_AGREEMENT && resultCode == RESULT_OK) {
            goToMain();
        }
    }

    /** Extras this screen was started with (e.g. a push's notifyTpye) go on to the home screen. */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Removed so the relogin flag does not travel on to MainActivity.
            extras.remove(EXTRA_RELOGIN);
            intent.putExtras(extras);
        }
        startActivity(intent);
        // Finishing takes the login screen off the back stack, so going back from MainActivity
        // does not return here.
        finish();
    }
}
