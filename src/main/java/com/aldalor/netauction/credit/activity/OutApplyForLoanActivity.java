/*
 * Runs the loan or credit-payment application screen for one car: it reads a CreditLoanManager,
 * the chosen product and the car from the launching intent, then shows the amount field, daily
 * rate, estimated fee and agreement text. Every edit of the amount asks the server for a rate and
 * recomputes the estimated fee as amount × daily rate × duration. The confirm button first checks
 * the amount, then, by the product's fund source type, opens an SMS-code / password dialog
 * directly, or first loads a contract page whose sign button opens that dialog. A verified code or
 * a successful password login calls submitLoanApplication, and a zero result code replaces the
 * form with the applying layout. productItem, car and loanParams are read by nearly every method,
 * so onCreate fills them before any view is bound.
 */
package com.aldalor.netauction.credit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.InputMethodScrollView;
import com.aldalor.netauction.core.widget.TimeButton;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.credit.model.LoanRet;
import com.aldalor.netauction.credit.model.MyCar;
import com.aldalor.netauction.zhichedai.data.CreditAvaliableProductItem;
import com.aldalor.netauction.zhichedai.data.InterestData;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import unnamed.ActionCallback;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BaseFragment2;
import unnamed.ProgressResultCallback;
import unnamed.BuyerApi;
import unnamed.CreditLoanManager;
import androidx.appcompat.app.AlertDialog;
import unnamed.CustomToast;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import unnamed.ImageLoader2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.RequestCallback;
import unnamed.SingleWheelPopup;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * Also acts as the ActionCallback handed to loanParams, which gives it refreshFeeDisplay, and as
 * the click listener for every button wired in bindViews.
 */
