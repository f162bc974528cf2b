/*
 * Shows the sign-in screen: username and password fields with clear buttons, a contract-consent
 * toggle, a tappable contract notice and a hotline link. onCreate builds the loading dialog, fills
 * and decorates the views, then attaches listeners, in that order. Tapping login records a stat
 * event and, unless AppSettings reports login as blocked, starts a user-info fetch with a
 * ContractCallback holding this activity. The credential check and the LoanRepository login run in
 * doLogin, which is reached through the static attemptLogin. Static accessors hand the private
 * layout, dialog and content view to code outside the class.
 */
package com.rennevel.aldalor.netauction.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.App;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.User;
import com.rennevel.aldalor.netauction.framework.FinalActivity;
import com.rennevel.aldalor.netauction.framework.annotation.view.ViewInject;
import com.rennevel.aldalor.netauction.ui.common.WebActivity;
import com.rennevel.aldalor.netauction.utils.Toast;
import com.aldalor.netauction.core.widget.InputMethodScrollView;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.rennevel.aldalor.netauction.weight.ToggleImageButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.net.URL;

import unnamed.AppSettings;
import unnamed.ContractCallback;
import unnamed.KeyboardSizeListener;
import unnamed.LoanRepository;
import unnamed.LoginCallback;
import unnamed.StatConstants;

/**
 * Activity of login.
 */
public class LoginActivity extends FinalActivity implements View.OnClickListener {

    @ViewInject(id = R.id.login_layout)
    private InputMethodScrollView loginLayout;
    @ViewInject(id = R.id.login)
    private Button loginButton;
    @ViewInject(id = R.id.call_btn)
    private TextView hotlineView;
    @ViewInject(id = R.id.username)
    private EditText usernameInput;
    @ViewInject(id = R.id.password)
    private EditText passwordInput;
    /**
     * The two clear buttons get their click handler only from this annotation's click attribute;
     * bindListeners does not register them.
     */
    @ViewInject(id = R.id.clear_username_btn, click = "onClick")
    private ImageButton clearUsernameButton;
    @ViewInject(id = R.id.clear_password_btn, click = "onClick")
    private ImageButton clearPasswordButton;
    @ViewInject(id = R.id.registerdesc)
    private TextView registerDescView;
    @ViewInject(id = R.id.login_register_tv, click = "onClick")
    private TextView registerLinkView;
    @ViewInject(id = R.id.registerCb)
    private ToggleImageButton agreeToggle;
    private LoadingDialog loadingDialog;
    private InputMethodManager imm;
    /**
     * Found by id at the end of initViews; here it is only handed out through getContentLayout.
     */
    private View contentLayout;

    /**
     * Static accessors like this one let code outside the class that holds a LoginActivity read
     * its private fields.
     */
    public static InputMethodScrollView getLoginLayout(
            LoginActivity loginActivity) {
        return loginActivity.loginLayout;
    }

    public static LoadingDialog getLoadingDialog(LoginActivity loginActivity) {
        return loginActivity.loadingDialog;
    }

