/*
 * Runs the loan application screen for one auction transaction, driven by the CreditLoanManager
 * passed in the launching Intent. onCreate calls initData first, which reads that manager, its
 * transaction and the credit cap. Only then does applyRedTheme wire the views, because most of it
 * reads loanRequest and stops nowhere if it is absent. The user enters an amount, which is
 * normalised when the keyboard closes and checked against the cap before anything is submitted.
 * Approval then runs through an optional contract web page, an SMS-code or password dialog and
 * finally CreditLoanManager.submitLoan. Success broadcasts "loan_success" and closes the screen.
 */
package com.aldalor.netauction.credit.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.aldalor.netauction.core.widget.webview.SystemWebView;
import com.aldalor.netauction.credit.model.ChargeRate;
import com.aldalor.netauction.credit.model.LoanRet;
import com.aldalor.netauction.zhichedai.data.CreditAvaliableProductItem;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.TimingTracker;
import unnamed.RequestCallback;
import unnamed.Logger;
import unnamed.TransactionPresenter;
import unnamed.AppContext;
import unnamed.ImageLoader2;
import unnamed.ProgressResultCallback;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.ToastHelper;
import unnamed.AppDialog;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.CustomToast;
import unnamed.ActionCallback;
import unnamed.CreditLoanManager;
import unnamed.StatService2;
import androidx.appcompat.app.AlertDialog;
import unnamed.LocalBroadcastHelper;

/**
 * Registers itself as the click listener for the apply and sign buttons and as the ActionCallback
 * of loanRequest. That second role is how onChargeRateChanged learns that a rate requested through
 * submitAmount has arrived.
 */
public class ApplyIouActivity extends BaseActionBarActivity implements View.OnClickListener, ActionCallback {
    private static final String TAG = ApplyIouActivity.class.getSimpleName();
    private TextView itemSub;
    private TextView itemTitle;
    private TextView itemRating;
    private TextView itemEnv;
    private View bottomDivider;
    private TextView loanRateView;
    private TextView loanRateLabel;
    private TextView itemFollow;
    private ClearEditText applyAmountEdit;
    /**
     * Taken from the Intent extra keyed by the CreditLoanManager simple class name. Nearly every
     * method dereferences it, so the screen is only built when it is non-null.
     */
    private CreditLoanManager loanRequest;
    private Transaction transaction;
    private LoadingDialog progressDialog;
    private LocalBroadcastHelper broadcastManager;
    private InputMethodScrollView rootLayout;
    private ImageView itemImage;
    private View focusRequestView;
    /**
     * Daily rate as a fraction. It is read from loanRequest at start-up and refreshed in
     * onChargeRateChanged, then shown multiplied by 100 as a percentage.
     */
    private double rate;
    private TextView periodView;
    private double finalPrice;
    private TextView loanContractText;
    private ToggleImageButton loanContractToggle;
    private Button applyButton;
    /**
     * Cap copied from the credit detail and truncated to int. It is the default amount and,
     * together with 300000, bounds validateAmount.
     */
    private int creditAmountMax;
    /**
     * Last amount accepted when the keyboard closed. It lets an emptied field fall back to the
     * previous value instead of the cap.
     */
    private double lastAmount;
    private RelativeLayout countLayout;
    private LinearLayout contactLayout;
    private LinearLayout tuniuContactLayout;
    /**
     * First bound to the layout view R.id.webView, then replaced in getPageKey for the product
     * type "7" flow by a SystemWebView added to fl_web_content.
     */
    private WebView contractWebView;
    private ToggleImageButton tuniuContractToggle;
    private TextView tuniuContractText;
    private Button confirmSignButton;
    /**
     * Holds the current verification dialog so it can be dismissed before a new one is built and
     * after a successful check.
     */
    private AlertDialog smsDialog;
    private LinearLayout smsLoginLayout;
    private LinearLayout passwordLoginLayout;
    private TextView phoneNumView;
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText smsCodeEdit;
    private TextView smsSureButton;
    private TextView passwordSureText;
    private TextView goPasswordText;
    private TextView goSmsText;
    private TimeButton countDownButton;
    private TextView pwdTitleText;
    private TextView smsTitleText;
    private CustomToast loadingDialog;
    private ImageView closeImage;
    /**
     * Only tested for null in loadTuniuContract to decide whether a chargeRate URL parameter is
     * added; its own value is not read there.
     */
    private ChargeRate chargeRate;
    private ProgressBar webProgressBar;

    /**
     * Link span for the contract text. useDialog picks the behaviour for products that are not
     * credit products; credit products always go to requestApply.
     */
    class ContractLinkSpan extends ClickableSpan {
        boolean useDialog;

        public ContractLinkSpan(boolean useDialog) {
            this.useDialog = useDialog;
        }

