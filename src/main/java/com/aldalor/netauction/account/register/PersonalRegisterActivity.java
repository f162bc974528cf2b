/*
 * Runs the personal sign-up screen. The user picks a city, types a phone number and the image code
 * shown, asks for an SMS code, and then registers with that code and an optional recommender
 * phone. The image code is fetched per device id at start, on tap, and after a failed registration
 * request, and the same device id goes with the SMS and register calls. When the SMS call reports
 * that the number is already registered, a dialog collects a code and logs in through
 * LoginPresenter, which answers through the LoginView callbacks. Successful registration and
 * successful login both store the user, set the isLogined preference and open MainActivity.
 */
package com.aldalor.netauction.account.register;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.account.login.ContractChangeActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivity;
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.ImageCode;
import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.StatusInfo;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.TimeButton;
import com.aldalor.netauction.core.widget.ToggleImageButton;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.ClickableTextSpan;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LoginListener;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import unnamed.PreferenceKeys;
import unnamed.PreferenceStore;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * Handles clicks for the location text, register button, SMS button and image code, and serves as
 * the view that LoginPresenter reports its login outcome to.
 */
public class PersonalRegisterActivity extends BaseWhiteThemeActivity implements OnClickListener, LoginListener, LoginView {

    public static final String TAG = "PersonalRegisterActivity";
    /**
     * Base64 text of the last image code received, kept until the next successful fetch replaces
     * it.
     */
    public String imageCode;
    private TextView phoneNumTv;
    private EditText recommendPhoneEt;
    private final int type = 1;
    private TextView registerDescTv;
    private EditText phoneNumEt;
    private EditText checkCodeEt;
    private EditText messageCodeEt;

    private Button registerBtn;
    private ImageView checkImage;
    private TimeButton validateBtn;

    /**
     * Set to true only after a successful registration, and passed to MainActivity by goToMain; on
     * the login path it keeps its default false.
     */
    private boolean showRegisterMemberDialog;
    /**
     * Reward data from the registration response, forwarded to MainActivity as an extra and left
     * null on the login path.
     */
    private StatusInfo.PerfectByTypeReward perfectByTypeReward;
    private ToggleImageButton registerCheckBox;

    /**
     * Created anew each time showCheckCodeDialog runs; sendSmsCode checks whether it is showing to
     * decide between updating its tip text and opening a new one.
     */
    private AlertDialog checkCodeDialog;
    private LoadingDialog progressDialog;

    private SharedPreferences preferences;
    /**
     * Sent with the image code, SMS and register requests, so all three calls carry the same
     * device id.
     */
    private String deviceId;
    private String locationCity;

    private TextView locationView;

    private LoginPresenter loginPresenter;
    private ImageView closeImage;
    private TextView sureTv;
    private TimeButton checkCodeBtn;

    /**
     * Holds the city name with the suffix 市 appended, both from the stored location and from the
     * city picker; this suffixed value is what buyerRegisterNew receives.
     */
    private String city = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The timing pair brackets the whole of onCreate, including view setup and the first image
        // code request.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_register);
        setTitleBar("在线注册", 0, null, 0, true);
        loginPresenter = new LoginPresenter(this);
        // The private "setting" preferences store only the isLogined flag in this class, written
        // on successful registration or login.
        preferences = getSharedPreferences("setting", MODE_PRIVATE);
        // initViews must run before initListeners, because initListeners reads the HTML
        // description text that initViews sets and attaches its listeners to the views found here.
        initViews();
        // Reads the device id before loadImageCode, which sends it, so this call must come after
        // the id is read.
        initDeviceInfo();
        initListeners();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        locationView = (TextView) findViewById(R.id.location_tv);
        registerDescTv = (TextView) findViewById(R.id.registerdesc);
        messageCodeEt = (EditText) findViewById(R.id.message_code);
        phoneNumEt = (EditText) findViewById(R.id.phone_num);
        recommendPhoneEt = (EditText) findViewById(R.id.et_recommend_phone_num);
        checkCodeEt = (EditText) findViewById(R.id.check_code);
        validateBtn = (TimeButton) findViewById(R.id.validateBtn);
        checkImage = (ImageView) findViewById(R.id.check_image);
        registerBtn = (Button) findViewById(R.id.register);
        registerCheckBox = (ToggleImageButton) findViewById(R.id.registerCb);

        // An empty stored city selects the icon_location branch below and shows 定位失败; the register
        // click checks for that exact text and asks the user to choose a city.
        locationCity = AppUtils.getStringPref(App.getApp(), "location_city", "");
        city = locationCity + "市";