    public static View getContentLayout(LoginActivity loginActivity) {
        return loginActivity.contentLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initLoadingDialog();
        // initViews runs before bindListeners, so prefilling the saved username does not reach an
        // InputWatcher; initViews therefore shows the username clear button itself.
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and the matching page end in onPause bracket each visible period of the
        // screen for the statistics service.
        StatService.onPageStart(this, StatConstants.PageId.LOGIN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageId.LOGIN);
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog,
                null);
        loadingDialog.setMessage("正在 登录...");
    }

    private void initViews() {
        // Size changes of the scroll layout go to a KeyboardSizeListener built with this activity.
        this.loginLayout.setOnSizeChangedListener(new KeyboardSizeListener(
                this));
        User user = AppSettings.getUser(this);
        // A missing saved user, or one with an empty or null username, leaves the field blank and
        // its clear button hidden.
        if (user != null && !TextUtils.isEmpty(user.getUsername())) {
            usernameInput.setText(user.getUsername());
            clearUsernameButton.setVisibility(View.VISIBLE);
        }
        registerDescView
                .setText(Html
                        .fromHtml("勾选即默认您认可<a href='/'><u><font color=red>《经销商合同》</font></u></a>全部条款"));
        registerDescView.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml yields styled text; only if it is Spannable is it passed with a
        // ContractLinkSpan through AppSettings.applySpans, and the returned builder replaces the
        // view's text. LinkMovementMethod is set first so spans in the text receive taps.
        CharSequence registerDescText = registerDescView.getText();
        if (registerDescText instanceof Spannable) {
            SpannableStringBuilder spannable = AppSettings.applySpans(
                    registerDescText, new ContractLinkSpan(registerDescView));
            registerDescView.setText(spannable);
        }
        String call = getString(R.string.login_str1);
        call += "<a href='/'>400-000-0000</a>";
        hotlineView.setText(Html.fromHtml(call));
        hotlineView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence hotLineText = hotlineView.getText();
        if (hotLineText instanceof Spannable) {
            // Same treatment as the contract notice; the span's onClick tells the two views apart
            // by comparing the clicked view.
            SpannableStringBuilder spannable = AppSettings.applySpans(
                    hotLineText, new ContractLinkSpan(hotlineView));
            hotlineView.setText(spannable);
        }
        contentLayout = findViewById(R.id.ll);
    }

    private void bindListeners() {
        usernameInput.addTextChangedListener(new InputWatcher(usernameInput));
        passwordInput.addTextChangedListener(new InputWatcher(passwordInput));
        usernameInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        hotlineView.setOnClickListener(this);
        registerLinkView.setOnClickListener(this);
    }

    /**
     * Entry point to doLogin for code outside the class; nothing in this class calls it.
     */
    public static void attemptLogin(LoginActivity loginActivity) {
        loginActivity.doLogin();
    }

    private void doLogin() {
        // The repository is called only when validateInput passes; the raw, untrimmed field text
        // is sent together with a LoginCallback bound to this activity.
        if (validateInput()) {
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            LoanRepository.getInstance().login(username, password,
                    new LoginCallback(this));
        }
    }

    /**
     * Link span used by both the hotline and contract views. ClickableSpan.onClick receives the
     * TextView that holds the span, so an identity check against the two fields picks the action.
     */
    class ContractLinkSpan extends ClickableSpan {

        View view;

        public ContractLinkSpan(View view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (v == hotlineView) {
                AppSettings.openHotline(LoginActivity.this);
            } else if (v == registerDescView) {
                Intent contractIntent = new Intent(LoginActivity.this,
                        WebActivity.class);
                contractIntent.putExtra("title", "经销商合同");
                // URL.class.getSimpleName() gives the extra key "URL"; its value is the literal
                // REGISTER_CONTRACT.
                contractIntent.putExtra(URL.class.getSimpleName(),
                        "REGISTER_CONTRACT");
                LoginActivity.this.startActivity(contractIntent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.linkcolor));
            // Both spans take the linkcolor resource; only the hotline span draws an underline,
            // and the contract span turns it off.
            if (view == registerDescView) {
                ds.setUnderlineText(false);
            } else {
                ds.setUnderlineText(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
    	NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.login: {
            StatService.onEvent(LoginActivity.this, "login_clicked", StatConstants.EventId.LOGIN);
            // When login is blocked the click only records the event. Otherwise fetchUserInfo runs
            // with a ContractCallback; this branch does not read or check the input fields.
            if (!AppSettings.isLoginBlocked()) {
                LoanRepository.getInstance().fetchUserInfo(
                        new ContractCallback(this));
            }
        }
            break;

        case R.id.clear_username_btn: {
            // Setting empty text also fires the InputWatcher, which hides the button as well; the
            // explicit call hides it either way.
            usernameInput.setText("");
            clearUsernameButton.setVisibility(View.INVISIBLE);
        }
            break;

        case R.id.clear_password_btn: {
            passwordInput.setText("");
            clearPasswordButton.setVisibility(View.INVISIBLE);
        }
            break;
        case R.id.login_register_tv: {
            StatService.onEvent(LoginActivity.this, "login_clicked", StatConstants.EventId.REGISTER);
            startActivity(new Intent(LoginActivity.this,
                    RegisterFirstActivity.class));
            break;
        }
        }
    }

    /**
     * Checks stop at the first failure, so only one toast shows, in this order: empty username,
     * empty password, unchecked agreement. Text is not trimmed, so a username of a single space
     * passes.
     */
    private boolean validateInput() {
        boolean isOk = false;
        if (TextUtils.isEmpty(usernameInput.getText().toString())) {
            Toast.showToast("请输入账号", this);
        } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            Toast.showToast("请输入密码", this);
        } else if (!agreeToggle.isChecked()) {
            Toast.showToast("请勾选同意合同条款", this);
        } else {
            isOk = true;
        }
        return isOk;
    }

    class InputWatcher implements TextWatcher {
        private EditText editText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // INVISIBLE rather than GONE keeps the button's space in the layout. Example: deleting
            // the last character of the password hides its clear button; typing one character
            // shows it again.
            if (!TextUtils.isEmpty(editable.toString())) {
                switch (editText.getId()) {
                case R.id.username: {
                    clearUsernameButton.setVisibility(View.VISIBLE);
                }
                    break;

                case R.id.password: {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }
                    break;
                }
            } else {
                switch (editText.getId()) {
                case R.id.username: {
                    clearUsernameButton.setVisibility(View.INVISIBLE);
                }
                    break;

                case R.id.password: {
                    clearPasswordButton.setVisibility(View.INVISIBLE);
                }
                    break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back does more than close this screen: the default handling runs first, then the App
        // instance's exit.
        App.getInstance().exit();
    }

}