        @Override
        public void onClick(View widget) {
            // For product types "5" and "7" both span variants end in requestApply; otherwise the
            // dialog variant opens the payment contract through TransactionPresenter.
            if (!ApplyIouActivity.this.isCreditProduct()) {
                if (this.useDialog) {
                    ApplyIouActivity.this.showContractDialog();
                    return;
                } else {
                    ApplyIouActivity.this.requestApply();
                    return;
                }
            }
            ApplyIouActivity.this.requestApply();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Calls the superclass first so its default link styling, such as the underline,
            // applies before the colour is replaced with R.color.linkcolor.
            super.updateDrawState(ds);
            ds.setColor(ApplyIouActivity.this.getResources().getColor(R.color.linkcolor));
            ds.setUnderlineText(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timing is stopped on both exit paths, so the early return for a missing loanRequest
        // still closes the measurement.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_iou);
        // initData must run before anything reads loanRequest. If it left the field null, the view
        // setup is skipped entirely; readIntent has already called finish when the extra was
        // missing.
        initData();
        if (this.loanRequest == null) {
            TimingTracker.stopActivityTiming(this, "onCreate");
            return;
        }
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void applyRedTheme() {
        // Both dialogs are created first because the request callbacks set up below show and
        // dismiss them.
        this.progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        this.loadingDialog = CustomToast.makeText(getApplicationContext(), "正在签署，请稍后");
        setTitleBar("置车白条", 0, "", R.drawable.ic_iou);
        // Only the third listener slot is filled; it opens the product description page fetched by
        // fetchBaitiaoDesc.
        setActionButtonListeners(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                ApplyIouActivity.this.fetchBaitiaoDesc();
            }
        });
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                ApplyIouActivity.this.onBackPressed();
            }
        });
        this.rootLayout = (InputMethodScrollView) findViewById(R.id.root_layout);
        // InputMethodScrollView reports its size changes here, so a growing or unchanged height is
        // the signal to tidy the amount field.
        this.rootLayout.setOnSizeChangedListener(new InputMethodScrollView.OnSizeChangedListener() {
            @Override
            public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
                double amount;
                // The keyboard has been hidden: normalize the entered amount
                if (h >= oldh) {
                    // Picks the amount in priority order: a positive parsed entry, else lastAmount
                    // if non-zero, else creditAmountMax. For example, if the user focuses the
                    // field (which clears it) and closes the keyboard on first use, getAmount is 0
                    // and lastAmount is 0, so the cap, e.g. 50000, is written back with a trailing
                    // "元".
                    double amount2 = ApplyIouActivity.this.getAmount();
                    if (amount2 > 0.0d) {
                        amount = amount2;
                    } else if (0.0d == ApplyIouActivity.this.lastAmount) {
                        amount = ApplyIouActivity.this.creditAmountMax;
                    } else {
                        amount = ApplyIouActivity.this.lastAmount;
                    }
                    ApplyIouActivity.this.lastAmount = amount;
                    ApplyIouActivity.this.applyAmountEdit.setText(AppUtils.formatAmount(amount) + "元");
                    ApplyIouActivity.this.applyAmountEdit.setSelection(ApplyIouActivity.this.applyAmountEdit.length());
                    // Moving focus to the placeholder view takes it off the amount field, so the
                    // next tap on the field fires the focus listener again and clears the text.
                    ApplyIouActivity.this.focusRequestView.requestFocus();
                    ApplyIouActivity.this.applyAmountEdit.setClearIconVisible(false);
                    // Only credit products re-request the rate for the new amount; the other type
                    // keeps the rate it came in with.
                    if (ApplyIouActivity.this.isCreditProduct()) {
                        ApplyIouActivity.this.submitAmount(amount);
                    }
                }
            }
        });
        this.focusRequestView = findViewById(R.id.v_for_request_focus);
        this.countLayout = (RelativeLayout) findViewById(R.id.rl_count);
        // 8 is View.GONE, so the count row and the bottom divider start hidden.
        this.countLayout.setVisibility(8);
        this.itemImage = (ImageView) findViewById(R.id.item_image);
        this.itemTitle = (TextView) findViewById(R.id.item_title);
        this.itemSub = (TextView) findViewById(R.id.item_sub);
        this.itemRating = (TextView) findViewById(R.id.item_ckdj);
        this.itemEnv = (TextView) findViewById(R.id.item_env);
        this.bottomDivider = findViewById(R.id.bottom_divider);
        this.bottomDivider.setVisibility(8);
        this.applyAmountEdit = (ClearEditText) findViewById(R.id.et_apply_amount);
        this.contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        this.tuniuContactLayout = (LinearLayout) findViewById(R.id.apply_loan_tuniu_contact);
        this.contractWebView = (WebView) findViewById(R.id.webView);
        this.tuniuContractToggle = (ToggleImageButton) findViewById(R.id.toggle_btn_tuniu_contract);
        this.tuniuContractText = (TextView) findViewById(R.id.tv_tuniu_contract);
        this.confirmSignButton = (Button) findViewById(R.id.confirm_sign);
        this.periodView = (TextView) findViewById(R.id.tv_peroid);
        if (isCreditProduct()) {
            // 8194 is TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL, allowing a decimal point.
            // Type 2 is plain TYPE_CLASS_NUMBER, matching getAmount, which parses that product as
            // an integer.
            this.applyAmountEdit.setInputType(8194);
        } else {
            this.applyAmountEdit.setInputType(2);
        }
        if (isTuniuProduct()) {
            // Product type "7" swaps the standard contract area for the web contract panel and its
            // own sign button.
            setupContractView();
        }
        this.applyAmountEdit.setFilters(new InputFilter[]{new InputFilter() {
            // Rejects further input once two decimal places have been entered
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // dest is the text already in the field. When the part from the point onwards is
                // three characters long (the point plus two digits), the filter returns "" and the
                // typed characters are dropped. For example, with "12.34", typing "5" at the end
                // is rejected.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    if (dest.toString().substring(index).length() == 3) {
                        return "";
                    }
                }
                // Returning null keeps the source text unchanged, so input is accepted while fewer
                // than two decimals exist.
                return null;
            }
        }});
        setAmountFocusListener();
        this.loanRateLabel = (TextView) findViewById(R.id.tv_loan_rate_label_1);
        this.loanRateView = (TextView) findViewById(R.id.tv_loan_rate);
        this.loanRateLabel.setText(isCreditProduct() ? "按日收取服务费" : "按日计息");
        // Credit products get their rate asynchronously for the full cap, and the label is filled
        // later by onChargeRateChanged. The other type shows the rate read from the Intent at
        // once.
        if (isCreditProduct()) {
            submitAmount(this.creditAmountMax);
        } else {
            this.loanRateView.setText((this.rate * 100.0d) + "%");
        }
        this.loanContractToggle = (ToggleImageButton) findViewById(R.id.toggle_loan_contract);
        // The apply button follows the agreement toggle, so it can only be pressed while the
        // contract box is checked.
        this.loanContractToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton v, boolean checked) {
                ApplyIouActivity.this.applyButton.setEnabled(checked);
            }
        });
        this.applyButton = (Button) findViewById(R.id.btn_apply_iou);
        this.applyButton.setOnClickListener(this);
        this.itemFollow = (TextView) findViewById(R.id.item_follow);
        if (this.transaction != null) {
            bindItemInfo();
            // The initial amount is the cap with ".00元" appended. getAmount removes the "元",
            // spaces and commas, and for the integer product also the ".00", before parsing.
            this.applyAmountEdit.setText(AppUtils.formatNumber((long) this.creditAmountMax) + ".00元");
            this.applyAmountEdit.setClearIconVisible(false);
        }
        // Uses the note from the credit detail as the hint, which is visible once focus clears the
        // text.
        this.applyAmountEdit.setHint(this.loanRequest.getCreditDetail().getNote());
        initContractText();
    }

    private void getPageKey() {
        FrameLayout mWebContentView = (FrameLayout) findViewById(com.rennevel.aldalor.R.id.fl_web_content);
        // A new SystemWebView is created on the application context and replaces the reference
        // bound to R.id.webView. The page in loadTuniuContract loads into this view.
        this.contractWebView = new SystemWebView(getApplicationContext());
        notifyActivityFinished();
        // 1 is LAYER_TYPE_SOFTWARE, applied only from API 19 upwards.
        if (Build.VERSION.SDK_INT >= 19) {
            this.contractWebView.setLayerType(1, null);
        }
        this.webProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // -1 is MATCH_PARENT, so the bar spans the width and is 5dp tall. Adding it after the web
        // view places it on top in the FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, AppUtils.dpToPx(getResources(), 5));
        this.webProgressBar.setLayoutParams(lp);
        Drawable drawable = getResources().getDrawable(com.rennevel.aldalor.R.drawable.web_progress_bar);
        this.webProgressBar.setProgressDrawable(drawable);
        mWebContentView.addView(this.contractWebView);
        mWebContentView.addView(this.webProgressBar);
    }


	private void notifyActivityFinished() {
		// Installs a WebChromeClient that drives webProgressBar from page load progress and copies
		// console messages into the debug log.
		this.contractWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.debug(TAG, String.format("newProgress: %s", newProgress));

				// At 100 the bar is hidden; any lower value shows it and sets the progress, so the
				// bar reappears when a new load starts.
				if (newProgress == 100) {
					webProgressBar.setVisibility(View.GONE);
				} else {
					webProgressBar.setVisibility(View.VISIBLE);
					webProgressBar.setProgress(newProgress);

				}
			}

			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR) {
					Logger.debug(TAG, String.format("%s: Line %d : %s",
							sourceID, lineNumber, message
					));
					super.onConsoleMessage(message, lineNumber, sourceID);
				}
			}

			@Override
			@TargetApi(Build.VERSION_CODES.FROYO)
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Logs source, line and text only when a message is present. It always defers to
				// the superclass for the return value.
				if (consoleMessage.message() != null) {
					String url = consoleMessage.sourceId();
					String message = consoleMessage.message();
					Logger.debug(TAG, String.format("%s: Line %d : %s",
							url, consoleMessage.lineNumber(), message));
				}
				return super.onConsoleMessage(consoleMessage);
			}

		});
	}

    private void setupContractView() {
        // Hides the standard contract row, and keeps the sign button disabled until the contract
        // toggle is checked.
        this.contactLayout.setVisibility(8);
        this.confirmSignButton.setOnClickListener(this);
        this.confirmSignButton.setEnabled(false);
        getPageKey();
        // Checking the toggle enables the sign button with white text; unchecking disables it with
        // the unchecked colour.
        this.tuniuContractToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton v, boolean checked) {
                if (checked) {
                    ApplyIouActivity.this.confirmSignButton.setTextColor(ApplyIouActivity.this.getResources().getColor(android.R.color.white));
                    ApplyIouActivity.this.confirmSignButton.setEnabled(true);
                    return;
                }
                ApplyIouActivity.this.confirmSignButton.setTextColor(ApplyIouActivity.this.getResources().getColor(R.color.text_load_contract_uncheck));
                ApplyIouActivity.this.confirmSignButton.setEnabled(false);
            }
        });
    }

    private void initContractText() {
        this.loanContractText = (TextView) findViewById(R.id.tv_loan_contract);
        this.loanContractText.setMovementMethod(LinkMovementMethod.getInstance());
        // bindLinkSpans receives the two ContractLinkSpan variants. The credit wording has one
        // link and the other wording two, and LinkMovementMethod is set so the spans receive taps.
        this.loanContractText.setText(AppUtils.bindLinkSpans(Html.fromHtml(isCreditProduct() ? "我已同意<a href='/'>《信用支付协议》</a>中的全部条款" : "我已同意<a href='/'>《车辆买卖事宜代理合同》</a>与<a href='/'>《置车贷借款协议》</a>中的全部条款"), new ContractLinkSpan(true), new ContractLinkSpan(false)));
    }

    private void showContractDialog() {
        // The activity is passed both as the context and as the presenter's second argument before
        // the payment contract is opened for this transaction.
        TransactionPresenter presenter = new TransactionPresenter(this, this);
        presenter.setTransaction(this.transaction);
        presenter.openPaymentContract();
    }

    private void setAmountFocusListener() {
        this.applyAmountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus empties the field so a new amount can be typed. The keyboard-close
                // handler refills it if nothing valid is entered.
                if (hasFocus) {
                    ApplyIouActivity.this.applyAmountEdit.setText("");
                }
            }
        });
    }

    private void initData() {
        readIntent();
        if (this.loanRequest == null) {
            return;
        }
        // Casting to int drops any fractional part of the cap, e.g. 50000.9 becomes 50000.
        this.creditAmountMax = (int) this.loanRequest.getCreditDetail().getCreditAmountMax();
        this.broadcastManager = LocalBroadcastHelper.getInstance(this);
    }

    private void readIntent() {
        Intent data = getIntent();
        // A null Intent returns without finishing, leaving loanRequest null so onCreate skips
        // setup.
        if (data == null) {
            return;
        }
        // A missing or null extra finishes the activity and leaves loanRequest null, which also
        // stops onCreate early.
        this.loanRequest = (CreditLoanManager) data.getSerializableExtra(CreditLoanManager.class.getSimpleName());
        if (this.loanRequest == null) {
            finish();
            return;
        }
        // Context and callback are set before anything else so that later rate requests report
        // back to this activity.
        this.loanRequest.setContext(this);
        this.loanRequest.setCallback(this);
        // transaction is assumed non-null here, since getFinalPrice is called on it directly.
        this.transaction = this.loanRequest.getTransaction();
        this.finalPrice = this.transaction.getFinalPrice();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        // The initial rate comes from the manager carried in the Intent; for credit products it is
        // replaced once submitAmount's response arrives.
        this.rate = this.loanRequest.getInterestRate();
    }

    private void fetchBaitiaoDesc() {
        // The method name sent to getWebUrl depends on the product type. The returned URL opens in
        // WebActivity with a fixed title.
        String method = isCreditProduct() ? "NewbaitiaoDesc" : "baitiaoDesc";
        BuyerApi.getInstance().getWebUrl(getClass().getName(), method, this.transaction.getOrderId(), new RequestCallback() {
            @Override
            public void onStart() {
                ApplyIouActivity.this.progressDialog.show();
            }

            @Override
            public void onFailure(Throwable cause, int errorCode, String errorInfo) {
                ApplyIouActivity.this.progressDialog.dismiss();
                ErrorHandler.showError(cause, errorCode, errorInfo);
            }

            @Override
            public void onResponse(Object o) {
                onResult((Result) o);
            }

            public void onResult(Result<String> result) {
                ApplyIouActivity.this.progressDialog.dismiss();
                // Result code 0 carries the page URL in getResultData; any other code is shown
                // through AppUtils.showResultError.
                if (result.getResultCode() == 0) {
                    String uri = result.getResultData();
                    WebActivity.startWithTitle(ApplyIouActivity.this, uri, "白条介绍");
                    return;
                }
                AppUtils.showResultError(result, ApplyIouActivity.this);
            }
        });
    }

    private void bindItemInfo() {
        this.itemTitle.setText(this.transaction.getCarType());
        this.itemSub.setText(Html.fromHtml(AppUtils.buildCarDescription(this.transaction)));
        this.itemRating.setText(this.transaction.getCarRating());
        this.itemEnv.setText(this.transaction.getCarEnv());
        this.itemFollow.setVisibility(8);
        ImageLoader2.create(this).loadImage(AppUtils.getImageUrl(this.transaction.getDefaultImg()), this.itemImage, R.drawable.default_item, R.drawable.default_item);
    }

    private void loadTuniuContract() {
        // Fetches the contract page URL for the order. The ProgressResultCallback flags are passed
        // through as they stand.
        BuyerApi.getInstance().getWebUrl(getClass().getSimpleName(), "tuniuContract", this.transaction.getOrderId(), new ProgressResultCallback<Result<String>>(this, false, true) {
            @Override
            public void onSuccess(Result<String> result) {
                ApplyIouActivity.this.tuniuContactLayout.setVisibility(0);
                DecimalFormat df = new DecimalFormat("0.0000");
                String carId = ApplyIouActivity.this.transaction.getCarId();
                String balance = ApplyIouActivity.this.loanRequest.getLoanAmount() + "";
                String step = ApplyIouActivity.this.loanRequest.getStep() + "";
                // Fills four query parameters in the returned URL in this order: buyer id of the
                // current user, car id, loan amount and loan step. Amount and step are converted
                // with string concatenation.
                String url2 = AppUtils.replaceUrlParam(AppUtils.replaceUrlParam(AppUtils.replaceUrlParam(AppUtils.replaceUrlParam(result.getResultData(), "buyerId", AppContext.getInstance().getUser().getUserId()), "carId", carId), "applyBal", balance), "loanPeriod", step);
                // The interest rate is formatted with four decimals, e.g. 0.00051 becomes
                // "0.0005", and added as chargeRate only when the chargeRate field is set.
                if (ApplyIouActivity.this.chargeRate != null) {
                    String chargeRate = String.valueOf(df.format(ApplyIouActivity.this.loanRequest.getInterestRate()));
                    url2 = AppUtils.replaceUrlParam(url2, "chargeRate", chargeRate);
                }
                Log.i("weburl", "weburl=" + url2);
                ApplyIouActivity.this.contractWebView.loadUrl(url2);
                ApplyIouActivity.this.setTitleText("签署合同");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 0 is View.VISIBLE. While the contract panel is open, Back closes it and restores the
        // title instead of leaving the screen.
        if (this.tuniuContactLayout.getVisibility() == 0) {
            this.tuniuContactLayout.setVisibility(8);
            setTitleText("打白条");
            return;
        }
        super.onBackPressed();
    }

    private void requestApply() {
        // Credit products ask for "newPayment", the others for "apply"; both open the returned
        // page in WebActivity.
        String method = isChezhibaoProduct() || isTuniuProduct() ? "newPayment" : "apply";
        BuyerApi.getInstance().getWebUrl(getClass().getName(), method, this.transaction.getOrderId(), new RequestCallback() {
            @Override
            public void onStart() {
                ApplyIouActivity.this.progressDialog.show();
            }

            @Override
            public void onFailure(Throwable cause, int errorCode, String errorInfo) {
                ApplyIouActivity.this.progressDialog.dismiss();
                ErrorHandler.showError(cause, errorCode, errorInfo);
            }

            @Override
            public void onResponse(Object o) {
                onResult((Result) o);
            }

            public void onResult(Result<String> result) {
                ApplyIouActivity.this.progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    // Parameters are appended with '&', so they extend an existing query in the
                    // returned URL. applyMoney is the current parsed amount, which is 0 if the
                    // field cannot be parsed.
                    String applyUrl = result.getResultData() + "&orderId=" + ApplyIouActivity.this.transaction.getOrderId() + "&applyMoney=" + ApplyIouActivity.this.getAmount() + "&maxCRate=" + ApplyIouActivity.this.loanRequest.getInterestRate() + "&dayNum=" + ApplyIouActivity.this.loanRequest.getStep();
                    WebActivity.startWithTitle(ApplyIouActivity.this, applyUrl, ApplyIouActivity.this.getContractTitle());
                    return;
                }
                AppUtils.showResultError(result, ApplyIouActivity.this);
            }
        });
    }

    private String getContractTitle() {
        return isCreditProduct() ? "信用支付协议" : "置车贷借款协议";
    }

    private void requestLoan() {
        if (isTuniuProduct()) {
            // For product type "7" the progress dialog cannot be cancelled while the loan is
            // submitted.
            this.progressDialog.setCancelable(false);
        }
        CreditAvaliableProductItem item = new CreditAvaliableProductItem();
        // Submits with fixed placeholder arguments and a freshly built CreditAvaliableProductItem.
        // Amount, deduction and fee were already placed on loanRequest by validateAmount.
        this.loanRequest.submitLoan("", "", "", "1", "", item, new RequestCallback() {
            @Override
            public void onStart() {
                ApplyIouActivity.this.progressDialog.show();
                ApplyIouActivity.this.loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable cause, int errorCode, String errorInfo) {
                ApplyIouActivity.this.progressDialog.dismiss();
                ApplyIouActivity.this.loadingDialog.cancel();
                ErrorHandler.showError(cause, errorCode, errorInfo);
            }

            @Override
            public void onResponse(Object o) {
                onResult((Result) o);
            }

            public void onResult(Result<LoanRet> result) {
                ApplyIouActivity.this.progressDialog.dismiss();
                ApplyIouActivity.this.loadingDialog.cancel();
                // Three outcomes: 0 shows the success dialog; 500 with a message shows that
                // message as a toast; anything else goes to AppUtils.handleResultError, and
                // showResult(false) runs only when that returns false.
                if (result.getResultCode() == 0) {
                    ApplyIouActivity.this.showResult(true);
                } else if (result.getResultCode() == 500 && !TextUtils.isEmpty(result.getResultMessage())) {
                    ToastHelper.showToast(result.getResultMessage(), ApplyIouActivity.this);
                } else if (!AppUtils.handleResultError(result, ApplyIouActivity.this, false)) {
                    ApplyIouActivity.this.showResult(false);
                }
            }
        });
    }

    /** Returns true when the entered amount is invalid. */
    private boolean validateAmount() {
        double amount = getAmount();
        if (!isCreditProduct() && amount < 1.0d) {
            ToastHelper.showToast("您输入的金额不能小于1元", this);
            return true;
        } else if (isCreditProduct() && amount <= 0.0d) {
            ToastHelper.showToast("请输入正确的金额", this);
            return true;
        } else if (amount > Math.min(this.creditAmountMax, 300000)) {
            ToastHelper.showToast("您输入的金额不能大于" + Math.min(this.creditAmountMax, 300000) + "元", this);
            return true;
        } else {
            // On success the rate is re-requested for this amount, and deduction and fee are reset
            // to 0 before any submission.
            submitAmount(amount);
            this.loanRequest.setDeduction(0.0d);
            this.loanRequest.setFee(0.0d);
            return false;
        }
    }

    private void showResult(final boolean success) {
        if (success) {
            // Message text is chosen by product type, "5" first, then "7", then the default
            // string, and wrapped in a coloured font tag for Html.fromHtml.
            String msg = "<font color='#2875d2'>" + (isChezhibaoProduct() ? getString(R.string.apply_iou_chezhibao) : isTuniuProduct() ? getString(R.string.apply_iou_tuniu) : getString(R.string.apply_iou)) + "</font>";
            TextView view = AppDialog.createContentTextView(this, 10, 0, 10, 10);
            view.setText(Html.fromHtml(msg));
            // Confirming sends the local "loan_success" broadcast and finishes the screen. That
            // broadcast is the only way the result leaves this activity.
            AppDialog.showViewDialog(this, false, "温馨提示", view, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    if (success) {
                        Intent intent = new Intent("loan_success");
                        ApplyIouActivity.this.broadcastManager.sendBroadcast(intent);
                        ApplyIouActivity.this.finish();
                    }
                }
            });
            return;
        }
        // Failure is delegated to AppUtils.showLoanResult with the transaction's product type.
        AppUtils.showLoanResult(this, true, this.loanRequest.getTransaction().getLoanProductType());
    }

    private double getAmount() {
        double amount = 0.0d;
        try {
            if (isCreditProduct()) {
                // Credit products parse a decimal after removing "元", spaces and commas, e.g.
                // "1,234.50元" gives 1234.5.
                amount = Double.parseDouble(this.applyAmountEdit.getText().toString().replace("元", "").replace(" ", "").replace(",", ""));
            } else {
                // The other type also removes ".00" and parses an Integer. "1,234.00元" gives 1234,
                // while "1234.50元" throws NumberFormatException.
                amount = (double) Integer.valueOf(this.applyAmountEdit.getText().toString().replace("元", "").replace(" ", "").replace(",", "").replace(".00", "")).intValue();
            }
        } catch (NumberFormatException e) {
        }
        // A parse failure, including an empty field, leaves 0. validateAmount rejects that, and
        // the keyboard-close handler treats it as "no entry".
        return amount;
    }

    private boolean isChezhibaoProduct() {
        // Product type "5"; a null type never matches, because TextUtils.equals handles null.
        return TextUtils.equals(this.loanRequest.getTransaction().getLoanProductType(), "5");
    }

    private void submitAmount(double amount) {
        // The period is the period view's text with "天" removed. The response comes back through
        // onChargeRateChanged.
        this.loanRequest.requestInterestRate(this, amount, this.periodView.getText().toString().replace("天", ""));
    }

    private boolean isCreditProduct() {
        // "Credit product" here means product type "5" or "7"; it decides input type, labels,
        // contract wording and which server methods are called.
        return isChezhibaoProduct() || isTuniuProduct();
    }

    private boolean isTuniuProduct() {
        return TextUtils.equals(this.loanRequest.getTransaction().getLoanProductType(), "7");
    }

    @Override
    public void onChargeRateChanged() {
        // Called through ActionCallback after a rate request. The raw double is multiplied by 100
        // and concatenated without rounding, so 0.0005 shows as roughly "0.05%".
        this.rate = this.loanRequest.getInterestRate();
        this.loanRateView.setText((this.rate * 100.0d) + "%");
    }

    /**
     * Span that forwards taps to a plain OnClickListener, used for the mode-switch links in the
     * verification dialog.
     */
    class ClickListenerSpan extends ClickableSpan {
        private final View.OnClickListener clickListener;

        public ClickListenerSpan(View.OnClickListener clickListener2) {
            this.clickListener = clickListener2;
        }

        @Override
        public void onClick(View widget) {
            this.clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass is not called, so only the colour is set and the default underline is
            // not applied.
            ds.setColor(ApplyIouActivity.this.getResources().getColor(R.color.color_FF00A7EA));
        }
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        int id = v.getId();
        if (id == R.id.btn_apply_iou) {
            // Only a valid amount continues: product type "7" first loads the contract page, and
            // the others go straight to the verification dialog for the user's phone.
            if (!validateAmount()) {
                if (isTuniuProduct()) {
                    loadTuniuContract();
                } else {
                    showSmsDialog(AppContext.getInstance().getUser().getPhone());
                }
            }
        } else if (id == R.id.confirm_sign) {
            // The sign button, reached from the contract panel, opens the same verification dialog
            // for product type "7".
            if (isTuniuProduct()) {
                String phone = AppContext.getInstance().getUser().getPhone();
                showSmsDialog(phone);
            }
        } else if (id == R.id.tv_loan_contract) {
            // Clicks on the contract text view itself also request the application page.
            requestApply();
        }
    }

    private void showSmsDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A new dialog view is inflated on each call. All the dialog fields below are rebound to
        // it, so callbacks always refer to the latest dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_apply, null);
        builder.setView(view);
        this.closeImage = (ImageView) view.findViewById(com.easemob.easeui.R.id.close);
        this.smsTitleText = (TextView) view.findViewById(R.id.tv_title_sms);
        this.pwdTitleText = (TextView) view.findViewById(R.id.tv_title_pwd);
        // Product type "7" overrides both titles with the contract-signing text.
        if (isTuniuProduct()) {
            this.smsTitleText.setText("置车贷借款合同签署");
            this.pwdTitleText.setText("置车贷借款合同签署");
        }
        this.smsLoginLayout = (LinearLayout) view.findViewById(R.id.ll_sms_login);
        this.phoneNumView = (TextView) view.findViewById(R.id.phone_num);
        this.smsCodeEdit = (EditText) view.findViewById(R.id.et_verification_code);
        this.countDownButton = (TimeButton) view.findViewById(R.id.tb_cut_down);
        this.goPasswordText = (TextView) view.findViewById(R.id.tv_go_password);
        this.smsSureButton = (TextView) view.findViewById(R.id.tv_sms_sure);
        // Both confirm actions start disabled; the text watchers below enable them.
        this.smsSureButton.setEnabled(false);
        this.passwordLoginLayout = (LinearLayout) view.findViewById(R.id.ll_password_login);
        this.accountEdit = (EditText) view.findViewById(R.id.et_account);
        this.accountEdit.setText(AppContext.getInstance().getUser().getUserName());
        this.passwordEdit = (EditText) view.findViewById(R.id.et_password);
        this.goSmsText = (TextView) view.findViewById(R.id.tv_go_ems);
        this.passwordSureText = (TextView) view.findViewById(R.id.tv_password_sure);
        this.passwordSureText.setEnabled(false);
        // The code is requested as soon as the dialog is built. countDownButton is already bound,
        // so a successful send starts its countdown.
        sendSmsCode(phone);
        // Countdown lasts 60000 ms, i.e. 60 seconds, with the before, after and retry labels set
        // here.
        this.countDownButton.setTextAfter("s后重发").setTextBefore("获取验证码").setTextRetry("重新获取").setLength(60000L);
        this.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Closing stops the countdown before dismissing so that no timer outlives the
                // dialog.
                ApplyIouActivity.this.countDownButton.stopCountdown();
                ApplyIouActivity.this.smsDialog.dismiss();
            }
        });
        this.countDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Resending restarts the timer through sendSmsCode, which starts the countdown
                // again only on success.
                ApplyIouActivity.this.countDownButton.stopCountdown();
                ApplyIouActivity.this.sendSmsCode(phone);
            }
        });
        // Any earlier dialog is dismissed first, so only one verification dialog exists at a time.
        if (this.smsDialog != null) {
            this.smsDialog.dismiss();
            this.smsDialog = null;
        }
        this.smsDialog = builder.create();
        // Not cancellable, so the dialog is left only through the close icon or a successful
        // check.
        this.smsDialog.setCancelable(false);
        this.smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The SMS confirm button is enabled only when exactly six non-blank characters are
                // entered; five or seven keep it disabled.
                if (ApplyIouActivity.this.smsCodeEdit.getText() != null && ApplyIouActivity.this.smsCodeEdit.getText().toString().trim().length() == 6) {
                    ApplyIouActivity.this.smsSureButton.setEnabled(true);
                } else {
                    ApplyIouActivity.this.smsSureButton.setEnabled(false);
                }
            }
        });
        this.smsSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The trimmed code is checked again on click; an empty code shows a toast instead
                // of a request.
                if (!TextUtils.isEmpty(ApplyIouActivity.this.smsCodeEdit.getText().toString().trim())) {
                    ApplyIouActivity.this.verifySmsCode(phone, ApplyIouActivity.this.smsCodeEdit.getText().toString().trim());
                } else {
                    ToastHelper.showToast("请输入验证码", ApplyIouActivity.this);
                }
            }
        });
        this.accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password confirm button needs both account and password non-empty after
                // trimming; the identical watcher on the password field keeps the two in step.
                if (ApplyIouActivity.this.accountEdit.getText() == null || ApplyIouActivity.this.passwordEdit.getText() == null || ApplyIouActivity.this.accountEdit.getText().toString().trim().length() <= 0 || ApplyIouActivity.this.passwordEdit.getText().toString().trim().length() <= 0) {
                    ApplyIouActivity.this.passwordSureText.setEnabled(false);
                } else {
                    ApplyIouActivity.this.passwordSureText.setEnabled(true);
                }
            }
        });
        this.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ApplyIouActivity.this.accountEdit.getText() == null || ApplyIouActivity.this.passwordEdit.getText() == null || ApplyIouActivity.this.accountEdit.getText().toString().trim().length() <= 0 || ApplyIouActivity.this.passwordEdit.getText().toString().trim().length() <= 0) {
                    ApplyIouActivity.this.passwordSureText.setEnabled(false);
                } else {
                    ApplyIouActivity.this.passwordSureText.setEnabled(true);
                }
            }
        });
        this.passwordSureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (!TextUtils.isEmpty(ApplyIouActivity.this.accountEdit.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(ApplyIouActivity.this.passwordEdit.getText().toString().trim())) {
                        // loginType 0 and the phone passed to the dialog travel with the trimmed
                        // account and password to checkPassword.
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.phone = phone;
                        loginInfo.account = ApplyIouActivity.this.accountEdit.getText().toString().trim();
                        loginInfo.password = ApplyIouActivity.this.passwordEdit.getText().toString().trim();
                        loginInfo.loginType = 0;
                        ApplyIouActivity.this.loginWithPassword(loginInfo);
                        return;
                    }
                    ToastHelper.showToast("请输入密码", ApplyIouActivity.this);
                    return;
                }
                ToastHelper.showToast("请输入账号", ApplyIouActivity.this);
            }
        });
        // Span ranges are end-exclusive character indexes. 11 to 15 covers the last four
        // characters of this 15-character text, and tapping them switches to the password form.
        setClickableSpan(this.goPasswordText, new ClickListenerSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                ApplyIouActivity.this.smsLoginLayout.setVisibility(8);
                ApplyIouActivity.this.passwordLoginLayout.setVisibility(0);
            }
        }), "收不到短信验证码请使用密码登陆", 11, 15);
        // Indexes 2 to 7 cover five characters of this text, and tapping them switches back to the
        // SMS form.
        setClickableSpan(this.goSmsText, new ClickListenerSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                ApplyIouActivity.this.smsLoginLayout.setVisibility(0);
                ApplyIouActivity.this.passwordLoginLayout.setVisibility(8);
            }
        }), "返回短信验证码方式申请置车贷支用", 2, 7);
        // Shown only after every listener and span is attached.
        this.smsDialog.show();
    }

    private void sendSmsCode(String phone) {
        BuyerApi.getInstance().sendSmsCode(getClass().getName(), phone, new RequestCallback() {
            @Override
            public void onStart() {
                ApplyIouActivity.this.progressDialog.show();
            }

            @Override
            public void onFailure(Throwable cause, int errorCode, String errorInfo) {
                ApplyIouActivity.this.progressDialog.dismiss();
                ErrorHandler.showError(cause, errorCode, errorInfo);
            }

            @Override
            public void onResponse(Object o) {
                onResult((Result) o);
            }

            public void onResult(Result<String> result) {
                ApplyIouActivity.this.progressDialog.dismiss();
                // On code 0 the returned data is written into the phone view and the countdown
                // starts, with the button disabled until it ends.
                if (result.getResultCode() == 0) {
                    if (ApplyIouActivity.this.phoneNumView != null) {
                        ApplyIouActivity.this.phoneNumView.setText(result.getResultData());
                    }
                    if (ApplyIouActivity.this.countDownButton != null) {
                        ApplyIouActivity.this.countDownButton.startCountdown();
                        ApplyIouActivity.this.countDownButton.setEnabled(false);
                    }
                } else if (result.getResultCode() != 50255) {
                    // Code 50255 is left without a message; any other non-zero code is shown
                    // through AppUtils.showResultError.
                    AppUtils.showResultError(result, ApplyIouActivity.this.getApplicationContext());
                }
            }
        });
    }

    private void verifySmsCode(String phone, String code) {
        BuyerApi.getInstance().checkSmsCode(getClass().getName(), phone, code, new RequestCallback() {
            @Override
            public void onStart() {
                ApplyIouActivity.this.progressDialog.show();
            }

            @Override
            public void onFailure(Throwable cause, int errorCode, String errorInfo) {
                ApplyIouActivity.this.progressDialog.dismiss();
                ErrorHandler.showError(cause, errorCode, errorInfo);
            }

            @Override
            public void onResponse(Object o) {
                onResult((Result) o);
            }

            public void onResult(Result result) {
                ApplyIouActivity.this.progressDialog.dismiss();
                // A correct code stops the timer, closes the dialog and goes straight on to
                // requestLoan.
                if (result.getResultCode() == 0) {
                    if (ApplyIouActivity.this.countDownButton != null) {
                        ApplyIouActivity.this.countDownButton.stopCountdown();
                        ApplyIouActivity.this.smsDialog.dismiss();
                    }
                    // The loan is submitted only after verification succeeds; a failed check
                    // leaves the dialog open for another try.
                    ApplyIouActivity.this.requestLoan();
                    return;
                }
                AppUtils.showResultError(result, ApplyIouActivity.this.getApplicationContext());
            }
        });
    }

    private void loginWithPassword(LoginInfo loginInfo) {
        BuyerApi.getInstance().checkPassword(getClass().getName(), loginInfo, new RequestCallback() {
            @Override
            public void onStart() {
                ApplyIouActivity.this.progressDialog.show();
            }

            @Override
            public void onFailure(Throwable cause, int errorCode, String errorInfo) {
                ApplyIouActivity.this.progressDialog.dismiss();
                ErrorHandler.showError(cause, errorCode, errorInfo);
            }

            @Override
            public void onResponse(Object o) {
                onResult((Result) o);
            }

            public void onResult(Result result) {
                ApplyIouActivity.this.progressDialog.dismiss();
                // A successful password check follows the same path as the SMS check: stop the
                // timer, close the dialog, submit the loan.
                if (result.getResultCode() == 0) {
                    if (ApplyIouActivity.this.countDownButton != null) {
                        ApplyIouActivity.this.countDownButton.stopCountdown();
                        ApplyIouActivity.this.smsDialog.dismiss();
                    }
                    ApplyIouActivity.this.requestLoan();
                } else if (result.getResultCode() != 20116) {
                    // Code 20116 is left without a message; other failures are shown and the
                    // dialog stays open.
                    AppUtils.showResultError(result, ApplyIouActivity.this.getApplicationContext());
                }
            }
        });
    }

    private void setClickableSpan(TextView tv, ClickListenerSpan cs, String str, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not added to
        // the span.
        spannableString.setSpan(cs, start, end, 33);
        if (tv != null) {
            // LinkMovementMethod is needed for the ClickableSpan to receive taps. Nothing is set
            // when the view is null.
            tv.setText(spannableString);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
