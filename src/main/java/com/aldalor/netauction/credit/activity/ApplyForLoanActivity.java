/*
 * Runs the screen where a buyer applies for a loan or credit payment on one car transaction, with
 * the transaction coming from a CreditLoanManager and the terms from a product item. start() puts
 * both into the intent, and parseIntent() reads them back in onCreate. The manager is bound to
 * this activity as its ActionCallback, so fee figures are redrawn in onDataChanged while amount
 * edits and period picks only ask the manager for a new rate. The confirm button checks the amount
 * and then branches on the fund source type. One branch opens an SMS or password check directly,
 * and another first shows a contract-signing web page. A passed check calls submitLoanApply, which
 * ends on a success layout or, for IOU applications, a dialog.
 */
package com.aldalor.netauction.credit.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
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
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.MyTransOrderActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.CreditDetail;
import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.OrderDetail;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.InputMethodScrollView;
import com.aldalor.netauction.core.widget.TimeButton;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.core.widget.webview.SystemWebView;
import com.aldalor.netauction.credit.model.ChargeRate;
import com.aldalor.netauction.credit.model.LoanRet;
import com.aldalor.netauction.zhichedai.data.CreditAvaliableProductItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionCallback;
import unnamed.AgencyContractLoader;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppContext;
import unnamed.ProgressResultCallback;
import unnamed.BuyerApi;
import unnamed.ClickTracker;
import unnamed.AppUtils;
import unnamed.CreditLoanManager;
import unnamed.CustomToast;
import unnamed.AppDialog;
import unnamed.DialogUtils;
import androidx.fragment.app.Fragment;
import unnamed.ImageLoader2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.RequestCallback;
import unnamed.ErrorHandler;
import unnamed.SingleWheelPopup;
import unnamed.PairWheelAdapter;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * Acts as the click listener for every view routed through the switch in onClick. It is also the
 * ActionCallback handed to the loan manager, whose hook onDataChanged refreshes the amounts on
 * screen.
 */
public class ApplyForLoanActivity extends BaseActionBarActivity implements View.OnClickListener, ActionCallback {
    TextView feeView;
    TextView loanTimeView;
    LoadingDialog loadingDialog;
    Button applyLoanButton;
    ImageView resultIcon;
    TextView resultText;
    /**
     * Taken from loanManager in parseIntent. The car details, order id, car id and price all come
     * from it.
     */
    Transaction transaction;
    /**
     * Deserialized from the launch intent, then attached to this activity with this activity as
     * its callback. onCreate builds the form only when it and productItem are both present.
     */
    CreditLoanManager loanManager;
    /**
     * Stays null when the manager supplies no loan periods, because initPeriodPopup only builds it
     * for a non-empty list.
     */
    SingleWheelPopup periodPopup;
    /**
     * Rebuilt on every showVerifyDialog call, and any earlier instance is dismissed first, so at
     * most one verification dialog is tracked here.
     */
    private AlertDialog verifyDialog;
    private ImageView closeButton;
    private LinearLayout smsLoginLayout;
    private TextView phoneNumView;
    private EditText verifyCodeInput;
    private TimeButton countDownButton;
    private TextView goPasswordView;
    private TextView smsSureButton;
    private LinearLayout passwordLoginLayout;
    private EditText accountInput;
    private EditText passwordInput;
    private TextView goSmsView;
    private TextView passwordSureButton;
    private RelativeLayout questionLayout;
    ToggleImageButton agreeContractToggle;
    private TextView estimateFeeLabel;
    private TextView dayRateLabel;
    private ImageView loanSumGuide;
    private Context context;
    private TextView loanTypeView;
    private TextView minLoanDurationView;
    /**
     * Bid price shown at the top. For an OrderDetail the stored value is divided by 100 in
     * parseIntent, and any other transaction's value is used as is.
     */
    private double finalPrice;
    private LocalBroadcastHelper broadcastHelper;
    private TextView loanSumLabel;
    private TextView loanTimeLabel;
    private TextView loanTimeSubLabel;
    private TextView priceLabel;
    private double availableAmount;
    private double transactionPrice;
    private InputMethodScrollView scrollView;
    private ChargeRate chargeRate;
    private LinearLayout contactLayout;
    private LinearLayout signContractLayout;
    private WebView webView;
    private ToggleImageButton signContractToggle;
    private TextView signContractText;
    private Button confirmSignButton;
    private ProgressBar progressBar;
    private CustomToast signingToast;
    private ImageView itemImage;
    private TextView itemTitle;
    private TextView itemSub;
    private TextView itemRating;
    private TextView itemEnv;
    private TextView itemFollow;
    private CreditAvaliableProductItem productItem;
    private TextView loanDaysView;
    private TextView estimateFeeView;
    private TextView dayRateView;
    Button confirmApplyButton;
    View successLayout;
    View applyingLayout;
    View intermediaryApplyingLayout;
    ClearEditText loanSumInput;
    TextView bidPriceView;
    TextView firstPaymentView;
    /**
     * Gates the result button: a click only leaves for the orders screen while this is true. It
     * starts true and is set true again after a successful submit.
     */
    boolean canFinish = true;
    CreditDetail creditDetail = new CreditDetail();
    /**
     * Replaced in initPeriodPopup by the manager's list. Each entry is a day count followed by a
     * suffix that is stripped before parsing.
     */
    List<String> loanPeriods = new ArrayList<>();
    /**
     * True when the transaction's credit button type is "1". It changes the page title and makes a
     * successful submit show a dialog instead of the success layout.
     */
    private boolean isIouApply = false;

