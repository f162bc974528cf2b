/*
 * Shows one loan record, passed in the launching intent as a serialized Loan under "loan", and
 * lets the user open its contract or ask for early repayment. onCreate reads the loan, sets the
 * title by credit type and creates the LoanContractHelper. It then calls bindViews, which fills
 * the fields and runs updateLabels followed by updateStatusView; updateStatusView may call
 * updateBankInfo more than once. The credit type code and the status string decide the wording,
 * the colors, which tap handlers are attached and which repayment account block is shown.
 */
package com.aldalor.netauction.credit.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.credit.model.Loan;

import java.text.DecimalFormat;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.ProgressResultCallback;
import unnamed.BuyerApi;
import unnamed.LoanContractHelper;
import unnamed.StatService2;
import unnamed.ToastHelper;
import unnamed.TimingTracker;

public class MyLoanDetailActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView carTypeText,  repayAmountText, repayDayText,  saveInterestText, orderNumText, applyTimeText, loanTimeText, repayTimeText, chargeAmtText;

    private ImageView questionImage;
    private TextView repayAdvanceButton;
    private TextView loanStatusText;
    private View topDivider;
    private FrameLayout statusContainer;
    /**
     * Assigned once in onCreate, before any view binding; every helper below dereferences it, so
     * it must be set first.
     */
    private Loan loan;
    /**
     * Shows the repayment account info and sends the early repayment request; created in onCreate
     * so it exists before any handler attached in updateStatusView can fire.
     */
    private LoanContractHelper loanHelper;
    private TextView loanSumLabel;
    private TextView loanTimeLabel;
    private TextView repaySumLabel;
    private TextView repayTimeLabel;
    private TextView loansTimeLabel;
    private TextView feeLabel;
    private LinearLayout contactLayout;
    private TextView contactText;
    private View accountLayout;
    private TextView ensurePaymentText;
    private TextView bankAccountLabel;
    private TextView bankNumLabel;
    private TextView openBankText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myloan_detail);

        // Must come before setTitleBar, because isCreditPayment reads loan to choose between the
        // two title literals.
        loan = (Loan) getIntent().getExtras().getSerializable("loan");
        setTitleBar(isCreditPayment() ? "信用支付详情" : "贷款详情", 0, "", 0, false);
        loanHelper = new LoanContractHelper(this, this);
        bindViews();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The credit type codes tested here and in the three helpers below are 1, 2, 4 and 3. A code
     * outside these matches none of them, so the non-credit wording is used and updateBankInfo
     * hides the account block.
     */
    private boolean isCreditPayment() {
        return loan.getCredit_type() == 1;
    }

    private boolean isContractLoan() {
        return loan.getCredit_type() == 2;
    }

    private boolean isEnsureLoan() {
        return loan.getCredit_type() == 4;
    }
    private boolean isBankTransferLoan() {
        return loan.getCredit_type() == 3;
    }
    /**
     * All lookups happen before updateLabels and updateStatusView run, because both write into
     * views found here.
     */
    private void bindViews() {

        carTypeText = (TextView) findViewById(  R.id.text_carType);
        repayAmountText = (TextView) findViewById(R.id.tv_repay_amount);//需还款金额
        repayDayText = (TextView) findViewById(R.id.tv_repay_day);//还款期限
        saveInterestText = (TextView) findViewById(R.id.tv_save_interest);//节省砍头息
        orderNumText = (TextView) findViewById(R.id.text_orderNum);
        applyTimeText = (TextView) findViewById(R.id.text_applyTime);
        loanTimeText = (TextView) findViewById(R.id.text_loanTime);
        repayTimeText = (TextView) findViewById(R.id.text_repayTime);
        chargeAmtText = (TextView) findViewById(R.id.text_chargeAmt);
        carTypeText.setText(loan.getCartype());

        repayAmountText.setText(AppUtils.formatAmount(loan.getApplyBal()));
        // Appending "" turns the period into a String, so the text overload of setText is used
        // whatever the getter's numeric type.
        repayDayText.setText(loan.getLoanPeriod()+"");
        saveInterestText.setText(AppUtils.formatAmount(loan.getCharge()));

        orderNumText.setText(loan.getOutListCode());
        applyTimeText.setText(loan.getApplyTime());
        loanTimeText.setText(loan.getLoanTime());
        repayTimeText.setText(loan.getRepaymentTime());

        statusContainer = (FrameLayout) findViewById(R.id.fl_loan_status_container);

        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);

        // Hidden by default; updateLabels shows it only for contract loans in a status that has a
        // contract.
        contactLayout.setVisibility(View.GONE);
        contactText = (TextView) findViewById(R.id.tv_contact);
        // The "0.00" pattern always gives two decimals before the unit suffix is added, e.g. 12.5
        // becomes "12.50" and 0 becomes "0.00".
        String chargeAmount = new DecimalFormat("0.00").format(loan.getChargeAmt());
        chargeAmtText.setText(chargeAmount + "元");

        questionImage = (ImageView) findViewById(R.id.img_question);

        // The listener is attached in every case, but the icon is hidden below unless the status
        // is ALREADY_OVERDUE, so taps reach onClick only for overdue loans.
        questionImage.setOnClickListener(this);

        if(!"ALREADY_OVERDUE".equals(loan.getStat())){
            questionImage.setVisibility(View.GONE);
        }

        loanStatusText = (TextView) findViewById(R.id.tv_loan_status);

        loanSumLabel = (TextView) findViewById(R.id.tv_loan_sum);
        loanTimeLabel = (TextView) findViewById(R.id.tv_loan_time_label);
        repaySumLabel = (TextView) findViewById(R.id.tv_repay_sum_label);
        repayTimeLabel = (TextView) findViewById(R.id.tv_repay_time_label);
        feeLabel = (TextView) findViewById(R.id.tv_fee);
        loansTimeLabel = (TextView) findViewById(R.id.tv_loans_time);

        // The view is cast to Button but stored in a TextView field; only TextView methods are
        // used on it later.
        repayAdvanceButton = (Button) findViewById(R.id.btn_repay_advance);
        topDivider=findViewById(R.id.top_divider);

        accountLayout = findViewById(R.id.acount_layout);
        ensurePaymentText = (TextView) findViewById(R.id.tv_ensure_payment);
        bankAccountLabel = (TextView) findViewById(R.id.tv_bank_account_label);
        bankNumLabel = (TextView) findViewById(R.id.tv_bank_num_label);
        openBankText = (TextView) findViewById(R.id.tv_open_bank);

        updateLabels();
        updateStatusView();
    }

    /**
     * Both branches give the repay button, repay sum and repay time the same texts. Only the loan
     * sum, period, time and fee labels differ between credit payment and ordinary loans.
     */
    private void updateLabels() {
        if (isCreditPayment()) {
            repayAdvanceButton.setText(getString(R.string.repay_advance, "还款"));
            loanSumLabel.setText(getString(R.string.loan_sum_label,"信用支付"));
            loanTimeLabel.setText("支付期限(天)");
            repaySumLabel.setText(getString(R.string.repay_sum_label, "还款"));
            repayTimeLabel.setText(getString(R.string.repay_time_label, "还款"));
            loansTimeLabel.setText("生效时间");
            feeLabel.setText("支付服务费");
        } else {
            repayAdvanceButton.setText(getString(R.string.repay_advance, "还款"));
            loanSumLabel.setText(getString(R.string.loan_sum_label, "贷款"));
            loanTimeLabel.setText("贷款时间(天)");
            repaySumLabel.setText(getString(R.string.repay_sum_label, "还款"));
            repayTimeLabel.setText(getString(R.string.repay_time_label, "还款"));
            loansTimeLabel.setText("放款时间");
            feeLabel.setText("手续费");
        }
        // The contract link appears only for credit type 2 when the status is none of the four
        // listed; e.g. a type 2 loan in CANCEL keeps the contact row hidden.
        if (isContractLoan() && !"WAIT_DOWN_PAYMENT_CONFIRM".equals(loan.getStat())
                && !"CONTRACT_APPLY_FAILURE".equals(loan.getStat()) && !"CANCEL".equals(loan.getStat()) && !"WAIT_LOAN_CONFIRM".equals(loan.getStat())) {
            contactText.setText(Html.fromHtml("<u>" + "置车贷借款合同" + "</u>"));
            contactLayout.setVisibility(View.VISIBLE);
            contactText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatService2.logViewClick(view);
                    openContractUrl();
                }
            });
        }
    }

    /**
     * Requests the contract address for the loan's car id along with the logged-in user's phone. A
     * non-empty result is opened with a VIEW intent; an empty result does nothing.
     */
    private void openContractUrl() {
        String phone = AppContext.getInstance().getUser().getPhone();

        BuyerApi.getInstance().downContract(getClass().getSimpleName(), loan.getCarid() + "", phone, new ProgressResultCallback<Result<String>>(this,false,true){
            @Override
            public void onSuccess(Result<String> result) {
                if(!TextUtils.isEmpty(result.getResultData())){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(result.getResultData()));
                    // resolveActivity returns null when no installed app can open the URI;
                    // startActivity would throw in that case, so a toast is shown instead.
                    if (intent.resolveActivity(getPackageManager()) != null) { //验证是否有能处理这个意图的应用
                        startActivity(intent);
                    } else{
                        ToastHelper.showToast("请下载一个浏览器", getApplicationContext());
                    }
                }
            }
        });
    }

    /**
     * Text and color always come from the loan. The first chain styles the status by its value:
     * PREVIOUS_REPAYING gets the account block and a tappable icon, ALREADY_PAYMENT or CANCEL get
     * gray backgrounds, and ALREADY_OVERDUE gets orange and yellow plus the same icon and tap
     * handler. Any other status keeps the layout defaults.
     */
    private void updateStatusView() {
        loanStatusText.setText(loan.getStatShow());
        loanStatusText.setTextColor(getResources().getColor(Loan.getStatTextColor(loan.getStat())));
        if ("PREVIOUS_REPAYING".equals(loan.getStat())) {
            updateBankInfo();
            loanStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_pay_loan_advance), null);
            loanStatusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatService2.logViewClick(view);
                    loanHelper.showRepayBankInfo(loan);
                }
            });
        } else if ("ALREADY_PAYMENT".equals(loan.getStat()) || "CANCEL".equals(loan.getStat())) {
            statusContainer.setBackgroundColor(getResources().getColor(R.color.loan_detail_text_bg_gray));
            topDivider.setBackgroundColor(getResources().getColor(R.color.loan_detail_text_divider_gray));
        } else {
            if ("ALREADY_OVERDUE".equals(loan.getStat())) {
                updateBankInfo();
                statusContainer.setBackgroundColor(getResources().getColor(R.color.loan_detail_text_bg_orange));
                topDivider.setBackgroundColor(getResources().getColor(R.color.loan_detail_text_divider_yellow));
                loanStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_pay_loan_advance), null);
                loanStatusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        loanHelper.showRepayBankInfo(loan);
                    }
                });
            }
        }
        // This is checked after the status chain, so the pre-repayment flag can add the button,
        // account block and tap handler to any status. If the chain already set them, the listener
        // is replaced by an equivalent one and updateBankInfo simply runs again.
        if (loan.isShowPreRepaymentButton()) {
            repayAdvanceButton.setOnClickListener(this);
            repayAdvanceButton.setVisibility(View.VISIBLE);
            updateBankInfo();
            loanStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_pay_loan_advance), null);
            loanStatusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatService2.logViewClick(view);
                    loanHelper.showRepayBankInfo(loan);
                }
            });
        } else {
            repayAdvanceButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the early repay button, whose listener is set only when isShowPreRepaymentButton is
     * true, and the question icon, which is visible only when the loan is overdue.
     */
    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.btn_repay_advance:
                loanHelper.requestRepayAdvance(loan);
                break;

            case R.id.img_question:
                AppUtils.showOverdueTip(this,loan.getCredit_type(),loan);
                break;
        }
    }

    /**
     * An OK result for request code 100 is passed back as OK and this screen closes.
     * MyLoanListActivity started it with code 101 and reloads from page 1 when it gets OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Order matters: type 3 matches the first branch only when overdue, so a type 3 loan in any
     * other status falls to the fourth branch. The first branch sets only the guarantee text and
     * leaves the three account labels as in the layout; unknown codes hide the block.
     */
    private void updateBankInfo() {
        if (isCreditPayment() || (isBankTransferLoan() && "ALREADY_OVERDUE".equals(loan.getStat()))) {
            accountLayout.setVisibility(View.VISIBLE);
            ensurePaymentText.setText(getString(R.string.repay_bank_daikou_chezhibao));

        } else if(isContractLoan()){
            accountLayout.setVisibility(View.VISIBLE);
            ensurePaymentText.setText(getString(R.string.repay_bank_daikou_tuniu));
            bankAccountLabel.setText(getString(R.string.repayment_account_tuniu));
            bankNumLabel.setText(getString(R.string.repayment_card_tuniu));
            openBankText.setText(getString(R.string.open_bank_tuniu));

        } else if(isEnsureLoan()){
            accountLayout.setVisibility(View.VISIBLE);
            ensurePaymentText.setText(getString(R.string.repay_ensure_xindalu));
            bankAccountLabel.setText(getString(R.string.repay_bank_account_xindalu));
            bankNumLabel.setText(getString(R.string.repay_bank_num_xindalu));
            openBankText.setText(getString(R.string.repay_open_bank_xindalu));

        }else if(isBankTransferLoan()){
            accountLayout.setVisibility(View.VISIBLE);
            ensurePaymentText.setText(getString(R.string.repay_bank_dianrong));
            bankAccountLabel.setText(getString(R.string.repayment_account_dianrong));
            bankNumLabel.setText(getString(R.string.repayment_card_dianrong));
            openBankText.setText(getString(R.string.open_bank_dianrong));
        }else{
            accountLayout.setVisibility(View.GONE);
        }
    }

}
