/*
 * Loads the loan summary into MyLoanActivity. It shows progress when the request starts. On a
 * valid result it fills three money fields through AppUtils.formatMoney, shows the content and
 * starts the ring animation. An invalid result or a network failure shows the error page.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.MyLoan;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.finance.individual.MyLoanActivity;

/**
 * 贷款概况的结果：填入总额度、已用额度和待还金额，圆环从 0 转到可用额度占总额度的比例。
 */
public class LoanSummaryCallback extends RequestCallback<Result<MyLoan>> {

    private final MyLoanActivity activity;

    public LoanSummaryCallback(MyLoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        MyLoanActivity.getProgressLayout(activity).showProgress();
    }

    @Override
    protected void onSuccess(Result<MyLoan> result) {
        // A result with null data counts as a failure as well, since every field below reads from
        // it.
        if (result == null || result.getResultCode() != 0 || result.getResultData() == null) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            MyLoanActivity.getProgressLayout(activity).showDefaultError(true);
            return;
        }
        MyLoan loan = result.getResultData();
        MyLoanActivity.getLoanTotalText(activity).setText(AppUtils.formatMoney(loan.getAllQuota()));
        MyLoanActivity.getLoanSpendText(activity).setText(AppUtils.formatMoney(loan.getTotalSpending()));
        MyLoanActivity.getPaymentAmountText(activity).setText(AppUtils.formatMoney(loan.getPaymentAmt()));
        MyLoanActivity.getProgressLayout(activity).showContent();
        // Both values are cast to int, which drops the fractions. For example, an available
        // balance of 12345.67 out of a quota of 50000 animates as 12345 of 50000.
        MyLoanActivity.getCircleProgressView(activity).startAnimation((int) loan.getAvailableBal(), (int) loan.getAllQuota());
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // Unlike the failure branch in onSuccess, this shows no toast.
        MyLoanActivity.getProgressLayout(activity).showDefaultError(true);
    }
}