    /**
     * The CreditLoanManager extra is keyed by its simple class name, the same key parseIntent
     * reads. Request code 100 is used whichever component launches the screen.
     */
    public static void start(Activity activity, Fragment fragment, CreditLoanManager manager,
            CreditAvaliableProductItem item) {
        Intent intent = new Intent(activity, ApplyForLoanActivity.class);
        intent.putExtra(CreditLoanManager.class.getSimpleName(), manager);
        intent.putExtra("productInfo", item);
        if (fragment != null) {
            // Launching through the fragment makes the RESULT_OK set in showApplySuccess reach the
            // fragment's onActivityResult rather than the host activity's.
            fragment.startActivityForResult(intent, 100);
        } else {
            activity.startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Timing is started once and stopped on both exit paths below, so a screen without its
        // extras still closes its measurement.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(bundle);
        setContentView(com.rennevel.aldalor.netauction.R.layout.activity_apply_for_loan);
        context = this;
        // Must run before the title and all view setup, which read loanManager, productItem and
        // isIouApply.
        parseIntent();
        // Built once and reused: submitLoanApply shows it when the request starts and cancels it
        // when the request completes or fails.
        signingToast = CustomToast.makeText(getApplicationContext(), "\u6b63\u5728\u7b7e\u7f72\uff0c\u8bf7\u7a0d\u540e");
        setTitleBar(getPageTitle(), 0, "", 0);
        broadcastHelper = LocalBroadcastHelper.getInstance(this);
        // When either extra is missing, the layout is shown with no figures, listeners or dialogs.
        if (loanManager != null && productItem != null) {
            initViews();
            // The amount field must exist before updateFee and before any toggle or size callbacks
            // that read loanSumInput.
            initLoanSumInput();
            initPeriodPopup();
            initLoadingDialog();
            initContractText();
            // Needed because initLoanSumInput prefills the amount before its text watcher is
            // attached, so no fee request has been made for the starting value.
            updateFee();
            initListeners();
            TimingTracker.stopActivityTiming(this, "onCreate");
            return;
        }
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * The IOU flag wins over the fund type; otherwise fund type "1" gets one title and every other
     * type gets the other. The same text feeds the title bar, the loading message and the title
     * restored in onBackPressed.
     */
    private String getPageTitle() {
        if (isIouApply) {
            return "\u7533\u8bf7\u6253\u767d\u6761";
        }
        return isCreditPayFund() ? "\u4fe1\u7528\u652f\u4ed8" : "\u7533\u8bf7\u8d37\u6b3e";
    }

    /**
     * Leaves loanManager, transaction and finalPrice unset when the manager extra is missing.
     * productItem is still read whenever an intent exists.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            loanManager = (CreditLoanManager) intent.getSerializableExtra(CreditLoanManager.class.getSimpleName());
            if (loanManager != null) {
                // Binding here lets the manager drive this screen; the manager's callbacks arrive
                // in onDataChanged.
                loanManager.attachActivity(this);
                loanManager.setCallback(this);
                transaction = loanManager.getTransaction();
                // Compared with the null-safe TextUtils.equals, so a missing button type simply
                // means a normal application. For OrderDetail transactions finalPrice below
                // divides by 100, e.g. 1234500 becomes 12345.0.
                isIouApply = TextUtils.equals(transaction.getCreditButtonType(), "1");
                // order prices are stored in cents
                finalPrice = transaction instanceof OrderDetail ? transaction.getFinalPrice() / 100.0
                        : transaction.getFinalPrice();
            }
            // Read even when the manager extra is absent; onCreate checks both before building the
            // form.
            productItem = (CreditAvaliableProductItem) intent.getSerializableExtra("productInfo");
        }
    }

    /**
     * Looks up the form views, shows the static figures from finalPrice, the manager and
     * productItem, and then relabels the form by fund source type. It needs both loanManager and
     * productItem to be non-null, which onCreate guarantees.
     */
    private void initViews() {
        findViewById(com.rennevel.aldalor.netauction.R.id.ic_question).setOnClickListener(this);
        findViewById(com.rennevel.aldalor.netauction.R.id.fee).setOnClickListener(this);
        agreeContractToggle = (ToggleImageButton) findViewById(com.rennevel.aldalor.netauction.R.id.agree_loan_contract);
        // Re-evaluates the confirm button with the current amount whenever the agreement box
        // flips. loanSumInput is read only at click time, so setting it later in initLoanSumInput
        // is fine.
        agreeContractToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton button, boolean checked) {
                ApplyForLoanActivity.this.updateConfirmButton(
                        !TextUtils.isEmpty(ApplyForLoanActivity.this.loanSumInput.getText()), checked);
            }
        });
        confirmApplyButton = (Button) findViewById(com.rennevel.aldalor.netauction.R.id.confirm_apply_loan);
        confirmApplyButton.setOnClickListener(this);
        successLayout = findViewById(com.rennevel.aldalor.netauction.R.id.apply_loan_success_layout);
        intermediaryApplyingLayout = findViewById(com.rennevel.aldalor.netauction.R.id.dianrong_applying_layout);
        applyingLayout = findViewById(com.rennevel.aldalor.netauction.R.id.applying_layout);
        applyLoanButton = (Button) findViewById(com.rennevel.aldalor.netauction.R.id.btn_apply_loan);
        applyLoanButton.setOnClickListener(this);
        minLoanDurationView = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.min_loan_duration);
        resultIcon = (ImageView) findViewById(com.rennevel.aldalor.netauction.R.id.iv_apply_loan);
        resultText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_apply_loan_result);
        bidPriceView = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.bid_price);
        firstPaymentView = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.first_payment);
        feeView = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.fee);
        loanSumLabel = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.loan_sum_label);
        loanTimeLabel = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_loan_time);
        loanTimeSubLabel = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_loan_time_sub);
        questionLayout = (RelativeLayout) findViewById(com.rennevel.aldalor.netauction.R.id.rl_question);
        priceLabel = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_privce_label);
        scrollView = (InputMethodScrollView) findViewById(com.rennevel.aldalor.netauction.R.id.inputMethodScrollView);
        contactLayout = (LinearLayout) findViewById(com.rennevel.aldalor.netauction.R.id.ll_contact);
        signContractLayout = (LinearLayout) findViewById(com.rennevel.aldalor.netauction.R.id.apply_loan_tuniu_contact);
        signContractToggle = (ToggleImageButton) findViewById(com.rennevel.aldalor.netauction.R.id.toggle_btn_tuniu_contract);
        signContractText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_tuniu_contract);
        confirmSignButton = (Button) findViewById(com.rennevel.aldalor.netauction.R.id.confirm_sign);
        // For example, a finalPrice of 12345.0 is shown as "12,345.00" followed by the currency
        // suffix added in formatMoney.
        bidPriceView.setText(formatMoney(finalPrice));
        firstPaymentView.setText(formatMoney(loanManager.getFirstPayment()));
        itemImage = (ImageView) findViewById(com.rennevel.aldalor.netauction.R.id.item_image);
        itemTitle = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.item_title);
        itemSub = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.item_sub);
        itemRating = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.item_ckdj);
        itemEnv = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.item_env);
        itemFollow = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.item_follow);
        loanSumGuide = (ImageView) findViewById(com.rennevel.aldalor.netauction.R.id.loan_sum_guild);
        loanSumGuide.setOnClickListener(this);
        loanDaysView = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.loan_day_time);
        estimateFeeView = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.estimate_fee);
        dayRateView = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.day_rate);
        dayRateLabel = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.day_rate_label);
        estimateFeeLabel = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.estimate_fee_label);
        // The duration string is shown as stored, with a fixed suffix appended, and is not parsed
        // here.
        loanDaysView.setText(productItem.getDuration() + "\u5929");
        dayRateView.setText(AppUtils.formatRate(productItem.getInterestRate()));
        loanTypeView = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.loan_type_tv);
        loanTypeView.setText(productItem.getProductName());
        // Type "1" relabels the amount, term, price and fee rows. Type "2" also prepares the
        // contract-signing panel and web view. Type "3" changes only the price label, and type "4"
        // keeps the layout's own labels.
        if (isCreditPayFund()) {
            loanSumLabel.setText("\u4fe1\u7528\u652f\u4ed8");
            loanTimeLabel.setText("\u652f\u4ed8\u671f\u9650");
            priceLabel.setText("\u7ed3\u7b97\u4ef7");
            estimateFeeLabel.setText("\u9884\u4f30\u670d\u52a1\u8d39");
            dayRateLabel.setText("\u65e5\u670d\u52a1\u8d39\u7387");
            loanTimeSubLabel.setText("(\u53ef\u63d0\u524d\u8fd8\u6b3e,\u670d\u52a1\u8d39\u6309\u5929\u8ba1\u7b97)");
        } else if (isSignContractFund()) {
            priceLabel.setText("\u7ed3\u7b97\u4ef7");
            initSignContract();
        } else if (isIntermediaryFund()) {
            priceLabel.setText("\u7ed3\u7b97\u4ef7");
        }
        // The product name is matched against two literals. The first only sets an icon, and the
        // second also writes the minimum usage line below.
        if (TextUtils.equals(productItem.getProductName(), "\u56fa\u5b9a\u671f\u9650")) {
            Drawable drawable = getResources()
                    .getDrawable(com.rennevel.aldalor.netauction.R.drawable.dianrong_fix_period_little);
            loanTypeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (TextUtils.equals(productItem.getProductName(), "\u968f\u501f\u968f\u8fd8")) {
            Drawable drawable = getResources()
                    .getDrawable(com.rennevel.aldalor.netauction.R.drawable.dianrong_current_little);
            loanTypeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            String minDuration;
            // An empty or missing minimum duration falls back to "15".
            if (TextUtils.isEmpty(productItem.getMinLoanDuration())) {
                minDuration = "15";
            } else {
                minDuration = productItem.getMinLoanDuration();
            }
            String text = String.format("\u6700\u77ed\u7528\u6b3e %s \u5929", minDuration);
            // The colored span starts after the fixed prefix and spans the digits of minDuration.
            // With "15" it covers indices 5 to 7, and flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // highlight the day count that follows the 5-character prefix
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8C00")), 5, minDuration.length() + 5, 17);
            minLoanDurationView.setText(builder);
        }
        // Fills the car card from the transaction regardless of fund type.
        showCarInfo();
    }

    /**
     * Called only from initSignContract, so only fund type "2" gets a web view. The WebView is
     * built on the application context and placed in the layout's frame, with a thin progress bar
     * over it.
     */
    private void initWebView() {
        FrameLayout layout = (FrameLayout) findViewById(com.rennevel.aldalor.R.id.fl_web_content);
        webView = new SystemWebView(getApplicationContext());
        // The chrome client refers to progressBar only in callbacks. Those arrive after a page
        // load, which loadSignContract starts once this method has assigned the bar.
        setupWebChromeClient();
        if (Build.VERSION.SDK_INT >= 19) {
            // Layer type 1 is View.LAYER_TYPE_SOFTWARE, applied only from API 19 upwards.
            webView.setLayerType(1, null);
        }
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Width -1 is MATCH_PARENT, and the height is 5 dp converted to pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, AppUtils.dpToPx(getResources(), 5));
        progressBar.setLayoutParams(params);
        Drawable drawable = getResources().getDrawable(com.rennevel.aldalor.R.drawable.web_progress_bar);
        progressBar.setProgressDrawable(drawable);
        layout.addView(webView);
        // Added after the WebView, so in the FrameLayout the bar is drawn on top of the page.
        layout.addView(progressBar);
    }

    /**
     * Mirrors page load progress in progressBar: 100 sets it to GONE (8), and any other value
     * makes it VISIBLE (0) and shows the value. It also forwards JavaScript console output to the
     * logger.
     */
    private void setupWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.d("ApplyForLoanActivity", String.format("newProgress: %s", Integer.valueOf(newProgress)));
                if (newProgress == 100) {
                    ApplyForLoanActivity.this.progressBar.setVisibility(8);
                } else {
                    ApplyForLoanActivity.this.progressBar.setVisibility(0);
                    ApplyForLoanActivity.this.progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceId) {
                // This older overload logs and calls super only when SDK_INT is exactly 7; on any
                // other level the message is dropped here.
                if (Build.VERSION.SDK_INT == 7) {
                    Logger.d("ApplyForLoanActivity",
                            String.format("%s: Line %d : %s", sourceId, Integer.valueOf(lineNumber), message));
                    super.onConsoleMessage(message, lineNumber, sourceId);
                }
            }

            @Override
            @TargetApi(8)
            public boolean onConsoleMessage(ConsoleMessage message) {
                // Logs only messages with non-null text, but always returns the default handling's
                // result.
                if (message.message() != null) {
                    Logger.d("ApplyForLoanActivity",
                            String.format("%s: Line %d : %s", message.sourceId(), Integer.valueOf(message.lineNumber()),
                            message.message()));
                }
                return super.onConsoleMessage(message);
            }
        });
    }

    /**
     * The confirm-sign button starts disabled and follows the contract box. Checked means white
     * text and enabled, unchecked means the grey colour and disabled, so signing can only proceed
     * after agreement.
     */
    private void initSignContract() {
        confirmSignButton.setOnClickListener(this);
        confirmSignButton.setEnabled(false);
        initWebView();
        signContractToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton button, boolean checked) {
                if (checked) {
                    ApplyForLoanActivity.this.confirmSignButton.setTextColor(ApplyForLoanActivity.this.getResources()
                            .getColor(android.R.color.white));
                    ApplyForLoanActivity.this.confirmSignButton.setEnabled(true);
                } else {
                    ApplyForLoanActivity.this.confirmSignButton.setTextColor(ApplyForLoanActivity.this.getResources()
                            .getColor(com.rennevel.aldalor.netauction.R.color.text_load_contract_uncheck));
                    ApplyForLoanActivity.this.confirmSignButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Requests the fee for the amount currently in the field, using the product's basic interest
     * rate.
     */
    private void updateFee() {
        calculateFee(getLoanSum(), productItem.getBasicInterestRate());
    }

    /**
     * Builds the agreement sentence with clickable contract titles. The default text carries two
     * links, getting a ContractLinkSpan flagged true and one flagged false in that order. Fund
     * types "1", "3" and "4" replace the text, while type "2" hides the agreement row but still
     * assigns the default text.
     */
    private void initContractText() {
        TextView view = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.loan_contract);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = AppUtils.bindLinkSpans(Html.fromHtml("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f<a href='/'>\u300a\u8f66\u8f86\u4e70\u5356\u4e8b\u5b9c\u4ee3\u7406\u5408\u540c\u300b</a>\u4e0e<a href='/'>\u300a\u7f6e\u8f66\u8d37\u501f\u6b3e\u534f\u8bae\u300b</a>\u4e2d\u7684\u5168\u90e8\u6761\u6b3e"),
                new ApplyForLoanActivity.ContractLinkSpan(true), new ApplyForLoanActivity.ContractLinkSpan(false));
        // Type "1" uses a single-link sentence. Which contract opens is decided at click time in
        // ContractLinkSpan.onClick.
        if (useCreditPayFlow()) {
            builder = AppUtils.bindLinkSpans(Html.fromHtml("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f<a href='/'>\u300a\u4fe1\u7528\u652f\u4ed8\u534f\u8bae\u300b</a>\u4e2d\u7684\u5168\u90e8\u6761\u6b3e"),
                    new ApplyForLoanActivity.ContractLinkSpan(true), new ApplyForLoanActivity.ContractLinkSpan(false));
        } else if (TextUtils.equals(productItem.getFundSourceType(), "3")) {
            builder = AppUtils.bindLinkSpans(Html.fromHtml("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f<a href='/'>\u300a\u5c45\u95f4\u670d\u52a1\u534f\u8bae\u300b</a>"),
                    new ApplyForLoanActivity.ContractLinkSpan(false), new ApplyForLoanActivity.ContractLinkSpan(false));
        } else if (TextUtils.equals(productItem.getFundSourceType(), "2")) {
            // Hides the agreement row for type "2", whose agreement is instead the box inside the
            // signing panel.
            contactLayout.setVisibility(8);
        } else if (TextUtils.equals(productItem.getFundSourceType(), "4")) {
            builder = AppUtils.bindLinkSpans(Html.fromHtml(getString(com.rennevel.aldalor.netauction.R.string.xindalu_apply_loan_desc)),
                    new ApplyForLoanActivity.ContractLinkSpan(true), new ApplyForLoanActivity.ContractLinkSpan(false));
        }
        view.setText(builder);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Hooks the scroll view's size changes, which normalize the amount for fund type "1", and
     * routes the title bar back arrow through onBackPressed.
     */
    protected void initListeners() {
        scrollView.setOnSizeChangedListener(new InputMethodScrollView.OnSizeChangedListener() {
            @Override
            public void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight) {
                // the soft keyboard was hidden: normalize the entered amount
                if (height >= oldHeight && ApplyForLoanActivity.this.useCreditPayFlow()) {
                    double loanSum = ApplyForLoanActivity.this.getLoanSum();
                    String text = "";
                    // getLoanSum also returns 0.0 for empty or unparsable text, so all three cases
                    // clear the field and show a zero fee.
                    if (loanSum <= 0.0) {
                        String format = ApplyForLoanActivity.this.getString(com.rennevel.aldalor.netauction.R.string.apply_loan_fee_info_chezhibao);
                        ApplyForLoanActivity.this.feeView.setText(String.format(format, ApplyForLoanActivity.this.formatIntMoney(0)));
                    } else {
                        // A positive amount is rewritten with two decimals by
                        // AppUtils.formatAmount and a fee request is made.
                        text = AppUtils.formatAmount(ApplyForLoanActivity.this.getLoanSum(), 2);
                        ApplyForLoanActivity.this.calculateFee(ApplyForLoanActivity.this.getLoanSum(),
                                ApplyForLoanActivity.this.productItem.getBasicInterestRate());
                    }
                    // setText fires the text watcher, which reruns updateConfirmButton and
                    // calculateFee. An emptied field therefore also disables the confirm button.
                    ApplyForLoanActivity.this.loanSumInput.setText(text);
                    ApplyForLoanActivity.this.loanSumInput.setSelection(text.length());
                }
            }
        });
        // Routing the arrow through onBackPressed means it closes the signing panel first, just
        // like the system back key.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                ApplyForLoanActivity.this.onBackPressed();
            }
        });
    }

    /**
     * The follow indicator is always hidden here. The same default drawable serves as both the
     * placeholder and the error image.
     */
    private void showCarInfo() {
        itemTitle.setText(transaction.getCarType());
        itemSub.setText(Html.fromHtml(AppUtils.buildCarDescription(transaction)));
        itemRating.setText(transaction.getCarRating());
        itemEnv.setText(transaction.getCarEnv());
        itemFollow.setVisibility(8);
        ImageLoader2.create(this)
                .loadImage(AppUtils.getImageUrl(transaction.getDefaultImg()), itemImage,
                com.rennevel.aldalor.netauction.R.drawable.default_item,
                com.rennevel.aldalor.netauction.R.drawable.default_item);
    }

    /**
     * Returns 0.0 for empty text or anything Double.valueOf rejects, e.g. "." gives 0.0 while
     * "12." gives 12.0. Callers cannot tell "no amount" from "zero".
     */
    private double getLoanSum() {
        String text = loanSumInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return 0.0;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Currently identical to isCreditPayFund. It names the checks that pick the credit-payment
     * wording and fee handling.
     */
    private boolean useCreditPayFlow() {
        return isCreditPayFund();
    }

    /**
     * Uses grouping with exactly two decimals and DecimalFormat's default HALF_EVEN rounding, e.g.
     * 1234567.5 becomes "1,234,567.50" and 0.125 becomes "0.12", followed by a suffix.
     */
    private String formatMoney(double amount) {
        return new DecimalFormat("###,###,##0.00").format(amount) + "\u5143";
    }

    /**
     * The four fund type checks compare against literals with the null-safe TextUtils.equals, so a
     * null type matches none of them.
     */
    private boolean isCreditPayFund() {
        return TextUtils.equals(productItem.getFundSourceType(), "1");
    }

    private boolean isSignContractFund() {
        return TextUtils.equals(productItem.getFundSourceType(), "2");
    }

    private boolean isIntermediaryFund() {
        return TextUtils.equals(productItem.getFundSourceType(), "3");
    }

    private boolean isCreditLineFund() {
        return TextUtils.equals(productItem.getFundSourceType(), "4");
    }

    /**
     * Requests the agency contract for the current transaction; the response is handled by the
     * loader itself.
     */
    private void showAgencyContract() {
        AgencyContractLoader loader = new AgencyContractLoader(this, this);
        loader.setTransaction(transaction);
        loader.request();
    }

    /**
     * One dialog serves every request on this screen, and its message is the page title plus a
     * fixed suffix.
     */
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this, com.rennevel.aldalor.netauction.R.style.CustomProgressDialog, null);
        loadingDialog.setMessage(getPageTitle() + "\u4e2d");
    }

    /**
     * Sets up the amount field: a hint naming the product's maximum, prefilled with that maximum,
     * a watcher, a two-decimal filter and the clear icon logic. availableAmount and
     * transactionPrice are also captured from the manager.
     */
    private void initLoanSumInput() {
        loanSumInput = (ClearEditText) findViewById(com.rennevel.aldalor.netauction.R.id.loan_sum);
        availableAmount = loanManager.getAvailableAmount();
        transactionPrice = loanManager.getTransaction().getFinalPrice();
        if (isCreditPayFund()) {
            loanSumInput.setHint(String.format("\u8be5\u7b14\u6700\u9ad8\u652f\u7528%s\u5143", productItem.getMaxCreditAmount()));
        } else {
            loanSumInput.setHint(String.format("\u8be5\u7b14\u6700\u9ad8\u53ef\u8d37%s\u5143", productItem.getMaxCreditAmount()));
        }
        // Prefilled before the watcher is attached, so this text triggers no fee request;
        // onCreate's updateFee makes it.
        loanSumInput.setText(productItem.getMaxCreditAmount());
        loanSumInput.setClearIconVisible(false);
        // Every edit re-evaluates the confirm button against the agreement box and requests a new
        // fee for the parsed amount.
        loanSumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ApplyForLoanActivity.this.updateConfirmButton(!TextUtils.isEmpty(s),
                        ApplyForLoanActivity.this.agreeContractToggle.isChecked());
                ApplyForLoanActivity.this.calculateFee(ApplyForLoanActivity.this.getLoanSum(),
                        ApplyForLoanActivity.this.productItem.getBasicInterestRate());
            }

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
        // allow at most two digits after the decimal point
        loanSumInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit. For "12.34" plus a typed "5" it
                // is "12.345"; the part from the dot, ".345", is longer than 3, so "" rejects the
                // edit. Returning null accepts the edit unchanged, and setFilters replaces any
                // filters set from the layout.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (result.contains(".")) {
                    int indexOf = result.indexOf(".");
                    if (result.substring(indexOf).length() > 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
        // The clear icon shows only while the field has focus and holds text, and it hides on
        // focus loss.
        loanSumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ApplyForLoanActivity.this.loanSumInput.setClearIconVisible(
                            ApplyForLoanActivity.this.loanSumInput.getText().length() > 0);
                } else {
                    ApplyForLoanActivity.this.loanSumInput.setClearIconVisible(false);
                }
            }
        });
    }

    /**
     * The popup is built only when the manager returns a non-empty list. A pick shows the text,
     * sets the manager's step to the day count and requests a fresh fee.
     */
    private void initPeriodPopup() {
        loanPeriods = loanManager.getLoanPeriods();
        if (loanPeriods != null && loanPeriods.size() > 0) {
            periodPopup = new SingleWheelPopup(this, new PairWheelAdapter(loanPeriods, 8),
                    new SingleWheelPopup.OnWheelSelectListener() {
                @Override
                public void onWheelSelected(String text, int position) {
                    ApplyForLoanActivity.this.loanTimeView.setText(text);
                    ApplyForLoanActivity.this.loanTimeView.setTextColor(ApplyForLoanActivity.this.getResources()
                            .getColor(com.rennevel.aldalor.netauction.R.color.apply_loan_value_select));
                    // The suffix is removed and the rest parsed, e.g. an entry of "30" plus the
                    // suffix gives 30. Any other character left in an entry makes Integer.valueOf
                    // throw NumberFormatException.
                    int days = Integer.valueOf(ApplyForLoanActivity.this.loanPeriods.get(position).replace("\u5929", ""));
                    ApplyForLoanActivity.this.loanManager.setStep(days);
                    double loanSum = ApplyForLoanActivity.this.getLoanSum();
                    ApplyForLoanActivity.this.calculateFee(loanSum, ApplyForLoanActivity.this.productItem.getBasicInterestRate());
                }
            });
        }
    }

    /**
     * The confirm button is enabled only when an amount is present and the agreement box is
     * checked. It is called from both the box listener and the amount watcher, so both conditions
     * are always checked together.
     */
    protected void updateConfirmButton(boolean hasAmount, boolean agreed) {
        if (agreed && hasAmount) {
            confirmApplyButton.setTextColor(getResources().getColor(android.R.color.white));
            confirmApplyButton.setEnabled(true);
        } else {
            confirmApplyButton.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.text_load_contract_uncheck));
            confirmApplyButton.setEnabled(false);
        }
    }

    /**
     * Contract type "newPayment" is used for fund types "1" and "2", and "apply" for the rest. The
     * server returns a base URL that is opened in WebActivity with a type-specific title.
     */
    private void openLoanContract() {
        String contractType = isCreditPayFund() || isSignContractFund() ? "newPayment" : "apply";
        BuyerApi.getInstance().getContractUrl(getClass().getName(), contractType, transaction.getOrderId(), new RequestCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                ApplyForLoanActivity.this.loadingDialog.show();
            }

            @Override
            public void onError(Throwable error, int code, String message) {
                ApplyForLoanActivity.this.loadingDialog.dismiss();
                ErrorHandler.handleError(error, code, message);
            }

            // Dismisses the loading dialog before branching, so success and failure both clear it.
            public void handleResult(Result<String> result) {
                ApplyForLoanActivity.this.loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    // The parameters are joined with "&", so the returned URL must already carry a
                    // query string. The amount is sent as typed in the field, and dayNum is the
                    // manager's current step.
                    String url = result.getResultData() + "&orderId=" + ApplyForLoanActivity.this.transaction.getOrderId()
                            + "&applyMoney=" + ApplyForLoanActivity.this.loanSumInput.getText().toString() + "&maxCRate="
                            + ApplyForLoanActivity.this.productItem.getInterestRate() + "&dayNum="
                            + ApplyForLoanActivity.this.loanManager.getStep();
                    String title = "\u7f6e\u8f66\u8d37\u501f\u6b3e\u534f\u8bae";
                    if (ApplyForLoanActivity.this.isCreditPayFund()) {
                        title = "\u4fe1\u7528\u652f\u4ed8\u534f\u8bae";
                    } else if (ApplyForLoanActivity.this.isSignContractFund()) {
                        title = "\u501f\u6b3e\u5408\u540c";
                    }
                    WebActivity.startWithTitle(ApplyForLoanActivity.this, url, title);
                } else {
                    AppUtils.showResultError(result, ApplyForLoanActivity.this);
                }
            }
        });
    }

    /**
     * Switches from the form to the result view: the form's scroll view is hidden, the success
     * layout is shown and RESULT_OK (-1) is set for the launcher.
     */
    private void showApplySuccess() {
        applyLoanButton.setText("\u6211\u77e5\u9053\u4e86");
        resultIcon.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.apply_loan_success);
        String string;
        if (isCreditPayFund()) {
            string = getString(com.rennevel.aldalor.netauction.R.string.applay_loan_success_chezhibao);
        } else if (isIntermediaryFund()) {
            string = getString(com.rennevel.aldalor.netauction.R.string.applay_loan_success_dianrong);
            // Only fund type "3" swaps the applying layout for its own variant.
            intermediaryApplyingLayout.setVisibility(0);
            applyingLayout.setVisibility(8);
        } else {
            // Types "2" and "4" share one message, and every other type gets the default one.
            string = !isSignContractFund() && !isCreditLineFund() ? getString(com.rennevel.aldalor.netauction.R.string.applay_loan_success)
                    : getString(com.rennevel.aldalor.netauction.R.string.applay_loan_success_tuniu);
        }
        resultText.setText(Html.fromHtml(string));
        scrollView.setVisibility(8);
        successLayout.setVisibility(0);
        setResult(-1);
    }

    /**
     * The message is chosen like in showApplySuccess but from the IOU strings and wrapped in a
     * coloured font tag.
     */
    private void showIouSuccessDialog() {
        String html = "<font color='#2875d2'>" + (isCreditPayFund()
                ? getString(com.rennevel.aldalor.netauction.R.string.apply_iou_chezhibao)
                : !isSignContractFund() && !isCreditLineFund() ? getString(com.rennevel.aldalor.netauction.R.string.apply_iou)
                : getString(com.rennevel.aldalor.netauction.R.string.apply_iou_tuniu)) + "</font>";
        TextView view = AppDialog.createContentTextView(this, 10, 0, 10, 10);
        view.setText(Html.fromHtml(html));
        // The button's click sends a local "loan_success" broadcast, opens the transaction orders
        // screen and finishes this activity.
        AppDialog.showViewDialog(this, false, "\u6e29\u99a8\u63d0\u793a", view, "\u786e\u5b9a", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                Intent intent = new Intent("loan_success");
                ApplyForLoanActivity.this.broadcastHelper.sendBroadcast(intent);
                MyTransOrderActivity.start((Activity) ApplyForLoanActivity.this);
                ApplyForLoanActivity.this.finish();
            }
        });
    }

    /**
     * Used by fund type "2" before verification. It fetches the signing page URL, opens the
     * signing panel and loads the page into the web view.
     */
    private void loadSignContract() {
        BuyerApi.getInstance().getContractUrl(getClass().getSimpleName(), "tuniuContract", transaction.getOrderId(),
                new ProgressResultCallback<Result<String>>(this, false, true) {
            @Override
            public void onSuccess(Result<String> result) {
                ApplyForLoanActivity.this.signContractLayout.setVisibility(0);
                DecimalFormat format = new DecimalFormat("0.0000");
                // Five query parameters are set on the returned URL. The buyer id is taken from
                // the logged-in user and the car id from the transaction. applyBal is the
                // manager's loan amount, not the field text, and loanPeriod is its step.
                // chargeRate is the manager's rate with four decimals, e.g. 0.00012345 becomes
                // "0.0001".
                String url = AppUtils.setUrlParam(AppUtils.setUrlParam(AppUtils.setUrlParam(AppUtils.setUrlParam(
                        AppUtils.setUrlParam(result.getResultData(), "buyerId", AppContext.getInstance().getUserInfo().getUserId()),
                        "carId", ApplyForLoanActivity.this.transaction.getCarId()), "applyBal",
                        "" + ApplyForLoanActivity.this.loanManager.getLoanAmount()), "loanPeriod", "" + ApplyForLoanActivity.this.loanManager.getStep()),
                        "chargeRate", String.valueOf(format.format(ApplyForLoanActivity.this.loanManager.getInterestRate())));
                Log.i("weburl", "weburl=" + url);
                ApplyForLoanActivity.this.webView.loadUrl(url);
                // The title changes here, and onBackPressed restores getPageTitle() when the panel
                // is closed.
                ApplyForLoanActivity.this.setTitleText("\u7b7e\u7f72\u5408\u540c");
            }
        });
    }

    /**
     * Builds a modal dialog with an SMS pane and a password pane for the given phone and sends the
     * first SMS right away. The dialog can only be left through its close button or a passed
     * check. Either pane, once passed, dismisses the dialog and calls submitLoanApply.
     */
    private void showVerifyDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(com.rennevel.aldalor.netauction.R.layout.dialog_apply, null);
        builder.setView(view);
        closeButton = (ImageView) view.findViewById(com.easemob.easeui.R.id.close);
        TextView smsTitleView = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_title_sms);
        TextView passwordTitleView = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_title_pwd);
        // Only fund type "2" retitles both panes; others keep the layout's titles.
        if (isSignContractFund()) {
            smsTitleView.setText("\u7f6e\u8f66\u8d37\u501f\u6b3e\u5408\u540c\u7b7e\u7f72");
            passwordTitleView.setText("\u7f6e\u8f66\u8d37\u501f\u6b3e\u5408\u540c\u7b7e\u7f72");
        }
        smsLoginLayout = (LinearLayout) view.findViewById(com.rennevel.aldalor.netauction.R.id.ll_sms_login);
        phoneNumView = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.phone_num);
        verifyCodeInput = (EditText) view.findViewById(com.rennevel.aldalor.netauction.R.id.et_verification_code);
        countDownButton = (TimeButton) view.findViewById(com.rennevel.aldalor.netauction.R.id.tb_cut_down);
        goPasswordView = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_go_password);
        smsSureButton = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_sms_sure);
        // Both confirm buttons start disabled; the text watchers below enable them.
        smsSureButton.setEnabled(false);
        passwordLoginLayout = (LinearLayout) view.findViewById(com.rennevel.aldalor.netauction.R.id.ll_password_login);
        accountInput = (EditText) view.findViewById(com.rennevel.aldalor.netauction.R.id.et_account);
        accountInput.setText(AppContext.getInstance().getUserInfo().getUserName());
        passwordInput = (EditText) view.findViewById(com.rennevel.aldalor.netauction.R.id.et_password);
        goSmsView = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_go_ems);
        passwordSureButton = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_password_sure);
        passwordSureButton.setEnabled(false);
        // The countdown is not started here; sendSmsCode starts it only when the server accepts
        // the request.
        sendSmsCode(phone);
        countDownButton.setTextAfter("s\u540e\u91cd\u53d1").setTextBefore("\u83b7\u53d6\u9a8c\u8bc1\u7801")
                .setTextRetry("\u91cd\u65b0\u83b7\u53d6").setLength(60000L);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // Stopping the countdown before dismissing keeps the timer from running on for a
                // closed dialog.
                ApplyForLoanActivity.this.countDownButton.stopCountdown();
                ApplyForLoanActivity.this.verifyDialog.dismiss();
            }
        });
        countDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ClickTracker.trackClick(clicked);
                // A resend stops the running countdown; sendSmsCode restarts it only if the new
                // request succeeds.
                ApplyForLoanActivity.this.countDownButton.stopCountdown();
                ApplyForLoanActivity.this.sendSmsCode(phone);
            }
        });
        // Any dialog left over from an earlier tap is dismissed so two cannot stack.
        if (verifyDialog != null) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }
        verifyDialog = builder.create();
        // Not cancelable, so back presses and outside taps leave it open.
        verifyDialog.setCancelable(false);
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only for exactly 6 characters after trimming, e.g. "12345
                // " trims to 5 and keeps it disabled.
                if (ApplyForLoanActivity.this.verifyCodeInput.getText() != null
                        && ApplyForLoanActivity.this.verifyCodeInput.getText().toString().trim().length() == 6) {
                    ApplyForLoanActivity.this.smsSureButton.setEnabled(true);
                } else {
                    ApplyForLoanActivity.this.smsSureButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        smsSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ClickTracker.trackClick(clicked);
                // Repeats the empty check at click time and sends the trimmed code.
                if (!TextUtils.isEmpty(ApplyForLoanActivity.this.verifyCodeInput.getText().toString().trim())) {
                    ApplyForLoanActivity.this.verifySmsCode(phone, ApplyForLoanActivity.this.verifyCodeInput.getText().toString().trim());
                } else {
                    ToastHelper.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", ApplyForLoanActivity.this);
                }
            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Both fields must be non-blank after trimming. The same test sits in both
                // watchers, so editing either field re-evaluates the button.
                if (ApplyForLoanActivity.this.accountInput.getText() != null && ApplyForLoanActivity.this.passwordInput.getText() != null
                        && ApplyForLoanActivity.this.accountInput.getText().toString().trim().length() > 0
                        && ApplyForLoanActivity.this.passwordInput.getText().toString().trim().length() > 0) {
                    ApplyForLoanActivity.this.passwordSureButton.setEnabled(true);
                } else {
                    ApplyForLoanActivity.this.passwordSureButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (ApplyForLoanActivity.this.accountInput.getText() != null && ApplyForLoanActivity.this.passwordInput.getText() != null
                        && ApplyForLoanActivity.this.accountInput.getText().toString().trim().length() > 0
                        && ApplyForLoanActivity.this.passwordInput.getText().toString().trim().length() > 0) {
                    ApplyForLoanActivity.this.passwordSureButton.setEnabled(true);
                } else {
                    ApplyForLoanActivity.this.passwordSureButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        passwordSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ClickTracker.trackClick(clicked);
                if (!TextUtils.isEmpty(ApplyForLoanActivity.this.accountInput.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(ApplyForLoanActivity.this.passwordInput.getText().toString().trim())) {
                        // The phone comes from the dialog's argument and the account and password
                        // from the trimmed fields, with loginType fixed at 0.
                        LoginInfo info = new LoginInfo();
                        info.phone = phone;
                        info.account = ApplyForLoanActivity.this.accountInput.getText().toString().trim();
                        info.password = ApplyForLoanActivity.this.passwordInput.getText().toString().trim();
                        info.loginType = 0;
                        ApplyForLoanActivity.this.verifyPassword(info);
                    } else {
                        ToastHelper.showToast("\u8bf7\u8f93\u5165\u5bc6\u7801", ApplyForLoanActivity.this);
                    }
                } else {
                    ToastHelper.showToast("\u8bf7\u8f93\u5165\u8d26\u53f7", ApplyForLoanActivity.this);
                }
            }
        });
        // Characters 11 to 15 of the text become the link to the password pane; the end index is
        // exclusive.
        setClickableText(goPasswordView, new ApplyForLoanActivity.LinkClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                ApplyForLoanActivity.this.smsLoginLayout.setVisibility(8);
                ApplyForLoanActivity.this.passwordLoginLayout.setVisibility(0);
            }
        }), "\u6536\u4e0d\u5230\u77ed\u4fe1\u9a8c\u8bc1\u7801\u8bf7\u4f7f\u7528\u5bc6\u7801\u767b\u9646", 11, 15);
        // Characters 2 to 7 link back to the SMS pane, which toggles the two panes' visibility the
        // other way.
        setClickableText(goSmsView, new ApplyForLoanActivity.LinkClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                ApplyForLoanActivity.this.smsLoginLayout.setVisibility(0);
                ApplyForLoanActivity.this.passwordLoginLayout.setVisibility(8);
            }
        }), "\u8fd4\u56de\u77ed\u4fe1\u9a8c\u8bc1\u7801\u65b9\u5f0f\u7533\u8bf7\u7f6e\u8f66\u8d37\u652f\u7528", 2, 7);
        verifyDialog.show();
    }

    /**
     * Asks the server to send a code. On success it shows the returned data in the phone view,
     * starts the countdown and disables the resend button until it runs out. Result code 50255 is
     * ignored silently, and any other failure is shown.
     */
    private void sendSmsCode(String phone) {
        BuyerApi.getInstance().sendSmsCode(getClass().getName(), phone, new RequestCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                ApplyForLoanActivity.this.loadingDialog.show();
            }

            @Override
            public void onError(Throwable error, int code, String message) {
                ApplyForLoanActivity.this.loadingDialog.dismiss();
                ErrorHandler.handleError(error, code, message);
            }

            public void handleResult(Result<String> result) {
                ApplyForLoanActivity.this.loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    // The dialog fields are null-checked because the response may arrive after
                    // they were built or replaced.
                    if (ApplyForLoanActivity.this.phoneNumView != null) {
                        ApplyForLoanActivity.this.phoneNumView.setText(result.getResultData());
                    }
                    if (ApplyForLoanActivity.this.countDownButton != null) {
                        ApplyForLoanActivity.this.countDownButton.startCountdown();
                        ApplyForLoanActivity.this.countDownButton.setEnabled(false);
                    }
                } else if (result.getResultCode() != 50255) {
                    AppUtils.showResultError(result, ApplyForLoanActivity.this.getApplicationContext());
                }
            }
        });
    }

    /**
     * Sends the code for the phone. Only result code 0 leads on to submitLoanApply, and every
     * other code is shown as an error.
     */
    private void verifySmsCode(String phone, String code) {
        BuyerApi.getInstance().verifySmsCode(getClass().getName(), phone, code, new RequestCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                ApplyForLoanActivity.this.loadingDialog.show();
            }

            @Override
            public void onError(Throwable error, int errorCode, String message) {
                ApplyForLoanActivity.this.loadingDialog.dismiss();
                ErrorHandler.handleError(error, errorCode, message);
            }

            public void handleResult(Result result) {
                ApplyForLoanActivity.this.loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    // The dialog is dismissed only inside this check, which holds whenever the
                    // dialog was built.
                    if (ApplyForLoanActivity.this.countDownButton != null) {
                        ApplyForLoanActivity.this.countDownButton.stopCountdown();
                        ApplyForLoanActivity.this.verifyDialog.dismiss();
                    }
                    ApplyForLoanActivity.this.submitLoanApply();
                } else {
                    AppUtils.showResultError(result, ApplyForLoanActivity.this.getApplicationContext());
                }
            }
        });
    }

    /**
     * Same flow as verifySmsCode but with account and password; result code 20116 is ignored
     * silently rather than shown.
     */
    private void verifyPassword(LoginInfo info) {
        BuyerApi.getInstance().verifyPassword(getClass().getName(), info, new RequestCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                ApplyForLoanActivity.this.loadingDialog.show();
            }

            @Override
            public void onError(Throwable error, int code, String message) {
                ApplyForLoanActivity.this.loadingDialog.dismiss();
                ErrorHandler.handleError(error, code, message);
            }

            public void handleResult(Result result) {
                ApplyForLoanActivity.this.loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    if (ApplyForLoanActivity.this.countDownButton != null) {
                        ApplyForLoanActivity.this.countDownButton.stopCountdown();
                        ApplyForLoanActivity.this.verifyDialog.dismiss();
                    }
                    ApplyForLoanActivity.this.submitLoanApply();
                } else if (result.getResultCode() != 20116) {
                    AppUtils.showResultError(result, ApplyForLoanActivity.this.getApplicationContext());
                }
            }
        });
    }

    /**
     * Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. A null view skips the assignment silently.
     */
    private void setClickableText(TextView view, ApplyForLoanActivity.LinkClickSpan span, String text, int start, int end) {
        SpannableString string = new SpannableString(text);
        string.setSpan(span, start, end, 33);
        if (view != null) {
            view.setText(string);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Sends the application through the manager and shows the outcome. For fund type "1" with a
     * known charge rate it first stores a fee computed as rate × days × amount, e.g. 0.0005 × 30 ×
     * 10000 = 150. For type "2" the shared loading dialog is made non-cancelable, and nothing here
     * makes it cancelable again.
     */
    private void submitLoanApply() {
        // OrderDetail prices are divided by 100 before formatting, e.g. 1500000 becomes 15000.0.
        String priceText = loanManager.getTransaction() instanceof OrderDetail
                ? "" + AppUtils.formatPrice(loanManager.getTransaction().getTransactionPrice() / 100.0)
                : "" + AppUtils.formatPrice(loanManager.getTransaction().getTransactionPrice());
        if (chargeRate != null && useCreditPayFlow()) {
            double rate = chargeRate.getChargeRate();
            double loanDays = loanManager.getStep();
            double loanFee = rate * loanDays * getLoanSum();
            loanManager.setFee(loanFee);
        }
        if (isSignContractFund()) {
            loadingDialog.setCancelable(false);
        }
        if (productItem != null) {
            productItem.getProductType();
            productItem.getFundSourceType();
        }
        // The first payment and estimated fee are passed as their displayed, formatted strings,
        // and the amount as typed.
        loanManager.submitLoan(firstPaymentView.getText().toString(), loanSumInput.getText().toString(),
                estimateFeeView.getText().toString(), "1", priceText, productItem, new RequestCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                // The signing toast and loading dialog shown here are both cleared on success and
                // on error.
                ApplyForLoanActivity.this.signingToast.show();
                ApplyForLoanActivity.this.loadingDialog.show();
            }

            @Override
            public void onError(Throwable error, int code, String message) {
                ApplyForLoanActivity.this.loadingDialog.dismiss();
                ApplyForLoanActivity.this.signingToast.cancel();
                ErrorHandler.handleError(error, code, message);
            }

            public void handleResult(Result<LoanRet> result) {
                ApplyForLoanActivity.this.loadingDialog.dismiss();
                ApplyForLoanActivity.this.signingToast.cancel();
                if (result.getResultCode() == 0) {
                    // Result code 0 allows the result button to leave the screen and picks the IOU
                    // dialog or the success layout.
                    ApplyForLoanActivity.this.canFinish = true;
                    if (ApplyForLoanActivity.this.isIouApply) {
                        ApplyForLoanActivity.this.showIouSuccessDialog();
                    } else {
                        ApplyForLoanActivity.this.showApplySuccess();
                    }
                } else if (result.getResultCode() == 500 && !TextUtils.isEmpty(result.getResultMessage())) {
                    ToastHelper.showToast(result.getResultMessage(), ApplyForLoanActivity.this);
                } else if (!AppUtils.handleResultError(result, ApplyForLoanActivity.this, false)) {
                    AppUtils.showLoanResult(ApplyForLoanActivity.this, false,
                            ApplyForLoanActivity.this.loanManager.getTransaction().getLoanProductType());
                }
            }
        });
    }

    /**
     * Only asks the manager for the rate. The fee figures on screen are rewritten in
     * onDataChanged, not here.
     */
    private void calculateFee(double loanSum, String basicRate) {
        loanManager.requestInterestRate(this, loanSum, basicRate);
    }

    /**
     * Formats an integer with grouping and a literal ".00", e.g. 0 becomes "0.00" and 12345
     * becomes "12,345.00", plus the suffix.
     */
    private String formatIntMoney(int amount) {
        return new DecimalFormat("###,###,###").format(amount) + ".00\u5143";
    }

    /**
     * A RESULT_OK (-1) for request 100 ticks the agreement box; its listener then re-evaluates the
     * confirm button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == -1) {
            agreeContractToggle.setChecked(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * VISIBLE is 0. While the signing panel shows, back hides it and restores the page title
     * instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (signContractLayout.getVisibility() == 0) {
            signContractLayout.setVisibility(8);
            setTitleText(getPageTitle());
            return;
        }
        super.onBackPressed();
    }

    /**
     * Picks the noun used in the amount toasts: one for fund type "1", another for all others.
     */
    private String getAmountLabel() {
        return isCreditPayFund() ? "\u652f\u4ed8" : "\u8d37\u6b3e";
    }

    /**
     * Returns true only for a positive number no larger than the product's maximum, showing a
     * toast for each rejection. For a maximum of "300000", "300000" passes and "300000.01" is
     * rejected. The maximum is parsed inside the try, so an unparsable maximum also ends in the
     * digits-only toast.
     */
    private boolean checkLoanSum() {
        if (TextUtils.isEmpty(loanSumInput.getText())) {
            showToast(String.format("\u8bf7\u8f93\u5165%s\u91d1\u989d", getAmountLabel()));
            return false;
        }
        String text = loanSumInput.getText().toString();
        try {
            double doubleValue = Double.valueOf(text);
            if (doubleValue <= 0.0) {
                showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u91d1\u989d");
                return false;
            }
            if (doubleValue > Double.parseDouble(productItem.getMaxCreditAmount())) {
                ToastHelper.showToast("\u8d85\u51fa\u4e86\u6700\u5927\u53ef\u8d37\u989d\u5ea6", this);
                return false;
            }
            return true;
        } catch (NumberFormatException e) {
            showToast(String.format("%s\u91d1\u989d\u53ea\u80fd\u8f93\u5165\u6570\u5b57", getAmountLabel()));
            return false;
        }
    }

    private void showToast(String message) {
        ToastHelper.showToast(message, this);
    }

    /**
     * Called by the loan manager when its data changes. It redraws the first payment, the fee line
     * (with type "1" wording or the default) and the estimated fee.
     */
    @Override
    public void onDataChanged() {
        firstPaymentView.setText(formatMoney(loanManager.getFirstPayment()));
        if (useCreditPayFlow()) {
            feeView.setText(getString(com.rennevel.aldalor.netauction.R.string.apply_loan_fee_info_chezhibao, formatMoney(loanManager.getFee())));
        } else {
            feeView.setText(getString(com.rennevel.aldalor.netauction.R.string.apply_loan_fee_info, formatMoney(loanManager.getFee())));
        }
        // The estimate is amount × manager rate × product duration, e.g. 10000 × 0.0005 × 30 =
        // 150, formatted with 2 decimals. The duration must be a plain integer string for
        // Integer.parseInt.
        double dailyFee = getLoanSum() * loanManager.getInterestRate();
        double duration = Integer.parseInt(productItem.getDuration());
        estimateFeeView.setText(AppUtils.formatDecimal(dailyFee * duration, 2));
    }

    @Override
    public void onClick(View view) {
        // Every click is recorded before it is dispatched by view id.
        ClickTracker.trackClick(view);
        switch (view.getId()) {
            case com.rennevel.aldalor.netauction.R.id.btn_apply_loan:
                // The result button leaves for the orders screen only while canFinish is true.
                if (canFinish) {
                    MyTransOrderActivity.start((Activity) this);
                    finish();
                }
                break;
            case com.rennevel.aldalor.netauction.R.id.confirm_apply_loan:
                // Invalid amounts stop here; checkLoanSum has already shown the reason.
                if (!checkLoanSum()) {
                    return;
                }
                // Type "3" goes straight to verification without checking the agreement box. Type
                // "2" loads the signing page, and verification follows from the confirm-sign
                // button. The other types verify only when the box is checked.
                if (isIntermediaryFund()) {
                    showVerifyDialog(AppContext.getInstance().getUserInfo().getPhone());
                    break;
                }
                if (isSignContractFund()) {
                    loadSignContract();
                    break;
                }
                if (agreeContractToggle.isChecked()) {
                    showVerifyDialog(AppContext.getInstance().getUserInfo().getPhone());
                }
                break;
            case com.rennevel.aldalor.netauction.R.id.confirm_sign:
                // The sign button only acts for type "2", the only type whose panel contains it.
                if (isSignContractFund()) {
                    showVerifyDialog(AppContext.getInstance().getUserInfo().getPhone());
                }
                break;
            case com.rennevel.aldalor.netauction.R.id.fee:
            case com.rennevel.aldalor.netauction.R.id.ic_question:
                // The fee text and the question icon both show the manager's fee tips.
                loanManager.showFeeTips();
                break;
            case com.rennevel.aldalor.netauction.R.id.loan_contract:
                if (productItem.getProductName().equals("\u56fa\u5b9a\u671f\u9650")) {
                    openAgreement("dianrongLoanApply");
                }
                break;
            case com.rennevel.aldalor.netauction.R.id.loan_sum_guild:
                {
                    // One message is shown when the credit button type is "1" and the maximum is
                    // under 100000, e.g. "80000"; any other case, including "100000", gets the
                    // other message.
                    String message = TextUtils.equals(loanManager.getTransaction().getCreditButtonType(), "1")
                            && Double.parseDouble(productItem.getMaxCreditAmount()) < 100000.0
                            ? "\u8be5\u8f66\u8f86\u652f\u6301\u96f6\u9996\u4ed8\u63d0\u8f66"
                            : "\u4e0d\u8d85\u8fc7\u7ed3\u7b97\u4ef7\u768480%\uff0c\u6700\u9ad830\u4e07\u3002";
                    AppDialog.showTextDialog(context, false, "", message, "知道了", null);
                    break;
                }
            case com.rennevel.aldalor.netauction.R.id.loan_time_layout:
                AppUtils.hideSoftInput(this);
                // The keyboard is hidden first so the wheel is not covered, then the popup is
                // shown at Gravity.BOTTOM (80).
                periodPopup.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
                break;
            case com.rennevel.aldalor.netauction.R.id.tv_apply_loan_result:
                // Acts only when the result text contains the fixed address below, which is then
                // opened with ACTION_VIEW.
                if (!TextUtils.isEmpty(resultText.getText()) && resultText.getText().toString().contains("http://loan.example")) {
                    Uri uri = Uri.parse("http://loan.example");
                    startActivity(new Intent("android.intent.action.VIEW", uri));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the agreement type, car id, typed amount, product duration and rate, and opens the
     * returned URL in WebActivity. Two agreement types get their own titles, and every other type
     * gets the default one.
     */
    private void openAgreement(final String agreementType) {
        BuyerApi.getInstance().getAgreementUrl("", agreementType, transaction.getCarId(), loanSumInput.getText().toString(),
                productItem.getDuration(), productItem.getInterestRate(), new RequestCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                ApplyForLoanActivity.this.loadingDialog.show();
            }

            @Override
            public void onError(Throwable error, int code, String message) {
                // This request clears the dialog through DialogUtils.dismissSafely rather than a
                // direct dismiss.
                DialogUtils.dismissSafely(ApplyForLoanActivity.this.loadingDialog);
                ErrorHandler.handleError(error, code, message);
            }

            public void handleResult(Result result) {
                DialogUtils.dismissSafely(ApplyForLoanActivity.this.loadingDialog);
                if (result.getResultCode() == 0) {
                    String title = "\u70b9\u878d\u534f\u8bae";
                    if (agreementType.equals("newlandLoanApply")) {
                        title = "\u7ecf\u8425\u6027\u501f\u6b3e\u989d\u5ea6\u5408\u540c";
                    } else if (agreementType.equals("newlandLoanBalance")) {
                        title = "\u7f51\u5546\u91d1\u878d\u989d\u5ea6\u501f\u6b3e\u6838\u51c6\u4e66";
                    }
                    WebActivity.startWithTitle(ApplyForLoanActivity.this, result.getResultData().toString(), title);
                } else {
                    AppUtils.showResultError(result, ApplyForLoanActivity.this);
                }
            }
        });
    }

    /**
     * Click target for the contract titles in the agreement sentence. isFirstLink tells the two
     * links apart for the fund types that open different documents per link.
     */
    class ContractLinkSpan extends ClickableSpan {
        boolean isFirstLink;

        public ContractLinkSpan(boolean firstLink) {
            isFirstLink = firstLink;
        }

        @Override
        public void onClick(View view) {
            // Routing: type "1" opens the loan contract, "3" its single agreement, and "4" a
            // different agreement per link. For the remaining types the first link opens the
            // agency contract and the second the loan contract.
            if (ApplyForLoanActivity.this.useCreditPayFlow()) {
                ApplyForLoanActivity.this.openLoanContract();
            } else if (ApplyForLoanActivity.this.productItem.getFundSourceType().equals("3")) {
                ApplyForLoanActivity.this.openAgreement("dianrongLoanApply");
            } else if (ApplyForLoanActivity.this.productItem.getFundSourceType().equals("4")) {
                if (isFirstLink) {
                    ApplyForLoanActivity.this.openAgreement("newlandLoanApply");
                } else {
                    ApplyForLoanActivity.this.openAgreement("newlandLoanBalance");
                }
            } else if (isFirstLink) {
                ApplyForLoanActivity.this.showAgencyContract();
            } else {
                ApplyForLoanActivity.this.openLoanContract();
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Keeps ClickableSpan's default drawing but then sets the link colour and removes the
            // underline.
            super.updateDrawState(paint);
            paint.setColor(ApplyForLoanActivity.this.getResources()
                    .getColor(com.rennevel.aldalor.netauction.R.color.linkcolor));
            paint.setUnderlineText(false);
        }
    }

    /**
     * Wraps an OnClickListener so a text range can switch panes in the verification dialog.
     */
    class LinkClickSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public LinkClickSpan(View.OnClickListener clickListener) {
            listener = clickListener;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // super is not called, so ClickableSpan's default underline is not applied; only this
            // colour is set.
            paint.setColor(ApplyForLoanActivity.this.getResources()
                    .getColor(com.rennevel.aldalor.netauction.R.color.color_FF00A7EA));
        }
    }
}
