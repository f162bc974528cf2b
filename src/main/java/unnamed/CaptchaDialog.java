/*
 * A dialog that cannot be cancelled and verifies the user either by an SMS code or by account and
 * password, then reports through VerifyCallback. setCallback requests a code, and the success
 * handler stores the returned mobile and shows the dialog, so the dialog opens only after that
 * request succeeds. onCreate then builds the views, sizes the window and starts a resend
 * countdown. Confirm in code mode passes the typed code with empty credentials. In password mode
 * it first logs in through BuyerApi and, on success, passes an empty code with the typed account
 * and password. Both paths dismiss the dialog before calling back.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;

import java.util.Map;

public class CaptchaDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView cancelView;
    private TextView sureView;
    private TextView gotoPasswordView;
    private TextView gotoPhoneView;
    private View.OnClickListener clickListener;
    private TextView titleView;
    private TextView informView;
    private EditText checkCodeInput;
    private LinearLayout passwordLayout;
    private LinearLayout phoneLayout;
    private EditText passwordInput;
    private EditText phoneInput;
    private CountDownTimer countDownTimer;
    private Button sendAgainButton;
    /**
     * Starts at 0, so confirm checks the SMS code until the password option is tapped.
     */
    private int mode;  // 0: checkCode 1: usernamePassword
    /**
     * Filled from target.mobile in the send-code response and shown, masked, in the notice.
     */
    private String mobile;
    /**
     * Used only as the dialog title text.
     */
    private String phone;
    private int type;
    private int scene;
    private String token;
    private LoadingDialog loadingDialog;
    private VerifyCallback callback;

    /**
     * Only stores the request parameters; nothing is sent or shown until setCallback.
     */
    public CaptchaDialog(Context context, String phone, int type, int scene, String token) {
        super(context, R.style.dialog);
        this.context = context;
        this.phone = phone;
        this.type = type;
        this.scene = scene;
        this.token = token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_output);
        // Together with setCancelable(false), neither an outside touch nor the back key closes the
        // dialog; only cancel or a successful confirm does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
        bindClickListeners();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        double screenWidth = DensityUtils.getScreenWidth(getContext());
        // Takes 80% of the screen width; for example, a width of 1080 px gives 864 px.
        attrs.width = (int) (screenWidth - 0.2 * screenWidth);
        getWindow().setAttributes(attrs);
        loadingDialog = LoadingDialog.create(getContext());
        // Counts 61 s in 1 s ticks. millisUntilFinished/1000 truncates, so 60999 ms shows as 60s.
        countDownTimer = new CountDownTimer(61 *1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished >= 0) {
                    sendAgainButton.setText(millisUntilFinished/1000 + "s重新发送");
                } else {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }

            }

            @Override
            public void onFinish() {
                sendAgainButton.setText("重新发送");
                sendAgainButton.setEnabled(true);
            }
        };
        countDownTimer.start();
        // Resend stays disabled until onFinish, because a code was just requested before the
        // dialog appeared.
        sendAgainButton.setEnabled(false);
    }

    private void bindClickListeners() {
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(clickListener);
        sendAgainButton.setOnClickListener(this);
        gotoPasswordView.setOnClickListener(this);
        gotoPhoneView.setOnClickListener(this);
        // This later call replaces the listener set above, so confirm is routed to this class's
        // onClick.
        sureView.setOnClickListener(this);
    }

    /**
     * The getters return the raw typed text and are read again when the callback fires.
     */
    public String getPassword() {
        return passwordInput.getText().toString();
    }
    public String getPhoneNumber() {
        return phoneInput.getText().toString();
    }
    public String getCheckCode() {
        return checkCodeInput.getText().toString();
    }

    private void initViews() {
        cancelView = findViewById(R.id.cancel);
        sureView = findViewById(com.rennevel.aldalor.R.id.sure);
        gotoPasswordView = findViewById(R.id.goto_password);
        gotoPhoneView = findViewById(R.id.goto_phone_number);
        phoneInput = findViewById(R.id.input_phone_number);
        passwordInput = findViewById(R.id.input_password);
        checkCodeInput = findViewById(R.id.check_code);
        sendAgainButton = findViewById(R.id.send_again);
        informView = findViewById(R.id.inform_tv);
        passwordLayout = findViewById(R.id.ouput_password_layout);
        phoneLayout = findViewById(R.id.ouput_phone_number_layout);
        titleView= findViewById(R.id.tv_title);
        // Runs in onCreate on the first show, which the send-code success triggers after mobile is
        // set, so the notice includes the number.
        informView.setText(String.format("验证码已发送到 %s 的手机上，请查收", AppUtils.maskMobile(mobile)));
        titleView.setText(phone);
        // Prefills the account field with the current user's name for password mode.
        phoneInput.setText(AppContext.getInstance().getUser().getUserName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling and then calling onFinish leaves the resend button enabled with its plain
        // label, and no timer is left running.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.send_again) {
            // This label shows only until the restarted timer's first tick replaces it.
            sendAgainButton.setText("60s重新发送");
            sendAgainButton.setEnabled(false);
            countDownTimer.start();
            // A fresh code request; its success updates mobile but shows the dialog only if it is
            // hidden.
            sendVerifyCode(type, scene, token);
        } else if (id == R.id.goto_password) {
            passwordLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            mode = 1;
        } else if (id == R.id.goto_phone_number) {
            passwordLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            mode = 0;
        } else if (id == com.rennevel.aldalor.R.id.sure) {
            if (mode == 1) {
                submitLogin();
            } else {
                verifyCode();
            }
        }
    }

    private void verifyCode() {
        if (TextUtils.isEmpty(getCheckCode())) {
            ToastHelper.showToast("请输入验证码");
        } else {
            // Empty username and password tell the callback that this is the code path.
            dismiss();
            if (callback != null) {
                callback.onVerified(getCheckCode(),"", "");
            }
        }
    }

    private void submitLogin() {
        if (TextUtils.isEmpty(phoneInput.getText())) {
            ToastHelper.showToast("请输入手机号/账户名");
        }else if (TextUtils.isEmpty(passwordInput.getText())) {
            ToastHelper.showToast("请输入密码");
        } else {
            LoginInfo info = new LoginInfo();
            info.account = phoneInput.getText().toString();
            // Only the uppercased hash from Md5Utils.md5 goes into the login request; the callback
            // later gets the typed password.
            info.password  = Md5Utils.md5(passwordInput.getText().toString()).toUpperCase();
            info.loginType = 0;
            login(info);
        }
    }

    private void login(final LoginInfo info) {
        BuyerApi.getInstance().login(getClass().getName(), info, new RequestCallback<Result>() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable e, int code, String info) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, code, info);
            }

            @Override
            public void onSuccess(Result result) {
                loadingDialog.dismiss();
                // A result code of 0 means success. Any other code is passed to handleResultError
                // and the dialog stays open for another try.
                if (result.getResultCode() == 0) {
                    CaptchaDialog.this.dismiss();
                    if (callback != null) {
                        // Reads the input fields at response time, so edits made while the request
                        // was running are what the callback receives.
                        callback.onVerified("", getPhoneNumber(), getPassword());
                    }
                } else {
                    AppUtils.handleResultError(result, CaptchaDialog.this.getContext());
                }
            }
        });
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
        // Also sends the first code request, so call it once after construction to open the
        // dialog.
        sendVerifyCode(type, scene, token);
    }

    private void sendVerifyCode(int type, int scene, String token) {
        BuyerApi.getInstance().sendPayValidateCode(getClass().getName(), type,scene,token, new RequestCallback<Result<Map>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(Throwable e, int code, String info) {
                ErrorHandler.showError(e, code, info);
            }

            @Override
            public void onSuccess(Result<Map> result) {
                // Walks resultData.target.mobile. A missing map or target ends quietly, and the
                // dialog is not shown.
                if (result.getResultCode() == 0) {
                    Map map = result.getResultData();
                    if (map == null) {
                        return;
                    }
                    Map target = (Map) map.get("target");
                    if (target == null) {
                        return;
                    }
                    mobile = (String) target.get("mobile");
                    // When the dialog is already visible, only mobile changes; the notice text is
                    // not refreshed, because initViews runs only in onCreate.
                    if (!CaptchaDialog.this.isShowing())
                        CaptchaDialog.this.show();
                } else {
                    AppUtils.handleResultError(result, CaptchaDialog.this.getContext());
                }
            }
        });
    }

    /**
     * On each call, either captcha is non-empty, or username and password are, never both.
     */
    public interface VerifyCallback {
        void onVerified(String captcha, String username, String password);
    }
}
