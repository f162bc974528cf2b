/*
 * Shows a credit summary: available and total limits, the amount due within seven days, a card for
 * each of two loan products and an optional block for cars bought outside the platform. On
 * creation it binds the views and then starts two independent requests. The bank-card request
 * fills the repayment notice with the card's last four digits, and the loan-sum request is drawn
 * by renderLoanSum. The openType extra passed to launch changes label wording (1) and hides the
 * change-card title icon (1 or 2). The change-card flow fetches card info again, opens
 * MyLoanChangeBankCardActivity with request code 0 and, on RESULT_OK, rewrites the notice from the
 * returned number.
 */
package com.aldalor.netauction.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.framework.view.pullrefresh.PullToRefreshScrollView;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.credit.model.PayBankCardInfo;
import com.aldalor.netauction.credit.view.CircleProgressBarView;
import com.aldalor.netauction.zhichedai.activity.OutCarRegisterActivity;
import com.aldalor.netauction.zhichedai.data.CreditAvaliableProductItem;
import com.aldalor.netauction.zhichedai.data.LoanSumData;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * Serves as the click listener for the list, repay-order, off-platform and add-car views, and as a
 * SwipeRefreshLayout listener whose onRefresh reloads the same way as a pull-down.
 */
public class MyLoanActivity extends BaseActionBarActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout repayOrderLayout, loanListLayout;

    /**
     * Last card info fetched by either request; requestChangeBankCard hands it to the change
     * screen.
     */
    private PayBankCardInfo bankCardInfo;
    private TextView payAccountNotice;
    private PullToRefreshScrollView refreshScrollView;
    private CircleProgressBarView circleProgressView;
    private TextView paymentAmountText;
    private LoadingDialog loadingDialog;
    private TextView availableLoanSumLeft;
    private TextView totalLoanSum;

    private ImageView noSumIv1;
    private ImageView noSumIv2;
    private View outCarLayout;

    private LoanSumData loanSumData;
    private View fixLoanTypeLayout, changeLoanTypeLayout;
    private TextView fixLoanTypeText;
    private TextView fixLoanSumText;
    private TextView fixLoanSumAvailable;
    private TextView changeLoanTypeText;
    private TextView changeLoanSumText;
    private TextView changeLoanSumAvailable;
    private Context activityContext;
    private View outCarList, outLoanList;

    private TextView outCarLoanAmount;
    private TextView waitLoanCar;

    /**
     * Launch mode from the "openType" extra, 0 when absent; applyRedTheme tests for 1 and
     * initViews for 2.
     */
    private int openType;
    private ProgressLayout progressLayout;
    private Button addCarButton;
    /**
     * The preferences file name is "credit" plus the user id, so the off-platform tip flag is
     * remembered per user.
     */
    private SharedPreferences preferences;
    /**
     * Becomes true once the off-platform tip's button has been tapped; it is loaded in onCreate
     * and persisted in the tip handler.
     */
    private boolean isShowOut;
    private TextView allLoanLabel;
    private TextView unRepayLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myloan);
        activityContext = this;
        trackPage = false;
        preferences = getSharedPreferences("credit" + AppContext.getInstance().getUser().getUserId(), Context.MODE_PRIVATE);
        isShowOut = preferences.getBoolean("isShowOut", false);
        openType = getIntent().getIntExtra("openType", 0);
        // Must run after setContentView and after openType is read, because it finds views and
        // calls applyRedTheme and initViews.
        getPageKey();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * True only for openType 1; it switches the two summary labels and the wording of the
     * seven-day reminder.
     */
    private boolean applyRedTheme() {
        return openType == 1;
    }

    /**
     * openType is read back in onCreate with a default of 0.
     */
    public static void launch(Context context, int openType) {
        Intent i = new Intent(context, MyLoanActivity.class);
        i.putExtra("openType", openType);
        context.startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds the views, wires the listeners and starts both network requests; called once from
     * onCreate.
     */
    private void getPageKey() {
        loadingDialog = LoadingDialog.create(this);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        // Retry from the error view reloads with the full-screen progress rather than the pull
        // spinner.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                loadLoanSum(false);
            }
        });
        repayOrderLayout = (LinearLayout) findViewById(R.id.lin_repayOrder);
        loanListLayout = (LinearLayout) findViewById(R.id.lin_myloanList);
        repayOrderLayout.setOnClickListener(this);
        loanListLayout.setOnClickListener(this);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.swipeRefreshLayout);
        circleProgressView = (CircleProgressBarView) findViewById(R.id.circleView);
        paymentAmountText = (TextView) findViewById(R.id.text_paymentAmt);
        payAccountNotice = (TextView) findViewById(R.id.pay_account_notice);
        allLoanLabel = (TextView) findViewById(R.id.tv_all_loan_label);
        unRepayLabel = (TextView) findViewById(R.id.tv_un_repay_label);
        // Runs after the two label views are found, since it writes into them.
        notifyActivityFinished();
        loadBankCardInfo();
        loadLoanSum(false);
        // openType 1 or 2 gets a title bar without the change-card icon, while any other value
        // shows it; the third listener passed below calls requestChangeBankCard.
        if(applyRedTheme() || initViews()) {
            setTitleBar(getCarLoanButtonText(), 0, "", 0);
        } else {
            setTitleBar(getCarLoanButtonText(), 0, "", R.drawable.my_loan_change_bank_card);
        }
        setActionButtonListeners(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                requestChangeBankCard();
            }
        });
        // Only pull-down is handled; it passes isPullToRefresh true, so the result closes the pull
        // spinner instead of swapping the progress layout.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadLoanSum(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        availableLoanSumLeft = (TextView) findViewById(R.id.avaliable_loan_sum_left);
        totalLoanSum = (TextView) findViewById(R.id.total_loan_sum);
        fixLoanTypeLayout = findViewById(R.id.fix_loan_type_layout);
        fixLoanTypeText = (TextView) findViewById(R.id.fix_loan_type_tv);
        fixLoanSumText = (TextView) findViewById(R.id.fix_loan_sum_tv);
        fixLoanSumAvailable = (TextView) findViewById(R.id.fix_loan_sum_avaliable);
        changeLoanTypeLayout = findViewById(R.id.change_loan_type_layout);
        changeLoanTypeText = (TextView) findViewById(R.id.change_loan_type_tv);
        changeLoanSumText = (TextView) findViewById(R.id.change_loan_sum_tv);
        changeLoanSumAvailable = (TextView) findViewById(R.id.change_loan_sum_avaliable);
        noSumIv1 = (ImageView) findViewById(R.id.no_sum_iv1);
        noSumIv2 = (ImageView) findViewById(R.id.no_sum_iv2);
        outCarLayout = findViewById(R.id.out_car_layout);
        outCarList = findViewById(R.id.out_car_list);
        outLoanList = findViewById(R.id.out_loan_list);
        outCarList.setOnClickListener(this);
        outLoanList.setOnClickListener(this);
        addCarButton = (Button) findViewById(R.id.add_car_btn);
        addCarButton.setOnClickListener(this);
        outCarLoanAmount = (TextView) findViewById(R.id.out_car_loan_amount);
        waitLoanCar = (TextView) findViewById(R.id.wait_loan_car);

    }

    /**
     * For openType 1 replaces both summary label texts; other modes keep the layout's text.
     */
    private void notifyActivityFinished() {
        if (applyRedTheme()) {
            allLoanLabel.setText("我的信用支付");
            unRepayLabel.setText("我的未还款");
        }
    }

    /**
     * Returns the same fixed title text for every openType.
     */
    private String getCarLoanButtonText() {
        applyRedTheme();
        return "置车贷";
    }

    /**
     * Fetch without any progress UI whose only visible effect is the repayment notice; a null
     * payload leaves the notice as the layout set it.
     */
    private void loadBankCardInfo() {
        BuyerApi.getInstance().queryBankCardInfo(getClass().getName(), new RequestCallback<Result<PayBankCardInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                ErrorHandler.showError(e, code, msg);
            }

            @Override
            public void onSuccess(Result<PayBankCardInfo> result) {
                if (result.getResultCode() == 0) {
                    bankCardInfo = result.getResultData();
                    if (bankCardInfo != null) {
                        showBankCardNotice(bankCardInfo.getCreditCard());
                    }
                } else {
                    AppUtils.handleErrorResult(result, MyLoanActivity.this);
                }
            }
        });
    }

    /**
     * Fetches card info again behind the loading dialog right before opening the change screen, so
     * that screen gets current data; a null payload shows a retry toast instead of opening it.
     */
    private void requestChangeBankCard() {
        BuyerApi.getInstance().queryBankCardInfo(getClass().getName(), new RequestCallback<Result<PayBankCardInfo>>() {
            @Override
            public void onStart() {
                loadingDialog.show();

            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, code, msg);
            }

            @Override
            public void onSuccess(Result<PayBankCardInfo> result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    bankCardInfo = result.getResultData();
                    if (bankCardInfo == null) {
                        ToastHelper.showToast("获取信息失败，请重试", getApplicationContext());
                    } else {
                        // onActivityResult matches request code 0 to read the new card back.
                        MyLoanChangeBankCardActivity.start(MyLoanActivity.this, 0, bankCardInfo);
                    }
                } else {
                    AppUtils.handleErrorResult(result, MyLoanActivity.this);
                }
            }
        });
    }

    /**
     * isPullToRefresh chooses which loading UI this request drives: the pull spinner for
     * pull-down, otherwise the full-screen ProgressLayout, whose error state offers retry. Each
     * outcome first closes the loading UI that was opened.
     */
    private void loadLoanSum(final boolean isPullToRefresh) {
        BuyerApi.getInstance().queryProductFundInfo(getClass().getName(), new RequestCallback<Result<LoanSumData>>() {

            @Override
            public void onStart() {
                if (!isPullToRefresh) {
                    progressLayout.showProgress();
                }
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                if (isPullToRefresh) {
                    refreshScrollView.onRefreshComplete();
                } else {
                    progressLayout.showDefaultError(true);
                }
                ErrorHandler.showError(e, code, msg);
            }

            @Override
            public void onSuccess(Result<LoanSumData> result) {
                if (isPullToRefresh) {
                    refreshScrollView.onRefreshComplete();
                } else {
                    progressLayout.showContent();
                }

                // A non-zero resultCode leaves the previous figures on screen and passes the
                // result to AppUtils.handleErrorResult.
                if (result.getResultCode() == 0) {
                    loanSumData = result.getResultData();
                    renderLoanSum(loanSumData);
                } else {
                    AppUtils.handleErrorResult(result, MyLoanActivity.this);
                }

            }
        });

    }

    /**
     * Amount strings are parsed with Double.parseDouble, so every one read here must be non-null
     * and numeric, or rendering throws partway through. The product list must be non-null as well.
     */
    private void renderLoanSum(LoanSumData loanSum) {
        if (loanSum == null) {
            return;
        }
        // Groups digits by threes with two fixed decimals: 1234567.5 becomes "1,234,567.50".
        DecimalFormat formatter = new DecimalFormat("###,###,##0.00");
        availableLoanSumLeft.setText(formatter.format(Double.parseDouble(loanSum.getTotalAvailbleBalance())));
        totalLoanSum.setText("总额度：" + formatAmount(Double.parseDouble(loanSum.getTotalCreditLimit())));
        String paymentReminder = applyRedTheme() ? "7日内应还款" : "七日内应还款";
        // The seven-day amount is optional; when it is null or empty the text view keeps its
        // previous content.
        if (!TextUtils.isEmpty(loanSum.getAmountToRepayOfNext7Days())) {
            paymentAmountText.setText(paymentReminder + AppUtils.formatMoney(Double.parseDouble(loanSum.getAmountToRepayOfNext7Days())));
        }
        payAccountNotice.requestFocus();

        // The off-platform block becomes visible only when the response flag is set.
        if (loanSum.isExtraneousCarLoanModuleShow()) {
            outCarLayout.setVisibility(View.VISIBLE);
            // Amounts here are shown in units of ten thousand: "350000" divides to 35 and renders
            // as "(可用额度35.00万)".
            outCarLoanAmount.setText(String.format("(可用额度%s万)", formatter.format(Double.parseDouble(loanSum.getCreditBalanceOfExtraneousCar()) / 10000)));
            waitLoanCar.setText(String.format("待申请贷款%s辆", loanSum.getCarAmountToLoan()));
            // The tip appears on each render until its button is tapped; the flag is then
            // committed to the per-user preferences, so later visits skip it.
            if (!isShowOut) {
                DialogUtils.showApplyTipsDialog(this, "", "在星途平台外购买的车辆也可以使用置车贷了！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        isShowOut = true;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isShowOut", true);
                        editor.commit();
                    }
                });
            }
        }

        List<CreditAvaliableProductItem> products = loanSum.getAvailableBalanceList();


        // Only two product names are matched, and any other item is skipped. Each matched product
        // reveals its card. An unavailable one is restyled gray and gets its no-limit icon, but
        // its limit and balance are still shown.
        for (CreditAvaliableProductItem item : products) {

            if (item.getProductName().equals("固定期限")) {
                fixLoanTypeLayout.setVisibility(View.VISIBLE);

                if (item.isProductAvailble()) {
                    // The limit is shown in ten-thousands, so "2000000" gives "额度200.00万元"; the
                    // available balance is in full units through formatAmount.
                    fixLoanSumText.setText(String.format("额度%s万元", formatter.format(Double.parseDouble(item.getCreditLimit()) / 10000)));
                    fixLoanSumAvailable.setText(formatAmount(Double.parseDouble(item.getAvailbleBalance())));
                } else {
                    // The gray icon, muted colors and gray background mark the product as
                    // unavailable.
                    Drawable topDrawable = activityContext.getResources().getDrawable(R.drawable.dianrong_fix_period_little_gray);
                    fixLoanTypeText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
                    fixLoanTypeText.setTextColor(getResources().getColor(R.color.text_base_info_content));
                    fixLoanSumText.setText(String.format("额度%s万元", formatter.format(Double.parseDouble(item.getCreditLimit()) / 10000)));
                    fixLoanSumAvailable.setTextColor(getResources().getColor(R.color.credit_has_filled));
                    fixLoanSumAvailable.setText(formatAmount(Double.parseDouble(item.getAvailbleBalance())));
                    fixLoanTypeLayout.setBackground(getResources().getDrawable(R.drawable.bg_view_gray));
                    noSumIv1.setVisibility(View.VISIBLE);
                }
            } else if (item.getProductName().equals("随借随还")) {
                changeLoanTypeLayout.setVisibility(View.VISIBLE);

                if (item.isProductAvailble()) {
                    changeLoanSumText.setText(String.format("额度%s万元", formatter.format(Double.parseDouble(item.getCreditLimit()) / 10000)));
                    changeLoanSumAvailable.setText(formatAmount(Double.parseDouble(item.getAvailbleBalance())));

                } else {
                    Drawable topDrawable = activityContext.getResources().getDrawable(R.drawable.dianrong_change_period_little_gray);
                    changeLoanTypeText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
                    changeLoanTypeText.setTextColor(getResources().getColor(R.color.text_base_info_content));
                    changeLoanSumText.setText(String.format("额度%s万元", formatter.format(Double.parseDouble(item.getCreditLimit()) / 10000)));
                    changeLoanSumAvailable.setTextColor(getResources().getColor(R.color.credit_has_filled));
                    changeLoanSumAvailable.setText(formatAmount(Double.parseDouble(item.getAvailbleBalance())));
                    changeLoanTypeLayout.setBackground(getResources().getDrawable(R.drawable.bg_view_gray));
                    noSumIv2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Keeps only the last four characters, so "1234567812345678" gives "5678"; a null value or one
     * shorter than four falls back to the notice without a card tail.
     */
    private void showBankCardNotice(String bankCard) {
        String bankCardNo = "";
        if (bankCard != null && bankCard.length() >= 4) {
            bankCardNo = bankCard.substring(bankCard.length() - 4, bankCard.length());
        }
        payAccountNotice.setText(TextUtils.isEmpty(bankCardNo) ? "注：请在贷款还款日16：00之前向借款账户转账还款"
                : "注：请在贷款还款日16：00之前向尾号为" + bankCardNo + "的借款账户转账还款");
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        // Both list rows open MyLoanListActivity with second argument 1 or 2 and last argument 1,
        // and the off-platform loan list passes last argument 2. openType is forwarded unchanged.
        switch (v.getId()) {
            case R.id.lin_myloanList:
                MyLoanListActivity.start(MyLoanActivity.this, 1, openType, 1);
                break;
            case R.id.lin_repayOrder:
                MyLoanListActivity.start(MyLoanActivity.this, 2, openType, 1);
                break;
            case R.id.out_car_list:
                MyCarListActivity.launch((Context) this);
                break;
            case R.id.out_loan_list:
                MyLoanListActivity.start(MyLoanActivity.this, 1, openType, 2);
                break;
            case R.id.add_car_btn:
                OutCarRegisterActivity.start(this, "");
                break;
        }
    }

    /**
     * Request code 0 is the change-card screen started from requestChangeBankCard; its "bank_card"
     * extra holds the new number without spaces and refreshes the notice without a new request.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String bankCard = data.getStringExtra("bank_card");
            showBankCardNotice(bankCard);
        }

    }

    /**
     * Reloads as a pull-to-refresh, so only the pull spinner's completion is touched.
     */
    @Override
    public void onRefresh() {
        loadLoanSum(true);
    }

    /**
     * True only for openType 2; together with applyRedTheme it decides whether the title bar shows
     * the change-card icon.
     */
    public boolean initViews() {
        return openType == 2;
    }

    /**
     * Uses the same pattern as renderLoanSum and appends the currency suffix: 1234.5 gives
     * "1,234.50元".
     */
    private String formatAmount(double amount) {
        DecimalFormat formatter = new DecimalFormat("###,###,##0.00");
        String result = formatter.format(amount);
        return result + "元";
    }
}