        // Sets up the SMS button for a 60 000 ms (60 s) countdown, with its label texts for
        // before, during and after the countdown.
        validateBtn.setTextAfter("s后重发").setTextBefore("获取验证码").setTextRetry("重新获取").setLength(60 * 1000L);
        if (!TextUtils.isEmpty(locationCity
        )) {
            Drawable drawable = getResources().getDrawable(R.drawable.next_in);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            locationView.setCompoundDrawables(null, null, drawable, null);
            locationView.setCompoundDrawablePadding(AppUtils.dpToPx(getResources(), 5));
            locationView.setText(locationCity
            );
        } else {
            Drawable drawable = getResources().getDrawable(com.rennevel.aldalor.R.drawable.icon_location);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            locationView.setCompoundDrawables(null, null, drawable, null);
            locationView.setCompoundDrawablePadding(AppUtils.dpToPx(getResources(), 5));
            locationView.setText("定位失败");
        }
        // The description comes from HTML, and initListeners later replaces it with a copy that
        // has two clickable spans applied.
        registerDescTv.setText(Html.fromHtml(getString(R.string.personal_register_desc)));
        registerDescTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initDeviceInfo() {
        deviceId = AppUtils.getDeviceId(this);
        loadImageCode();
    }

    private void initListeners() {

        // The phone watcher's three callbacks have empty bodies, so typing into the phone field
        // triggers no action here.
        phoneNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        CharSequence text = registerDescTv.getText();
        // The two link spans are applied only when the text view's text is a Spannable; otherwise
        // the plain HTML text stays and neither span is attached.
        if (text instanceof Spannable) {

            // Opens the service agreement page by key in WebActivity, in blue, and logs the click
            // first.
            ClickableTextSpan clickableRegisterContract = new ClickableTextSpan
                    (PersonalRegisterActivity.this, com.rennevel.aldalor.R.color.blue, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    WebActivity.startWithTitle(PersonalRegisterActivity.this, "REGISTER_CONTRACT", "悦行平台服务协议");
                }
            });
            ClickableTextSpan clickableAgreement = new ClickableTextSpan(PersonalRegisterActivity
                    .this, com.rennevel.aldalor.R.color.blue, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    WebActivity.startWithTitle(PersonalRegisterActivity.this, "privacyPolicy", "用户隐私协议");
                }
            });

            // AppUtils.applySpans gets the spans in this order, contract first and privacy policy
            // second, and the returned builder replaces the description text.
            SpannableStringBuilder ssb = AppUtils.applySpans(text, clickableRegisterContract,
                    clickableAgreement);

            registerDescTv.setText(ssb);

        }

        locationView.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        validateBtn.setOnClickListener(this);
        checkImage.setOnClickListener(this);

    }

    /**
     * Requests a new image code for deviceId. Only onSuccess is overridden here, and the image is
     * updated only when the result code is 0 and the image text is not empty.
     */
    private void loadImageCode() {
        BuyerApi.getInstance().getVerifyCode(TAG, deviceId, new RequestCallback<Result<ImageCode>>() {
            @Override
            public void onSuccess(Result<ImageCode> result) {
                if (result.getResultCode() == 0) {
                    imageCode = result.getResultData().getImg();
                    if (!TextUtils.isEmpty(imageCode)) {
                        // Decodes the Base64 text with NO_WRAP into raw image bytes; BitmapFactory
                        // returns null for bytes it cannot decode, and setImageBitmap(null) then
                        // clears the view.
                        byte[] decodedString = Base64.decode(imageCode, Base64
                                .NO_WRAP);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
                                decodedString.length);
                        checkImage.setImageBitmap(decodedByte);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both countdown buttons and dismisses a showing dialog when the activity goes away;
        // a dialog left showing would leak its window. checkCodeBtn is null until the first dialog
        // has been shown.
        validateBtn.stopCountdown();
        if (checkCodeBtn != null) {
            checkCodeBtn.stopCountdown();
        }
        if (checkCodeDialog != null && checkCodeDialog.isShowing()) {
            checkCodeDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 1 comes from the city picker started in onClick, and
        // request 100 from the contract screen started in showResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // Reads the chosen city from the extra keyed by ChooseCityListActivity's
                        // simple class name. The label shows the bare name, while city gets 市
                        // appended, so picking 杭州 gives the label 杭州 and city 杭州市.
                        String loc = data.getStringExtra(ChooseCityListActivity.class
                                .getSimpleName());
                        locationView.setText(loc);
                        city = loc + "市";
                    }
                    break;
                case 100:
                    goToMain();
                    break;
                default:
                    break;
            }
        }
    }

    private void goToMain() {
        Intent intent;
        // Reuses the intent that launched this screen, so its extras go to MainActivity along with
        // the two added here; setClass changes only the target.
        if (getIntent() != null) {
            intent = getIntent();
        } else {
            intent = new Intent();
        }
        intent.setClass(this, MainActivity.class);
        intent.putExtra("isShowRegisterMemberDialog", showRegisterMemberDialog);
        intent.putExtra("perfectByTypeReward", perfectByTypeReward);
        startActivity(intent);

        overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        // Finishes this screen so that going back from MainActivity does not return to sign-up.
        finish();
    }

    private void validateCheckCode() {
        // Sends the trimmed image code and phone with the device id; the server checks the image
        // code and answers with one of the codes handled below.
        BuyerApi.getInstance().buyerRegisterSendSmsCode(TAG, deviceId,
                checkCodeEt.getText().toString().trim(), phoneNumEt.getText().toString().trim(),
                new RequestCallback<Result>() {

                    @Override
                    public void onSuccess(Result result) {
                        progressDialog.dismiss();
                        // 50256 starts the 60 s countdown on the SMS button. 50251 opens the login
                        // dialog with a message saying the number is already registered and a code
                        // was sent to the masked number. 50252 reports a wrong image code. Any
                        // other result shows the server error.
                        if (result.getResultCode() == 50256) {
                            validateBtn.startCountdown();
                        } else if (result.getResultCode() == 50251) {
                            String formatPhone = maskPhone(phoneNumEt.getText().toString().trim());
                            showCheckCodeDialog("您已是注册用户，请直接登录，验证码已发送到" + formatPhone + ",请查收", phoneNumEt.getText().toString()
                                    .trim());
                        } else if (result.getResultCode() == 50252) {
                            ToastHelper.showToast("图片验证码不正确，刷新重试", PersonalRegisterActivity
                                    .this);
                        } else {
                            AppUtils.showResultError(result, getApplicationContext());
                        }
                    }

                    @Override
                    public void onError(Throwable e, int errorCode, String msg) {
                        progressDialog.dismiss();
                        ErrorHandler.showError(e, errorCode, msg);
                    }

                    @Override
                    public void onPrepare() {
                        // onPrepare shows the loading dialog, and each outcome callback dismisses
                        // it again before acting.
                        progressDialog.show();
                    }
                });
    }


    private void submitRegister() {
        String recommendCode = "";
        // The recommender phone is optional; when the trimmed field is blank, an empty string is
        // sent as the recommend code.
        if (recommendPhoneEt.getText() != null && recommendPhoneEt.getText().toString() != null && !TextUtils.isEmpty(recommendPhoneEt.getText().toString().trim())) {
            recommendCode = recommendPhoneEt.getText().toString().trim();
        }
        // Sends the SMS code, phone, recommend code, push token, suffixed city and an empty final
        // argument with the device id.
        BuyerApi.getInstance().buyerRegisterNew(TAG, deviceId, messageCodeEt.getText().toString
                        ().trim(),
                phoneNumEt.getText().toString().trim(), recommendCode, AppContext.getInstance()
                        .getPushToken(),
                city, "", new RequestCallback<Result<User>>() {
                    @Override
                    public void onSuccess(Result<User> result) {
                        progressDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            User user = AppContext.getInstance().getUser();
                            // An existing user in AppContext is updated in place; otherwise a new
                            // User is built. In both cases the returned buyer id is written as
                            // both buyerId and userId.
                            if (user != null) {
                                AppContext.getInstance().getUser().setBuyerId(result
                                        .getResultData().getBuyerId());
                                AppContext.getInstance().getUser().setUserId(result.getResultData
                                        ().getBuyerId());
                            } else {
                                user = new User();
                                user.setBuyerId(result.getResultData().getBuyerId());
                                user.setUserId(result.getResultData().getBuyerId());
                            }
                            user.setToken(result.getResultData().getToken());
                            user.setIsR2RBuyer(result.getResultData().getIsR2RBuyer());
                            // The new token goes both onto the user and into AppContext before the
                            // user is stored in AppContext and saved through AppUtils.saveUser.
                            AppContext.getInstance().setToken(result.getResultData().getToken());
                            AppContext.getInstance().setUser(user);
                            AppUtils.saveUser(user, PersonalRegisterActivity.this);
                            ToastHelper.showToast("注册成功", PersonalRegisterActivity.this);
                            preferences.edit().putBoolean("isLogined", true).commit();
                            AppContext.getInstance().setRefreshing(true);
                            // These two fields must be set before goToMain, which reads them into
                            // the MainActivity intent.
                            showRegisterMemberDialog = true;
                            perfectByTypeReward = result.getResultData().getRegistReward();
                            goToMain();
                        } else {
                            // A non-zero result code shows the server error and keeps the current
                            // image code, unlike onError, which fetches a new one.
                            AppUtils.showResultError(result, getApplicationContext());
                        }
                    }

                    @Override
                    public void onError(Throwable e, int errorCode, String msg) {
                        // A failed request fetches a new image code before dismissing the loading
                        // dialog and showing the error.
                        loadImageCode();
                        progressDialog.dismiss();
                        ErrorHandler.showError(e, errorCode, msg);
                    }

                    @Override
                    public void onPrepare() {
                        progressDialog.show();
                    }
                });
    }

    private void trackRegisterClick() {
        AppUtils.trackEvent(PreferenceKeys.Event.REGISTER_CLICK);
    }

    /**
     * Builds a dialog that cannot be cancelled, showing tipMsg, with a countdown button, a code
     * field, a close icon and a confirm text. It can be closed only through the close icon or
     * through onDestroy.
     */
    private void showCheckCodeDialog(String tipMsg, final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.login_checkcode_dialog, null);
        builder.setView(view);
        checkCodeBtn = (TimeButton) view.findViewById(R.id
                .check_code_btn);
        final EditText codeText = (EditText) view.findViewById(R.id
                .validateEt);
        phoneNumTv = (TextView) view.findViewById(R.id
                .phone_num);
        closeImage = (ImageView) view.findViewById(com.easemob.easeui.R.id
                .close);
        sureTv = (TextView) view.findViewById(R.id
                .sure_tv);

        phoneNumTv.setText(tipMsg);
        // The countdown starts as soon as the dialog is built, since this dialog opens after the
        // server has already reported sending a code.
        checkCodeBtn.startCountdown();
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                checkCodeDialog.dismiss();
            }
        });

        checkCodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // A resend restarts the countdown right away and asks loginSendSms for a new code
                // for the same phone.
                checkCodeBtn.startCountdown();
                sendSmsCode(phone);
            }
        });
        checkCodeBtn.setEnabled(true);
        checkCodeBtn.setTextAfter("s后重发").setTextBefore("获取验证码").setTextRetry("重新获取").setLength(60 * 1000L);

        checkCodeDialog = builder.create();
        checkCodeDialog.setCancelable(false);

        sureTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The typed code is sent as the password with loginType 1 and the phone as
                // account; LoginPresenter answers through showLoading, showResult or onResult. An
                // empty code only shows a toast.
                if (!TextUtils.isEmpty(codeText.getText().toString().trim())) {
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.account = phone;
                    loginInfo.password = codeText.getText().toString().trim();
                    loginInfo.loginType = 1;
                    loginPresenter.onLogin(loginInfo);
                } else {
                    ToastHelper.showToast("请输入验证码", PersonalRegisterActivity
                            .this);
                }
            }
        });

        checkCodeDialog.show();

    }

    /**
     * Asks for a login SMS code for phone. It is called from the dialog's resend button, and its
     * result code 2 can also open the dialog.
     */
    public void sendSmsCode(final String phone) {
        BuyerApi.getInstance().loginSendSms(TAG, phone, new RequestCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                progressDialog.dismiss();
                // Code 0 confirms sending. Code 2 shows the server's message as the tip of the
                // dialog, opening it unless it is already showing.
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("验证码已发送至" + maskPhone(phone),
                            PersonalRegisterActivity.this);
                } else if (result.getResultCode() == 2) {
                    if (checkCodeDialog != null && checkCodeDialog.isShowing()) {
                        phoneNumTv.setText(result.getResultMessage());
                    } else {
                        showCheckCodeDialog(result.getResultMessage(), phone);
                    }
                } else {
                    AppUtils.showResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onError(Throwable e, int errorCode, String msg) {
                progressDialog.dismiss();
                ErrorHandler.showError(e, errorCode, msg);
            }

            @Override
            public void onPrepare() {
                progressDialog.show();
            }
        });
    }

    /** Replaces the characters at positions 3 to 7 with asterisks. */
    private String maskPhone(String phone) {
        // For "13812345678", indices 3 to 7 become asterisks, giving "138*****678". A 5-character
        // input "12345" gives "123**", and an empty input gives "".
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < phone.length(); i++) {
            if (i >= 3 && i <= 7) {
                builder.append("*");
            } else {
                builder.append(phone.charAt(i));
            }
        }
        return builder.toString();
    }

    @Override
    public void onLogin(LoginInfo loginInfo) {

    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.location_tv:
                // Opens the city picker with request code 1; onActivityResult updates the label
                // and city from its result.
                startActivityForResult(new Intent(this, ChooseCityListActivity.class), 1);
                break;
            case R.id.register:
                // The click is tracked before validation, so rejected attempts are counted too.
                // The checks then run in order, and only the first failing one shows its toast.
                trackRegisterClick();
                // Compares the label with 定位失败, the text initViews sets when no stored city
                // exists, so the user must choose a city before registering.
                if (TextUtils.equals(locationView.getText().toString().trim(), "定位失败")) {
                    ToastHelper.showToast("请选择所在城市", this);
                } else if (TextUtils.isEmpty(phoneNumEt.getText().toString().trim())) {
                    ToastHelper.showToast("手机号码不能为空", this);
                } else if (TextUtils.isEmpty(checkCodeEt.getText().toString().trim())) {
                    ToastHelper.showToast("图形验证码不能为空", this);
                } else if (TextUtils.isEmpty(messageCodeEt.getText().toString().trim())) {
                    ToastHelper.showToast("短信验证码不能为空", this);
                } else if (!registerCheckBox.isChecked()) {
                    ToastHelper.showToast("请勾选同意合同条款", this);

                } else if (TextUtils.isEmpty(city)) {
                    ToastHelper.showToast("所在城市不能为空", this);
                } else {
                    submitRegister();
                }
                break;
            case R.id.validateBtn:
                // The SMS button also checks the phone format through AppUtils.isPhoneNumber; the
                // register branch checks only that the phone field is not empty.
                if (TextUtils.isEmpty(phoneNumEt.getText().toString().trim())) {
                    ToastHelper.showToast("手机号码不能为空", this);

                } else if (!AppUtils.isPhoneNumber(phoneNumEt.getText().toString().trim())) {
                    ToastHelper.showToast("手机号码格式错误", this);
                } else if (TextUtils.isEmpty(checkCodeEt.getText().toString().trim())) {
                    ToastHelper.showToast("图形验证码不能为空", this);
                } else {
                    validateCheckCode();
                }
                break;
            case R.id.check_image:
                // Tapping the image fetches a fresh image code for the same device id.
                loadImageCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void showUser(User user) {

    }

    @Override
    public void showPhoneBind(String s, String number) {

    }

    @Override
    public void showResult(Object o) {
        // LoginPresenter hands over the whole Result when the login failed (e.g. a wrong code).
        if (o instanceof Result) {
            AppUtils.showResultError((Result) o, this);
            return;
        }
        // The returned user's token becomes the session token; the environment comes from
        // AppContext and is copied onto the user before it is stored.
        User user = null;
        if (o != null) {
            user = (User) o;
            AppContext.getInstance().setToken(user.getToken());
            user.setEnv(AppContext.getInstance().getEnv());
        }
        preferences.edit().putBoolean("isLogined", true).commit();
        // Stores the user in a PreferenceStore named after User's simple class name, under the
        // same name as key, then sets it in AppContext.
        final PreferenceStore store = new PreferenceStore(PersonalRegisterActivity.this, User
                .class.getSimpleName());
        store.put(User.class.getSimpleName(), user);
        AppContext.getInstance().setUser(user);

        AppContext.getInstance().setRefreshing(true);
        User loginInfoBean = (User) o;
        // When getIsNeedSign is "1", ContractChangeActivity opens with request code 100 and the
        // dynamic URL, and onActivityResult goes to MainActivity only on RESULT_OK. Any other
        // value goes to MainActivity directly.
        if ("1".equals(loginInfoBean.getIsNeedSign())) {
            ContractChangeActivity.start(this, 100, loginInfoBean.getDynamicUrl(), "1", null);
        } else {
            goToMain();
        }

    }

    @Override
    public <TResult> void onResult(Result<TResult> result) {
        // Any Result passed here is shown through AppUtils.showResultError, whatever its code.
        AppUtils.showResultError(result, this);
    }

    @Override
    public void showLoading(boolean show) {
        // LoginPresenter drives the same loading dialog that the BuyerApi calls here use.
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onUserLoaded(User user) {

    }
}
