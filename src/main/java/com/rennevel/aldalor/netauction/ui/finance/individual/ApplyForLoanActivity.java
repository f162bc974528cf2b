/*
 * Collects a loan amount for an auction purchase, keeps the fee and first payment on screen in
 * step with it, and submits the loan application. The prices, fee, maximum loan, transaction and
 * quota arrive as intent extras. The amount field, period chooser and contract checkbox each get a
 * helper listener that is handed this activity, and public fields plus static bridge methods such
 * as recalculateFeeFor let outside classes reach its state and private methods. A valid amount and
 * a ticked contract enable submit, which validates again and sends the request through
 * LoanRepository with an ApplyLoanCallback. The result either swaps the form for a success panel
 * that offers to pay the first payment, or opens a rejection dialog.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.DealQuota;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.bean.Transaction;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.ui.pay.PayMethodActivity;
import com.rennevel.aldalor.netauction.weight.CustomDialog;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.rennevel.aldalor.netauction.weight.ProgressDay;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import unnamed.AgreeCheckListener;
import unnamed.ApplyLoanCallback;
import unnamed.LoanPeriodListener;
import unnamed.LoanRepository;
import unnamed.LoanSumWatcher;
import unnamed.RejectNegativeListener;
import unnamed.RejectPositiveListener;
import unnamed.AppSettings;

public class ApplyForLoanActivity extends BaseActionBarActivity implements View.OnClickListener
{

    View applyLayout;
    View applySuccessLayout;
    //贷款金额
    public EditText loanSumEdit;
    //贷款期限
    ProgressDay loanPeriodChooser;
    //同意合同
    public CheckBox agreeContractCheck;
    //提交按钮
    Button confirmButton;
    //支付按钮
    Button payButton;
    //申请贷款结果的图片
    ImageView resultIcon;
    //申请贷款结果的文字
    TextView resultText;

    TextView bidPriceView;
    TextView firstPaymentView;//首付款
    TextView feeView;

    public ImageView clearLoanSumIcon;

    public LoadingDialog loadingDialog;

    /**
     * Starts true and is public. showApplyResult and the pay button both branch on it, so anything
     * that changes it must do so before handleApplyResult runs.
     */
    public boolean applySuccess = true;//判断申请成功还是失败
    /**
     * The result text opens the loan site on click only when this is true and the text also
     * contains that site address.
     */
    boolean showResultLink = false;//申请失败页面显示的文字是否有链接

    /**
     * recalculateFee updates fee and loanAmount. maxLoanAmount keeps its intent value and caps
     * validation.
     */
    int fee,//金额手续费
            maxLoanAmount,//最高可贷额度
            loanAmount,//贷款金额
            availableBalance;//可用余额
    /**
     * 贷款期限（天）
     */
    public int loanPeriodDays = 30;
    /**
     * 贷款期限单位
     */
    String loanPeriodUnit = "DAY";
    public int bidPrice;//成交价
    int firstPayment;//首付款

    Transaction transaction;
    DealQuota dealQuota;

    String loanSumHint;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_loan_old);
        setTitleBar("申请贷款", 0, "", 0);

        loadIntentExtras();

        initViews();
    }

    private void loadIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            bidPrice = intent.getIntExtra("buyer_bid_price", 0);
            firstPayment = intent.getIntExtra("buyer_first_payment", 0);
            fee = intent.getIntExtra("fee", 0);
            // The loan amount starts at the maximum, so a submit with no recalculation sends the
            // full allowed sum.
            maxLoanAmount = loanAmount = intent.getIntExtra("loan", 0);
            availableBalance = intent.getIntExtra("available_bal", 0);
            // If these extras are missing, the fields stay null and submitLoanApplication logs and
            // returns without sending.
            transaction = (Transaction)intent.getSerializableExtra("transaction");
            dealQuota = (DealQuota)intent.getSerializableExtra("deal_quota");
        }
    }

    private void initViews()
    {
        findViewById(R.id.ic_question).setOnClickListener(this);
        TextView loanContractView = (TextView)findViewById(R.id.loan_contract);
        // Wraps the layout's own label text in underline tags so it reads as a link; a click on it
        // opens the contract screen.
        loanContractView.setText(Html.fromHtml("<u>" + loanContractView.getText().toString() + "</u>"));
        loanContractView.setOnClickListener(this);

        agreeContractCheck = (CheckBox)findViewById(R.id.agree_loan_contract);
        agreeContractCheck.setOnCheckedChangeListener(new AgreeCheckListener(this));
        confirmButton = (Button)findViewById(R.id.confirm_apply_loan);
        confirmButton.setOnClickListener(this);
        // setSubmitEnabled is the only place in this class that enables the button, and only once
        // the amount is valid and the contract is agreed.
        confirmButton.setEnabled(false);
        applyLayout = findViewById(R.id.apply_layout);
        applySuccessLayout = findViewById(R.id.apply_loan_success_layout);
        payButton = (Button)findViewById(R.id.btn_apply_loan);
        payButton.setOnClickListener(this);
        resultIcon = (ImageView)findViewById(R.id.iv_apply_loan);
        resultText = (TextView)findViewById(R.id.tv_apply_loan_result);

        bidPriceView = (TextView)findViewById(R.id.bid_price);
        firstPaymentView = (TextView)findViewById(R.id.first_payment);
        feeView = (TextView)findViewById(R.id.fee);

        bidPriceView.setText(formatMoney(bidPrice));
        firstPaymentView.setText(formatMoney(firstPayment));
        feeView.setText(getString(R.string.apply_loan_fee_info, formatMoney(fee)));

        clearLoanSumIcon = (ImageView)findViewById(R.id.mClearLoanSumIV);
        clearLoanSumIcon.setOnClickListener(this);
        initLoanSumInput();
        initLoanPeriodChooser();

        initLoadingDialog();
    }

    private void initLoadingDialog()
    {
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        loadingDialog.setMessage("申请贷款中");
    }

    private void initLoanSumInput()
    {
        loanSumEdit = (EditText)findViewById(R.id.loan_sum);
        // For example, a maximum of 123456 gives a hint ending in 12.3万元. validateLoanSum reuses
        // this text as its over-limit error.
        loanSumHint = "最高可贷" + formatLoanAmount(maxLoanAmount);
        loanSumEdit.setHint(loanSumHint);
        loanSumEdit.addTextChangedListener(new LoanSumWatcher(this));
    }

    private void initLoanPeriodChooser()
    {
        loanPeriodChooser = (ProgressDay)findViewById(R.id.mLoanPeroidChooser);
        // Position 2 is set before the listener is attached, so this initial selection never
        // reaches LoanPeriodListener.
        loanPeriodChooser.setProgress(2);

        loanPeriodChooser.setOnCheckedChangeListener(new LoanPeriodListener(this));
    }

    /**
     * 根据同意协议和贷款额度来设置提交按钮状态
     */
    public void setSubmitEnabled(boolean validLoanSum, boolean contractAgreed)
    {
        // Both conditions must hold. Losing either one disables the button again and greys its
        // text.
        if (contractAgreed && validLoanSum)
        {
            confirmButton.setTextColor(getResources().getColor(android.R.color.white));
            confirmButton.setEnabled(true);
        }
        else
        {
            confirmButton.setTextColor(getResources().getColor(R.color.text_load_contract_uncheck));
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTrace.onClickEvent(view);
        Intent intent;
        switch (view.getId())
        {
            case R.id.loan_contract:
                intent = new Intent(this, LoanContractActivity.class);
                // Request code 100 is matched in onActivityResult, which ticks the agreement box
                // when the contract screen returns RESULT_OK.
                startActivityForResult(intent, 100);
                break;
            case R.id.confirm_apply_loan:
            {
                // The button is already disabled without agreement, but the check is repeated here
                // before submitting.
                if (agreeContractCheck.isChecked())
                {
                    submitLoanApplication();
                }
                break;
            }
            case R.id.ic_question:

                TextView tv = new TextView(this);
                tv.setText("仅需在首付款时支付一次性手续费（即利息），无需任何其他费用。");
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setTextColor(getResources().getColor(android.R.color.black));
                // dpToPx for 1 gives pixels per dp, so the padding below comes out as 20dp on each
                // side.
                int density = AppSettings.dpToPx(getResources(), 1);
                tv.setPadding(20 * density, 20 * density, 20 * density, 20 * density);

                final CustomDialog.Builder dialog = new CustomDialog.Builder(this);
                dialog.buildCustomView(tv).show();
                break;
            case R.id.tv_apply_loan_result:
                if (showResultLink && !TextUtils.isEmpty(resultText.getText()) && resultText.getText().toString().contains("http://loan.example"))
                {
                    Uri uri = Uri.parse("http://loan.example");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
                break;
            case R.id.btn_apply_loan:
                // Payment of the first payment is offered only after a successful application;
                // otherwise the click does nothing.
                if (applySuccess)
                {
                    openPayMethod(firstPayment);
                }
                break;
            case R.id.mClearLoanSumIV:
                // Clearing the field notifies the attached LoanSumWatcher like any other edit.
                loanSumEdit.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Static bridge that lets classes outside this one reach the private showApplyResult.
     */
    public static void handleApplyResult(ApplyForLoanActivity applyForLoanActivity, Result result)
    {
        applyForLoanActivity.showApplyResult(result);
    }

    /**
     * 申请贷款结果
     * 申请贷款结果在同一个页面上显示
     */
    private void showApplyResult(Result<String> result)
    {
        // Success is read from applySuccess, not from result; result only supplies the rejection
        // reason.
        if (applySuccess)
        {
            payButton.setText("支付首付款");
            resultIcon.setBackgroundResource(R.drawable.apply_loan_success);
            String format = "申请贷款成功！请在<font color=blue>72小时内</font>在线支付<br>首付款或去附近门店支付。";
            resultText.setText(Html.fromHtml(format));
            applyLayout.setVisibility(View.GONE);
            applySuccessLayout.setVisibility(View.VISIBLE);
            // RESULT_OK tells the screen that started this one that the application went through.
            setResult(RESULT_OK);
        }
        else
        {
            showLoanRejectDialog(result.getResultMessage());
        }
    }

    /**
     * 申请贷款
     */
    private void submitLoanApplication()
    {
        // Both extras are needed for the request fields, so without either one nothing is sent.
        if (transaction == null || dealQuota == null)
        {
            Log.e("ApplyForLoanActivity", "applyCredit mTransaction=null!!!");
            return;
        }

        boolean validLoanSum = validateLoanSum();
        if (validLoanSum)
        {

            // Timestamp in the device's default time zone, formatted as year-month-day
            // hours:minutes:seconds.
            String loanDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            // Four decimal places, so a charge rate of 0.12 is sent as 0.1200.
            DecimalFormat df = new DecimalFormat("0.0000");

            if (!loadingDialog.isShowing())
            {
                // Sends loanAmount as last set by recalculateFee (or the maximum), the first
                // payment as text such as 70300.00, the period with its unit, and the fee. Nothing
                // is sent while the loading dialog is showing. The reply goes to
                // ApplyLoanCallback, which holds this activity.
                LoanRepository.getInstance().applyLoan(transaction.getOrderid(), AppSettings.getUser(this).getBuyerId(), transaction.getAuctioncarid(), bidPrice, transaction.getCarid(), loanAmount, firstPayment + ".00", loanDate, String.valueOf(loanPeriodDays)
                        , loanPeriodUnit,
                        fee, String.valueOf(df.format(dealQuota.getChargeRate())), "DAY_SELF_RETURNING", "test"
                        , "test"
                        , "test"
                        , "test"
                        , "test"
                        , "WIRELESS_DEVICE",
                        "SUBMIT_ORDER", new ApplyLoanCallback(this));
            }
        }
    }

    /**
     * Static bridge so outside classes can trigger the private fee recalculation for a typed
     * amount.
     */
    public static void recalculateFeeFor(ApplyForLoanActivity applyForLoanActivity, int loanAmount)
    {
        applyForLoanActivity.recalculateFee(loanAmount);
    }

    /**
     * 重新计算金额手续费
     * <p/>
     * 手续费计算公式是：贷款金额×费率×期限（天）/360
     */
    private void recalculateFee(int loanAmount)
    {
        // A zero or negative amount, such as the 0 parseLoanSum returns for empty or bad input,
        // leaves the previous amount, fee and first payment unchanged.
        if (loanAmount > 0)
        {
            // the typed amount is the one applied for (the fee and first payment are its)
            this.loanAmount = loanAmount;
            // For example, 30000 at rate 0.12 over 30 days gives 30000 × 0.12 × 30 / 360 = 300.
            // The int cast drops any fraction.
            fee = (int)(loanAmount * dealQuota.getChargeRate() * loanPeriodDays / 360.0);
            // The buyer pays up front the part the loan does not cover, plus the fee: bid 100000,
            // loan 30000 and fee 300 give 70300.
            firstPayment = bidPrice - loanAmount + fee;

            firstPaymentView.setText(formatMoney(firstPayment));
            feeView.setText(getString(R.string.apply_loan_fee_info, formatMoney(fee)));
        }
    }

    /**
     * Returns 0 for empty or unparsable text, with a toast only when showToast is true.
     */
    public static int getLoanSumFrom(ApplyForLoanActivity applyForLoanActivity, boolean showToast)
    {
        return applyForLoanActivity.parseLoanSum(showToast);
    }

    private int parseLoanSum(boolean showToast)
    {
        int loanSum = 0;
        String loanSumText = this.loanSumEdit.getText().toString();
        if (!TextUtils.isEmpty(loanSumText))
        {
            try
            {
                // Text outside the int range also throws NumberFormatException, so it too yields
                // 0.
                loanSum = Integer.valueOf(loanSumText);
            }
            catch (NumberFormatException e)
            {
                if (showToast)
                    Toast.makeText(this, "贷款金额格式有误，请检查！", Toast.LENGTH_LONG).show();
            }
        }
        return loanSum;
    }

    private String formatMoney(int money)
    {
        // For example, 1234567 becomes 1,234,567.00元, using the default locale's grouping
        // separator. The .00 is appended, not formatted.
        String pattern = "###,###,###";
        DecimalFormat df = new DecimalFormat(pattern);
        return new StringBuilder(df.format(money)).append(".00元").toString();
    }

    private String formatLoanAmount(int loanAmountCny)
    {
        int WAN = 10000;
        int QIAN = 1000;
        // For example, 123456 gives wan 12 and qian 3, so 12.3万元. Hundreds and below are dropped,
        // not rounded.
        int wan = loanAmountCny / WAN;
        int qian = loanAmountCny % WAN / QIAN;
        return new StringBuilder(String.valueOf(wan)).append(".").append(qian).append("万元").toString();
    }

    /**
     * 贷款申请拒绝的窗口提醒
     */
    private void showLoanRejectDialog(String reason)
    {
        // The server's reason is inserted into the HTML as given and shown in red.
        String msg = "因为您的<font color=red>"
                + reason
                + "</font> 问题，此次贷款无法继续进行，如有疑问请拨打：</br>"
                + "<font color=blue>400-000-0000</font>";
        String positiveText = "全额支付";
        String negativeText = "返回个人中心";
        // Both buttons get listener objects that hold this activity; what each button does is
        // defined in those classes.
        AppSettings.showDialog("提示", msg,
                positiveText, negativeText, new RejectPositiveListener(this), new RejectNegativeListener(this), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 100:
                if (resultCode == RESULT_OK)
                {
                    // setChecked fires the agreement listener when the state changes, so the
                    // submit button updates just as it does for a manual tick.
                    agreeContractCheck.setChecked(true);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void openPayMethodFor(ApplyForLoanActivity applyForLoanActivity, int firstPayment)
    {
        applyForLoanActivity.openPayMethod(firstPayment);
    }

    private void openPayMethod(int firstPayment)
    {
        // Does nothing when no transaction came with the intent.
        if (transaction != null)
        {
            PayMethodActivity.launch(ApplyForLoanActivity.this, transaction.getCarid(), transaction.getCartype(), firstPayment);
        }
    }

    private boolean validateLoanSum()
    {
        String errorMsg;
        if (TextUtils.isEmpty(loanSumEdit.getText()))
        {
            errorMsg = "请输入贷款金额";
            AppSettings.showToast(errorMsg, this);
            return false;
        }
        String amt = loanSumEdit.getText().toString();
        try
        {
            int loanAmt = Integer.valueOf(amt);
            // Only multiples of 1000 pass: 25000 is accepted, 25500 is rejected.
            if (loanAmt % 1000 != 0)
            {
                errorMsg = "贷款金额必须是1000的整数倍";
                AppSettings.showToast(errorMsg, this);
                return false;
            }
            // Above the intent's maximum, the hint text itself is shown as the error.
            if (loanAmt > maxLoanAmount)
            {
                errorMsg = loanSumHint;
                AppSettings.showToast(errorMsg, this);
                return false;
            }
            return true;
        }
        catch (NumberFormatException e)
        {
            // Both non-digit text and numbers beyond the int range end up here.
            e.printStackTrace();
            errorMsg = "贷款金额只能输入数字";
            AppSettings.showToast(errorMsg, this);
            return false;
        }

    }
}