public class OutApplyForLoanActivity extends BaseActionBarActivity implements
        OnClickListener, ActionCallback {
    private static final String TAG = "OutApplyForLoanActivity";
    Button confirmButton;
    View successLayout; // 申请成功提示布局
    ImageView applyLoanImage;
    TextView applyLoanResult;
    View dianrongApplyingLayout;
    View outCarApplyingLayout;
    LoadingDialog loadingDialog;
    Button goToCarListButton;
    /**
     * Holds the transaction and the loan figures (amount, step, rate, fee, deduction). It comes
     * from the intent when the caller passed one, and is otherwise created in onCreate with this
     * activity as its callback.
     */
    CreditLoanManager loanParams;

    TextView loanSumLabel;

    ClearEditText loanSumEdit;
    TextView loanTimeText;
    TextView loanTimeSubText;
    ToggleImageButton agreeToggle;

    private RelativeLayout questionLayout;
    private TextView privacyLabel;
    SingleWheelPopup loanTimePopup;

    TextView feeText;
    TextView feeInfoText;

    private AlertDialog dialog;
    private LinearLayout smsLoginLayout;
    private LinearLayout passwordLoginLayout;
    private TextView phoneNumText;
    private EditText verificationCodeEdit;
    private EditText accountEdit;
    private EditText passwordEdit;
    private ImageView closeImage;
    private TextView goEmsText;
    private TextView passwordSureButton;
    private TextView goPasswordLoginText;
    private TextView smsSureButton;
    private TimeButton countdownButton;
    boolean applySuccess = true; // 标志，申请是否成功，主要用于判断点击按钮的跳转逻辑
    private CreditAvaliableProductItem productItem;
    private MyCar car;
    private Transaction transaction;
    private LocalBroadcastHelper loanFlowManager;
    private InputMethodScrollView scrollView;
    private LinearLayout contactLayout;
    private TextView loanDayText;
    private TextView estimateFeeText;
    private TextView dayRateText;
    private TextView dayRateLabel;
    private TextView estimateFeeLabel;
    private ToggleImageButton tuniuContractToggle;
    private LinearLayout tuniuContactLayout;
    private WebView contractWebView;
    private TextView tuniuContractText;
    private Button confirmSignButton;
    private ImageView carImage;
    private TextView carNameText;
    private CustomToast signingToast;
    /**
     * Last daily rate returned by fetchInterestRate, kept as the server's string and parsed again
     * whenever the estimated fee is recomputed.
     */
    private String interestRate;
    private TextView minLoanDurationText;
    /**
     * Set to this activity in onCreate; the device and channel helpers in submitLoanApplication
     * and the amount tips dialog read it.
     */
    private Context context;
    private ImageView loanSumGuide;

    /**
     * 用于打开本页
     *
     * @param activity
     * @param loanParams
     * @param productItem
     * @param car
     */
    public static void start(Activity activity, BaseFragment2 fragment, CreditLoanManager loanParams,
									  CreditAvaliableProductItem productItem, MyCar car) {
        // The three extras are read back by readIntentExtras under the same keys, so a key changed
        // here must be changed there too.
        Intent intent = new Intent(activity, OutApplyForLoanActivity.class);
        intent.putExtra(CreditLoanManager.class.getSimpleName(), loanParams);
        intent.putExtra("productInfo", productItem);
        intent.putExtra("myCar", car);
        // When a fragment is given, it launches the screen, so request code 100 comes back to that
        // fragment's onActivityResult and not to the activity's.
        if(fragment != null) {
            fragment.startActivityForResult(intent, 100);
        } else {
            activity.startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing started here is stopped on both exit paths below, so each return from
        // onCreate must be preceded by stopActivityTiming.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_apply_for_loan);
        context = this;
        readIntentExtras();
        // Without a product nearly every later step would dereference productItem, so the screen
        // stops after setting the bare layout and none of the views are bound.
        if (productItem == null) {
            TimingTracker.stopActivityTiming(this, "onCreate");
            return;
        }

        signingToast = CustomToast.makeText(getApplicationContext(), "正在签署，请稍后");
        setTitleBar(getActionTitle(), 0, "", 0);
        // A new CreditLoanManager is made only when the intent carried none, so the values filled
        // in by the caller are kept. transaction was already copied from the intent instance in
        // readIntentExtras.
        loanFlowManager = LocalBroadcastHelper.getInstance(this);
        // A new CreditLoanManager is made only when the intent carried none, so the values filled
        // in by the caller are kept. transaction was already copied from the intent instance in
        // readIntentExtras.
        if (loanParams == null) {
            loanParams = new CreditLoanManager(this, this);
        }
        // bindViews must run before initLoanSumInput, because the initial setText there fires the
        // amount watcher, which reads agreeToggle, confirmButton, estimateFeeText and dayRateText.
        // initContractText needs contactLayout from bindViews as well.
        bindViews();
        initLoanSumInput();
        initLoadingDialog();
        initContractText();
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Picks the title bar text, which initLoadingDialog also reuses as the progress message with
     * "中" appended. Fund source "1" gives the credit-payment wording; every other type gives the
     * loan wording.
     */
    private String getActionTitle() {
        if (isIouProduct) {
            return "申请打白条";
        } else if (isFundSourceOne()) {
            return "信用支付";
        } else {
            return "申请贷款";
        }
    }

    /**
     * Rebinds the deserialized manager to this activity (callback, activity and context), so its
     * later callbacks reach this screen, and copies its transaction, which signTuniuContract reads
     * for the order and car ids.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            loanParams = (CreditLoanManager) intent.getSerializableExtra(CreditLoanManager.class.getSimpleName());
            if (loanParams != null) {
                loanParams.setCallback(this);
                loanParams.setActivity(this);
                loanParams.setContext(this);
                transaction = loanParams.getTransaction();
            }

            productItem = (CreditAvaliableProductItem) intent.getSerializableExtra("productInfo");
            car = (MyCar) intent.getSerializableExtra("myCar");
        }
    }

    private boolean isIouProduct = false;

    /**
     * 初始化view
     */
    @SuppressWarnings("deprecation")
    private void bindViews() {
        // The confirm button is enabled only while the amount field is non-empty and this box is
        // ticked; the amount watcher keeps the same rule from its side.
        agreeToggle = (ToggleImageButton) findViewById(R.id.agree_loan_contract);
        agreeToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton button, boolean checked) {
                updateConfirmButton(!TextUtils.isEmpty(loanSumEdit.getText()), checked);
            }
        });
        confirmButton = (Button) findViewById(R.id.confirm_apply_loan);
        confirmButton.setOnClickListener(this);
        successLayout = findViewById(R.id.apply_loan_success_layout);
        dianrongApplyingLayout = findViewById(R.id.dianrong_applying_layout);
        outCarApplyingLayout = findViewById(R.id.out_car_dianrong_applying_layout);
        goToCarListButton = (Button) findViewById(R.id.goto_car_list);
        goToCarListButton.setOnClickListener(this);
        applyLoanImage = (ImageView) findViewById(R.id.iv_apply_loan);
        applyLoanResult = (TextView) findViewById(R.id.tv_apply_loan_result);
        loanSumLabel = (TextView) findViewById(R.id.loan_sum_label);
        loanTimeText = (TextView) findViewById(R.id.tv_loan_time);
        loanTimeSubText = (TextView) findViewById(R.id.tv_loan_time_sub);
        questionLayout = (RelativeLayout) findViewById(R.id.rl_question);
        privacyLabel = (TextView) findViewById(R.id.tv_privce_label);
        scrollView = (InputMethodScrollView) findViewById(R.id.inputMethodScrollView);
        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        tuniuContactLayout = (LinearLayout) findViewById(R.id.apply_loan_tuniu_contact);
        contractWebView = (WebView) findViewById(R.id.webView);
        tuniuContractToggle = (ToggleImageButton) findViewById(R.id.toggle_btn_tuniu_contract);
        tuniuContractText = (TextView) findViewById(R.id.tv_tuniu_contract);
        confirmSignButton = (Button) findViewById(R.id.confirm_sign);
        confirmSignButton.setOnClickListener(this);
        loanSumGuide = (ImageView) findViewById(R.id.loan_sum_guild);
        loanSumGuide.setOnClickListener(this);
        loanDayText = (TextView) findViewById(R.id.loan_day_time);
        estimateFeeText = (TextView) findViewById(R.id.estimate_fee);
        dayRateText = (TextView) findViewById(R.id.day_rate);
        dayRateLabel = (TextView) findViewById(R.id.day_rate_label);
        estimateFeeLabel = (TextView) findViewById(R.id.estimate_fee_label);
        feeText = (TextView) findViewById(R.id.first_payment);
        feeInfoText = (TextView) findViewById(R.id.fee);
        // From here on the method reads productItem and car directly, so both must have been read
        // from the intent before bindViews is called.
        loanDayText.setText(productItem.getDuration() + "天");
        carImage = (ImageView) findViewById(R.id.car_img);
        carNameText = (TextView) findViewById(R.id.car_name);
        dayRateText.setText(AppUtils.formatRate(productItem.getInterestRate()));
        ImageLoader2.create(this).loadImage(car.getCarFrontImg(), carImage, R.drawable.default_item, R.drawable.default_item);
        carNameText.setText(car.getBrand() + car.getCarModel());
        minLoanDurationText = (TextView) findViewById(R.id.min_loan_duration);
        // Falls back to 15 days when the product gives no minimum duration.
        String days = TextUtils.isEmpty(productItem.getMinLoanDuration()) ? "15" : productItem.getMinLoanDuration();
        String daysInfo = String.format("最短用款 %s 天", days);
        SpannableStringBuilder style = new SpannableStringBuilder(daysInfo);
        // The prefix "最短用款 " is five characters, so the coloured span starts at index 5 and covers
        // just the day count; for days "15" it spans indices 5 to 7.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8C00")), 5, 5 + days.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        minLoanDurationText.setText(style);
    }

    /**
     * Hands the amount and base rate to the manager, passing this activity as the context for the
     * request.
     */
    private void requestLoanWithRate(double loanAmount, String baseInterest) {
        loanParams.requestInterestRate(this, loanAmount, baseInterest);
    }

    /**
     * Starts from the intermediary-agreement text and then overrides it by fund source type: "1"
     * uses the credit-payment agreement, "3" keeps the same text, "2" keeps the text but hides the
     * contact row, and "4" uses a string resource. Any other type keeps the default.
     */
    private void initContractText() {
        TextView loanContract = (TextView) findViewById(R.id.loan_contract);
        loanContract.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder style = AppUtils.buildAgreementText(Html.fromHtml("我已阅读并同意"
                + "<a href='/'>《居间服务协议》</a>"), new AgreementSpan(false), new AgreementSpan(false));
        if (isIouMode()) {
            style = AppUtils.buildAgreementText(Html.fromHtml("我已阅读并同意<a href='/'>《信用支付协议》</a>中的全部条款"),
                    new AgreementSpan(true), new AgreementSpan(false));
        } else if (TextUtils.equals(productItem.getFundSourceType(), "3")) {
            style = AppUtils.buildAgreementText(Html.fromHtml("我已阅读并同意"
                    + "<a href='/'>《居间服务协议》</a>"), new AgreementSpan(false), new AgreementSpan(false));
            // The "随借随还" product of type 3 hides the agreement line altogether; its text is still
            // set below.
            if (TextUtils.equals(productItem.getProductName(), "随借随还")) {
                loanContract.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(productItem.getFundSourceType(), "2")) {
            contactLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(productItem.getFundSourceType(), "4")) {
            style = AppUtils.buildAgreementText(Html.fromHtml(getString(R.string.xindalu_apply_loan_desc)), new AgreementSpan(true),
                    new AgreementSpan(false));
        }

        loanContract.setText(style);
        // Without LinkMovementMethod the ClickableSpans in the text would draw but not react to
        // taps.
        loanContract.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void initViews() {
        // The scroll view reports size changes, which this listener uses to tidy the amount once
        // the view stops shrinking.
        scrollView.setOnSizeChangedListener(new InputMethodScrollView.OnSizeChangedListener() {

            @Override
            public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
                // Acts only when the height did not drop, and only in IOU mode (fund source "1").
                // A positive amount is rewritten with two decimals and a rate is requested; zero
                // or unparseable input empties the field and shows the fee info with "0.00元".
                if (h >= oldh) {
                    if (isIouMode()) {
                        double loanAmount = getLoanAmount();
                        String loanAmountInput = "";
                        if (loanAmount <= 0) {
                            String fmt = getString(R.string.apply_loan_fee_info_chezhibao);
                            feeInfoText.setText(String.format(fmt, formatIntAmount(0)));
                        } else {
                            loanAmountInput = AppUtils.formatAmount(getLoanAmount(), 2);
                            requestLoanWithRate(getLoanAmount(), productItem.getBasicInterestRate());
                        }
                        // setText fires the amount watcher again, which also calls
                        // fetchInterestRate. setSelection then puts the cursor at the end of the
                        // rewritten text.
                        loanSumEdit.setText(loanAmountInput);
                        loanSumEdit.setSelection(loanAmountInput.length());
                    }
                }
            }
        });
        setBackClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                onBackPressed();
            }
        });
    }

    /**
     * Type "3" sends the confirm button straight to the SMS dialog, without the agreement check.
     */
    private boolean isFundSourceThree() {
        return TextUtils.equals(productItem.getFundSourceType(), "3");
    }

    /**
     * Built once and reused by every request in this screen, so show and dismiss calls on it must
     * stay paired in each callback.
     */
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this,
                R.style.CustomProgressDialog, null);
        loadingDialog.setMessage(getActionTitle() + "中");
    }


    /**
     * The hint shows the product's maximum amount, worded as a payment limit for fund source "1"
     * and as a loan limit otherwise.
     */
    private void initLoanSumInput() {
        loanSumEdit = (ClearEditText) findViewById(R.id.loan_sum);
        if (isFundSourceOne()) {
            loanSumEdit.setHint(String.format("该笔最高支用%s元", productItem.getMaxCreditAmount()));
        } else {
            loanSumEdit.setHint(String.format("该笔最高可贷%s元", productItem.getMaxCreditAmount()));
        }
        loanSumEdit.setClearIconVisible(false);
        // Each keystroke re-evaluates the confirm button and sends a new rate query, so one rate
        // request goes out per edit.
        loanSumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateConfirmButton(!TextUtils.isEmpty(s), agreeToggle.isChecked());
                fetchInterestRate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Once the current text has a dot followed by two characters, every new input is replaced
        // by an empty string, wherever the cursor is. For "1200.5" the tail ".5" has length 2, so
        // typing a "0" is accepted; for "1200.50" the tail ".50" has length 3, so any further
        // character is dropped. Deletions still go through, because their replacement is empty
        // anyway.
        loanSumEdit.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String tem = dest.toString().substring(index);
                    if (tem.length() == 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
        // The clear icon shows only while the field has focus and holds text.
        loanSumEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loanSumEdit.setClearIconVisible(loanSumEdit.getText().length() > 0);
                } else {
                    loanSumEdit.setClearIconVisible(false);
                }
            }
        });
        // Pre-fills the maximum amount. This fires the watcher once during onCreate, so a first
        // rate request is sent before the user types.
        loanSumEdit.setText(productItem.getMaxCreditAmount());
    }

    /**
     * b means the amount is non-empty; both it and the agreement flag must be true to enable the
     * button, and the text colour follows the enabled state.
     */
    protected void updateConfirmButton(boolean b, boolean checked) {
        if (checked && b) {
            confirmButton.setTextColor(getResources().getColor(android.R.color.white));
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setTextColor(getResources().getColor(R.color.text_load_contract_uncheck));
            confirmButton.setEnabled(false);
        }
    }

    private boolean isFundSourceTwo() {
        return TextUtils.equals(productItem.getFundSourceType(), "2");
    }

    /**
     * Hides the whole form and shows the applying layout; there is no path in this class that
     * shows the form again.
     */
    private void showSuccessLayout() {
        scrollView.setVisibility(View.GONE);
        outCarApplyingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 请求合同地址，拼接借款参数后在合同页面中加载
     */
    private void signTuniuContract() {
        // Fund source "2" path: fetches the contract base URL for the transaction's order, adds
        // the buyer, car, amount, period and rate as query parameters, and loads the result in the
        // embedded WebView. The confirm_sign button then opens the SMS dialog.
        BuyerApi.getInstance().requestContractUrl(
                getClass().getSimpleName(), "tuniuContract", transaction.getOrderId(),
                new ProgressResultCallback<Result<String>>(this, false, true) {
                    @Override
                    public void onSuccess(Result<String> t) {
                        tuniuContactLayout.setVisibility(View.VISIBLE);
                        // The rate is sent with exactly four decimals, so 0.0012345 is sent as
                        // "0.0012" and 0.0005 as "0.0005".
                        DecimalFormat df = new DecimalFormat("0.0000");
                        String url = AppUtils.appendUrlParam(t.getResultData(), "buyerId", AppContext.getInstance().getUser().getUserId());
                        url = AppUtils.appendUrlParam(url, "carId", transaction.getCarId());
                        // Amount, period and rate come from loanParams rather than from the edit
                        // field, so they reflect whatever the manager last held.
                        url = AppUtils.appendUrlParam(url, "applyBal", loanParams.getLoanAmount() + "");
                        url = AppUtils.appendUrlParam(url, "loanPeriod", loanParams.getStep() + "");
						url = AppUtils.appendUrlParam(url,"chargeRate",df.format(loanParams.getInterestRate()) +"");
                        Log.i("weburl", "weburl=" + url);
                        contractWebView.loadUrl(url);
                        setTitleText("签署合同");
                    }
                });
    }

    /**
     * 显示短信验证码/密码登录对话框
     */
    private void showSmsDialog(final String phoneNum) {
        // Builds a fresh dialog on each call with two panes, SMS code and account password, and
        // the links switch between them. The view fields assigned here are overwritten each time,
        // and the sendSmsCode, verifySmsCode and loginAndApply callbacks read them.
        final AlertDialog.Builder customBuilder = new AlertDialog.Builder(OutApplyForLoanActivity.this);
        View layout = LayoutInflater.from(OutApplyForLoanActivity.this).inflate(R.layout.dialog_apply, null);
        customBuilder.setView(layout);
        closeImage = (ImageView) layout.findViewById(com.easemob.easeui.R.id.close);
        TextView smsDialogTitle = (TextView) layout.findViewById(R.id.tv_title_sms);
        TextView pwdDialogTitle = (TextView) layout.findViewById(R.id.tv_title_pwd);
        // Type "2" products replace both pane titles with the contract-signing title; other types
        // keep the layout's titles.
        if (isFundSourceTwo()) {
            smsDialogTitle.setText("置车贷借款合同签署");
            pwdDialogTitle.setText("置车贷借款合同签署");
        }
        smsLoginLayout = (LinearLayout) layout.findViewById(R.id.ll_sms_login);
        phoneNumText = (TextView) layout.findViewById(R.id.phone_num);
        verificationCodeEdit = (EditText) layout.findViewById(R.id.et_verification_code);
        countdownButton = ((TimeButton) layout.findViewById(R.id.tb_cut_down));
        goPasswordLoginText = (TextView) layout.findViewById(R.id.tv_go_password);
        smsSureButton = (TextView) layout.findViewById(R.id.tv_sms_sure);
        // Both confirm buttons start disabled and are enabled only by the text watchers below.
        smsSureButton.setEnabled(false);
        passwordLoginLayout = (LinearLayout) layout.findViewById(R.id.ll_password_login);
        accountEdit = (EditText) layout.findViewById(R.id.et_account);
        accountEdit.setText(AppContext.getInstance().getUser().getUserName());
        passwordEdit = (EditText) layout.findViewById(R.id.et_password);
        goEmsText = (TextView) layout.findViewById(R.id.tv_go_ems);
        passwordSureButton = (TextView) layout.findViewById(R.id.tv_password_sure);
        passwordSureButton.setEnabled(false);
        // The countdown lasts 60000 ms, that is 60 seconds, before the retry text shows.
        countdownButton.setTextAfter("s后重发").setTextBefore("获取验证码").setTextRetry("重新获取").setLength(60000L);
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                // The countdown is stopped before dismissing so it does not keep running after the
                // dialog is gone. The dialog is not cancelable, so this close icon and a
                // successful verify or login are its only ways out.
                countdownButton.stopCountdown();
                dialog.dismiss();
            }
        });
        countdownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                countdownButton.stopCountdown();
                sendSmsCode(phoneNum);
            }
        });
        // Any dialog left from an earlier call is dismissed first, so at most one dialog held by
        // this field is on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = customBuilder.create();
        dialog.setCancelable(false);

        verificationCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                // The SMS confirm button is enabled only when the trimmed code has exactly six
                // characters; five or seven characters keep it disabled.
                if (verificationCodeEdit.getText() != null && verificationCodeEdit.getText().toString().trim().length() == 6) {//验证码为6位
                    smsSureButton.setEnabled(true);
                } else {
                    smsSureButton.setEnabled(false);
                }
            }
        });

        smsSureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The empty-code toast is a second guard; with the six-character rule above, the
                // button cannot normally be pressed with an empty field.
                if (!TextUtils.isEmpty(verificationCodeEdit.getText().toString().trim())) {
                    verifySmsCode(phoneNum, verificationCodeEdit.getText().toString().trim());
                } else {
                    ToastHelper.showToast("请输入验证码", OutApplyForLoanActivity.this);
                }
            }
        });

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                // The same rule is applied from both the account and the password watcher, so the
                // button reacts to whichever field changes: both trimmed values must be non-empty.
                if (accountEdit.getText() != null && passwordEdit.getText() != null && accountEdit.getText().toString().trim().length() > 0 && passwordEdit.getText().toString().trim().length() > 0) {
                    passwordSureButton.setEnabled(true);
                } else {
                    passwordSureButton.setEnabled(false);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                if (accountEdit.getText() != null && passwordEdit.getText() != null && accountEdit.getText().toString().trim().length() > 0 && passwordEdit.getText().toString().trim().length() > 0) {
                    passwordSureButton.setEnabled(true);
                } else {
                    passwordSureButton.setEnabled(false);
                }
            }
        });

        passwordSureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (!TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                        // Login type 0 is sent with the account and password together with the
                        // phone passed into the dialog.
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.phone = phoneNum;
                        loginInfo.account = accountEdit.getText().toString().trim();
                        loginInfo.password = passwordEdit.getText().toString().trim();
                        loginInfo.loginType = 0;
                        loginAndApply(loginInfo);
                    } else {
                        ToastHelper.showToast("请输入密码", OutApplyForLoanActivity.this);
                    }
                } else {
                    ToastHelper.showToast("请输入账号", OutApplyForLoanActivity.this);
                }
            }
        });

        //如为短信验证码登录，则切换到账号密码登录
        setClickableText(goPasswordLoginText, new ListenerSpan(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                smsLoginLayout.setVisibility(View.GONE);
                passwordLoginLayout.setVisibility(View.VISIBLE);
            }
        }), "收不到短信验证码请使用密码登陆", 11, 15);

        // As with the password link above, whose span covers characters 11 to 14, only part of the
        // sentence is clickable: here characters 2 to 6. Changing either text means recounting
        // these indexes.
        setClickableText(goEmsText, new ListenerSpan(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                smsLoginLayout.setVisibility(View.VISIBLE);
                passwordLoginLayout.setVisibility(View.GONE);
            }
        }), "返回短信验证码方式申请置车贷支用", 2, 7);
        // All listeners are attached before show, so the first keystrokes already update the
        // buttons.
        dialog.show();
    }

    /**
     * Asks the server to send a code to phoneNum. On result code 0 the returned data replaces the
     * shown phone text and the countdown starts, with the button disabled until it ends.
     */
    private void sendSmsCode(final String phoneNum) {
        BuyerApi.getInstance().applyCreditAuthCode(getClass().getName(), phoneNum,
                new RequestCallback() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(t, errorNo, strMsg);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(Object t) {
                        handleResult((Result<String>) t);
                    }

                    public void handleResult(Result<String> result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            String phone = result.getResultData();
                            if (phoneNumText != null) {
                                phoneNumText.setText(phone);
                            }
                            if (countdownButton != null) {
                                countdownButton.startCountdown();
                                countdownButton.setEnabled(false);
                            }
                        } else if (result.getResultCode() == 50255) {

                        } else {
                            // Code 50255 falls into the empty branch above and shows nothing; any
                            // other non-zero code is reported here.
                            AppUtils.showResultError(result, getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Validates the typed code for phoneNum; only result code 0 closes the dialog and submits the
     * application, and any other code leaves the dialog open for another try.
     */
    private void verifySmsCode(final String phoneNum, final String smsCode) {
        BuyerApi.getInstance().applyCreditAuthCodeValidate(getClass().getName(), phoneNum, smsCode,
                new RequestCallback() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(t, errorNo, strMsg);
                    }

                    @Override
                    public void onResult(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result result) {
                        loadingDialog.dismiss();
                        // The dialog is dismissed only inside the countdownButton null check;
                        // showSmsDialog always sets that button before this request can be sent.
                        if (result.getResultCode() == 0) {
                            if (countdownButton != null) {
                                countdownButton.stopCountdown();
                                dialog.dismiss();
                            }
                            submitLoanApplication();
                        } else {
                            AppUtils.showResultError(result, getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Password alternative to verifySmsCode. Result code 0 follows the same steps: stop the
     * countdown, close the dialog, submit.
     */
    private void loginAndApply(final LoginInfo loginInfo) {
        BuyerApi.getInstance().passwordLogin(getClass().getName(), loginInfo, new RequestCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(t, errorNo, strMsg);
            }

            @Override
            public void onResult(Object t) {
                handleResult((Result) t);
            }

            public void handleResult(Result result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    if (countdownButton != null) {
                        countdownButton.stopCountdown();
                        dialog.dismiss();
                    }
                    submitLoanApplication();
                } else if (result.getResultCode() == 20116) {

                } else {
                    // Code 20116 falls into the empty branch above and shows nothing; other
                    // non-zero codes are reported here.
                    AppUtils.showResultError(result, getApplicationContext());
                }
            }
        });

    }


    /**
     * Clickable span that forwards taps to a plain OnClickListener and draws its text in the link
     * colour; it is used for the two pane-switching links in the SMS dialog.
     */
    class ListenerSpan extends ClickableSpan {

        private final OnClickListener listener;

        public ListenerSpan(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set and super is not called, so the default underline is not
            // applied.
            ds.setColor(getResources().getColor(R.color.color_FF00A7EA));
        }

    }

    /**
     * Applies span over [start, end) of text. When the view is null nothing is set, so a missing
     * view is skipped rather than failing.
     */
    private void setClickableText(TextView view, ListenerSpan span, String text, int start, int end) {
        SpannableString ss = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted at either
        // edge.
        ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (view != null) {
            view.setText(ss);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 申请放款
     */
    private void submitLoanApplication() {
        // Sends the final application and is reached only after SMS verification or password login
        // succeeds. For type "2" the loading dialog is made non-cancelable, so it cannot be
        // dismissed by back while the submission runs.
        if (isFundSourceTwo()) {
            loadingDialog.setCancelable(false);
        }
        // The apply time is the current device clock, formatted with the pattern given here.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String loanDate = formatter.format(new Date(System.currentTimeMillis()));
        String deviceUid = AppUtils.getDeviceUid(context);
        String deviceName = AppUtils.getDeviceName(context);
        String appVersion = AppUtils.getAppVersion(context);
        String channelId = AppUtils.getChannelId(context);
        // The amount is parsed from the edit field with parseDouble; onClick ran validateAmount
        // before the dialog opened, so the text was numeric then. The daily rate is sent as the
        // text currently shown in dayRateText, which is last set by fetchInterestRate.
        BuyerApi.getInstance().submitLoanApply(
                getClass().getSimpleName(),
                "",
                "",
                "",
                car.getCarDealPrice(),
                car.getCarNo(),
                Double.parseDouble(loanSumEdit.getText().toString()),
                "0",
                loanDate,
                productItem.getDuration(),
                "DAY",
                "0",
                dayRateText.getText().toString(),
                "DAY_SELF_RETURNING",
                deviceUid,
                deviceName,
                "",
                appVersion,
                channelId,
                "WIRELESS_DEVICE",
                "SUBMIT_ORDER",
                productItem.getProductType(),
                0L,
                "C2R",
                0,
                null,
                0,
                "2",
                productItem.getProductType(),
                productItem.getFundSourceType(),
                new RequestCallback() {

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(t, errorNo, strMsg);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(Object t) {
                        handleResult((Result<LoanRet>) t);
                    }

                    public void handleResult(Result<LoanRet> result) {
                        loadingDialog.dismiss();
                        // Result code 0 is the only success; it sets applySuccess and switches to
                        // the applying layout.
                        if (result.getResultCode() == 0) {
                            applySuccess = true;
                            showSuccessLayout();
                        } else if (result.getResultCode() == 500
                                && !TextUtils.isEmpty(result.getResultMessage())) {
                            // A code 500 result that carries a message shows that message as a
                            // toast; a 500 without one falls through to the next branch.
                            ToastHelper.showToast(result.getResultMessage(), OutApplyForLoanActivity.this);
                        } else if (!AppUtils.handleResultError(result, OutApplyForLoanActivity.this, false)) {
                            // If the generic handler does not take the error, the generic
                            // apply-failure screen is shown instead.
                            AppUtils.showApplyFailure(OutApplyForLoanActivity.this, false, "");
                        }
                    }
                });
    }

    /**
     * Groups thousands with no decimals and then adds ".00元", so 0 gives "0.00元" and 12345 gives
     * "12,345.00元".
     */
    private String formatIntAmount(int amount) {
        return new DecimalFormat("###,###,###").format(amount) + ".00元";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK on request code 100 ticks the agreement box, which through its listener also
        // re-evaluates the confirm button.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            agreeToggle.setChecked(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private String getPayOrLoanWord() {
        return isFundSourceOne() ? "支付" : "贷款";
    }

    /**
     * Accepts amounts from 1000 up to the product's maximum, both ends inclusive. Empty,
     * under-1000, over-maximum and non-numeric input each get their own toast and return false.
     */
    private boolean validateAmount() {
        if (TextUtils.isEmpty(loanSumEdit.getText())) {
            showToast(String.format("请输入%s金额", getPayOrLoanWord()));
            return false;
        }
        String tem = loanSumEdit.getText().toString();
        try {
            double loanAmount = Double.valueOf(tem);
            if (loanAmount < 1000) {
                showToast("最小贷款金额不能小于1000元");
                return false;
            } else if (loanAmount > Double.parseDouble(productItem.getMaxCreditAmount())) {
                ToastHelper.showToast("超出了最大可贷额度", this);
                return false;
            }
        } catch (NumberFormatException e) {
            showToast(String.format("%s金额只能输入数字", getPayOrLoanWord()));
            return false;
        }
        return true;
    }

    private void showToast(String message) {
        ToastHelper.showToast(message, this);
    }

    @Override
    public void refreshFeeDisplay() {
        feeText.setText(formatDoubleAmount(loanParams.getDeduction()));
        if (isIouMode()) {
            feeInfoText.setText(getString(R.string.apply_loan_fee_info_chezhibao,
                    formatDoubleAmount(loanParams.getFee())));
        } else {
            feeInfoText.setText(getString(R.string.apply_loan_fee_info,
                    formatDoubleAmount(loanParams.getFee())));
        }
        // Estimated fee = amount × daily rate × duration days, rounded to two decimals; 10000 ×
        // 0.0005 × 30 gives 150.00. A non-numeric rate or duration would throw here.
        estimateFeeText.setText(AppUtils.formatDecimal(getLoanAmount() * Double.parseDouble(productItem
                .getInterestRate()) * Integer.parseInt(productItem.getDuration()), 2));
    }

    /**
     * Always shows two decimals and at least one integer digit: 0 gives "0.00元" and 12345.6 gives
     * "12,345.60元".
     */
    private String formatDoubleAmount(double amount) {
        return new DecimalFormat("###,###,##0.00").format(amount) + "元";
    }

    /**
     * IOU mode is the same test as fund source type "1".
     */
    private boolean isIouMode() {
        return isFundSourceOne();
    }

    /**
     * Link span for the agreement text: tapping it requests the agreement page. It draws in the
     * link colour without an underline.
     */
    class AgreementSpan extends ClickableSpan {
        boolean isIouLink;

        public AgreementSpan(boolean isIouLink) {
            super();
            this.isIouLink = isIouLink;
        }

        @Override
        public void onClick(View widget) {
            // Every agreement span opens the same request type, whichever agreement text it sits
            // in.
            submitDianrongApply("dianrongOuterLoanApply");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is called first so the default link styling applies before the colour and
            // underline are overridden.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.linkcolor));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Returns 0 for an empty or non-numeric field, so callers can use it without checking; "abc"
     * and "" both give 0.
     */
    private double getLoanAmount() {
        String tem = loanSumEdit.getText().toString();
        if (TextUtils.isEmpty(tem)) {
            return 0;
        }
        try {
            return Double.valueOf(tem);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    private boolean isFundSourceOne() {
        return TextUtils.equals(productItem.getFundSourceType(), "1");
    }

    /**
     * Queries the daily rate for the current amount and fund source, and on result code 0 stores
     * it, then updates the estimated fee and the shown rate. Failures are reported, and non-zero
     * result codes leave the old values on screen.
     */
    private void fetchInterestRate() {
        BuyerApi.getInstance().queryInterestRate("", productItem.getBasicInterestRate(), getLoanAmount(), productItem.getFundSourceType(), new RequestCallback() {
            @Override
            public void onStart() {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object t) {
                handleResult((Result<InterestData>) t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ErrorHandler.showError(t, errorNo, strMsg);
            }

            public void handleResult(Result<InterestData> result) {
                if (result.getResultCode() == 0) {
                    interestRate = result.getResultData().getInterestRate();
                    // Same formula as refreshFeeDisplay but with the server's rate, so whichever
                    // of the two runs last decides the figure shown.
                    estimateFeeText.setText(AppUtils.formatDecimal(getLoanAmount()
                            * Double.parseDouble(interestRate)
                            * Integer.parseInt(productItem.getDuration()), 2));
                    dayRateText.setText(AppUtils.formatRate(interestRate));
                    if (TextUtils.isEmpty(loanSumEdit.getText().toString())) {
                        return;
                    }

                }
            }
        });
    }

    /**
     * Requests a server-built page for the given apply type with the car, amount, duration and
     * product rate, and opens it in WebActivity. The loading dialog is dismissed on every outcome.
     */
    private void submitDianrongApply(final String loanApplyType) {
        BuyerApi.getInstance().appDynamicHtml(
                "",
                loanApplyType,
                car.getCarNo(),
                loanSumEdit.getText().toString(),
                productItem.getDuration(),
                productItem.getInterestRate(),
                new RequestCallback() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        DialogUtils.dismissSafely(loadingDialog);
                        ErrorHandler.showError(t, errorNo, strMsg);
                    }

                    @Override
                    public void onResult(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result result) {
                        if (result.getResultCode() == 0) {
                            DialogUtils.dismissSafely(loadingDialog);
                            String titleStr = "点融协议";
                            // The title depends on the apply type; both callers in this class pass
                            // "dianrongOuterLoanApply", which keeps the default title.
                            if (loanApplyType.equals("newlandLoanApply")) {
                                titleStr = "经营性借款额度合同";
                            } else if (loanApplyType.equals("newlandLoanBalance")) {
                                titleStr = "网商金融额度借款核准书";
                            }
                            // The result data is passed as the page address via toString.
                            WebActivity.startWithTitle(
                                    OutApplyForLoanActivity.this,
                                    result.getResultData().toString(),
                                    titleStr);
                        } else {
                            DialogUtils.dismissSafely(loadingDialog);
                            AppUtils.showResultError(result, getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Every click is logged first and then routed by view id.
     */
    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.confirm_apply_loan:
                if (!validateAmount()) {
                    return;
                }

                // Type "3" opens the dialog without checking the agreement box, and type "2" loads
                // the contract page first. Other types need the box ticked, and an unticked box
                // does nothing.
                if (isFundSourceThree()) {
                    showSmsDialog(AppContext.getInstance().getUser().getPhone());
                } else if (isFundSourceTwo()) {
                    signTuniuContract();
                } else {
                    if (agreeToggle.isChecked()) {
                        showSmsDialog(AppContext.getInstance().getUser().getPhone());
                    }
                }
                break;
            // The contract-page sign button opens the dialog only for type "2", the only type that
            // shows that page.
            case R.id.confirm_sign:
                if (isFundSourceTwo()) {
                    showSmsDialog(AppContext.getInstance().getUser().getPhone());
                }
                break;
            case R.id.goto_car_list:
                // Opens the user's car list and closes this screen.
                if (applySuccess) {
                    MyCarListActivity.launch((Context) this);
                    finish();
                }
                break;
            case R.id.loan_contract:
                submitDianrongApply("dianrongOuterLoanApply");
                break;
            case R.id.loan_time_layout:
                AppUtils.hideSoftInput(OutApplyForLoanActivity.this);
                // The keyboard is hidden first so the period picker is not covered by it.
                loanTimePopup.showAtLocation(OutApplyForLoanActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_apply_loan_result:
                // Opens the portal address in a browser only when the result text contains it.
                if (!TextUtils.isEmpty(applyLoanResult.getText()) && applyLoanResult.getText().toString().contains("http://credit-portal.example")) {
                    Uri uri = Uri.parse("http://credit-portal.example");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
            case R.id.fee:
            case R.id.ic_question:
                // Both the fee text and the question icon show the same fee explanation from the
                // manager.
                loanParams.showFeeTips();
                break;
            case R.id.loan_sum_guild:
                // Explains how the maximum loan amount is worked out.
                DialogUtils.showApplyTipsDialog(context, "", "安达拍经过综合风险评估，给出的车辆最高可贷金额。", null);
                break;
        }
    }
}
