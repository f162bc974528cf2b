/*
 * Runs the early-repayment flow for a loan. requestRepayAdvance asks the server whether the loan
 * can be prepaid, then either opens RepayAdvanceActivity or shows a tip dialog.
 * confirmRepayAdvance submits the prepay amount and, on success, sets RESULT_OK and finishes the
 * host activity. Both network calls share the inherited loadingDialog, which is shown in onStart
 * and dismissed on success and on failure. showRepayBankInfo builds a separate dialog whose text
 * and bank rows depend on the loan's credit type, and for type 3 on its status.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.credit.activity.RepayAdvanceActivity;
import com.aldalor.netauction.credit.model.Loan;
import com.aldalor.netauction.credit.model.RepayAdvanceInfo;

public class LoanContractHelper extends BaseUserContext{
	public LoanContractHelper(Context context, Activity activity) {
		super(context, activity);
	}

	/**
	 * 提前结清 (提前还款申请)
	 */
	public void requestRepayAdvance(final Loan loan){
		// The context's class name is passed as the first argument of the request, ahead of the
		// loan id.
		BuyerApi.getInstance().checkPrepayment(context.getClass().getName(),loan.getLoanId(),new RequestCallback<Result<RepayAdvanceInfo>>() {
			@Override
			public void onStart() {
				loadingDialog.show();
			}

			@Override
			public void onSuccess(Result<RepayAdvanceInfo> result) {
				// Dismissing before branching means no result code can leave the spinner on
				// screen.
				loadingDialog.dismiss();
				if(result.getResultCode() == 0){
					// Code 0 opens the repayment screen with request code 100, passing the
					// server's prepay info, the credit type and the loan id.
					RepayAdvanceActivity.start(activity, 100, result.getResultData(), loan.getCredit_type(), loan.getLoanId());
				}else if(result.getResultCode() == -100001){	//不可提前结清提示
					// Passing an empty message makes showRepayTipDialog fall back to its built-in
					// text for the loan's credit type.
					showRepayTipDialog("", loan);
				}else{
					// Any other code shows the server's message, and if that message is empty the
					// same built-in fallback applies.
					showRepayTipDialog(result.getResultMessage(),loan);
				}
			}

			@Override
			public void onFailure(Throwable error, int errno, String errmsg) {
				loadingDialog.dismiss();
				ErrorHandler.showError(error,errno,errmsg);
			}
		});
	}

	/**
	 * 提前结清不可操作
	 */
	public void showRepayTipDialog(String msg, Loan loan){
		TextView textView = AppDialog.createContentTextView(context,10,0, 10, 10);
		// TextUtils.isEmpty treats null and "" alike, so a missing server message also gets a
		// default.
		if (TextUtils.isEmpty(msg)) {	//接口没有返回提示话语
			if(isCreditTypeOne(loan)){
				msg = "提前还款发起只允许在信用支付确认后的<font color=#0066cc>第二天到应付日的前三天（含）之间的工作日的凌晨00:00:00到下午的16:00:00发起</font>（比如：信用支付是9月1日确认的，9月10日到期支付，则您可以发起提前还款的时间为9月2日~9月7日间的工作日的凌晨00:00:00到下午的16:00:00）";
			}else if(isCreditTypeTwo(loan)){
				msg = "提前还款发起只允许在贷款发放后的第三天到贷款到期日的前一天（含）之间的工作日的凌晨00:00:00到下午的16:00:00发起";
			}else{
				// Any credit type other than 1 or 2, including 3 and 4, gets this default.
				msg = "提前还款发起只允许在贷款发放后的<font color=#0066cc>第二天到贷款到期日的前三天（含）之间的工作日的凌晨00:00:00到下午的14:30:00发起</font>（比如：贷款是9月1日发放的，9月10日到期，则您可以发起提前还款的时间为9月2日~9月7日间的工作日的凌晨00:00:00到下午的14:30:00发起）";
			}
		}
		// Html.fromHtml turns the font tags in the defaults into coloured text, and server
		// messages are parsed as HTML too.
		textView.setText(Html.fromHtml(msg));
		AppDialog.showViewDialog(context, false, "温馨提示", textView, "我知道了", null);
	}

	private boolean isCreditTypeOne(Loan myLoan){
		return myLoan.getCredit_type() == 1;
	}

	private boolean isCreditTypeTwo(Loan myLoan){
		return myLoan.getCredit_type() == 2;
	}

	private boolean isCreditTypeThree(Loan myLoan){
		return myLoan.getCredit_type() == 3;
	}

	private boolean isCreditTypeFour(Loan myLoan){
		return myLoan.getCredit_type() == 4;
	}

	/**
	 * 结清弹窗
	 */
	public void showRepayBankInfo(Loan loan){
		View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_loan_advance,null);
		// 确认还款提示
		TextView tvEnsurePayment = (TextView) dlgView.findViewById(R.id.tv_ensure_payment);
		// This default text is kept only when the credit type is none of 1 to 4, and in that case
		// the info box stays hidden.
		String enSurePayment = context.getString(R.string.repay_bank_daikou);

		//还款信息框
		View llRepayInfo = dlgView.findViewById(R.id.ll_repay_info);
		// The box starts hidden, and each recognised credit type below makes it visible.
		llRepayInfo.setVisibility(View.GONE);

		TextView tvRepayAccount = (TextView) dlgView.findViewById(R.id.tv_bank_account_label);
		TextView tvRepayAccountNum = (TextView) dlgView.findViewById(R.id.tv_bank_num_label);
		TextView tvRepayOpenBank = (TextView) dlgView.findViewById(R.id.tv_open_bank);


		// Type 1 shows the box but leaves the three labels as the layout defines them.
		if(isCreditTypeOne(loan)){
			enSurePayment = context.getString(R.string.repay_bank_daikou_chezhibao);
			llRepayInfo.setVisibility(View.VISIBLE);
		} else if(isCreditTypeTwo(loan)) {
			enSurePayment = context.getString(R.string.repay_bank_tuniu);
			llRepayInfo.setVisibility(View.VISIBLE);
			tvRepayAccount.setText(context.getString(R.string.repayment_account_tuniu));
			tvRepayAccountNum.setText(context.getString(R.string.repayment_card_tuniu));
			tvRepayOpenBank.setText(context.getString(R.string.open_bank_tuniu));
		}else if (isCreditTypeThree(loan)){
			// Calling equals on the constant means a null status does not throw; it takes the
			// normal-loan branch.
			if("ALREADY_OVERDUE".equals(loan.getStat())){
				//已逾期的贷款---代偿
				enSurePayment = context.getString(R.string.repay_bank_daikou_chezhibao);
				llRepayInfo.setVisibility(View.VISIBLE);
			}else{
				//正常的贷款
				enSurePayment = context.getString(R.string.repay_bank_dianrong);
				llRepayInfo.setVisibility(View.VISIBLE);
				tvRepayAccount.setText(context.getString(R.string.repayment_account_dianrong));
				tvRepayAccountNum.setText(context.getString(R.string.repayment_card_dianrong));
				tvRepayOpenBank.setText(context.getString(R.string.open_bank_dianrong));
			}
		}else if(isCreditTypeFour(loan)){
			enSurePayment = context.getString(R.string.repay_ensure_xindalu);
			llRepayInfo.setVisibility(View.VISIBLE);
			tvRepayAccount.setText(context.getString(R.string.repay_bank_account_xindalu));
			tvRepayAccountNum.setText(context.getString(R.string.repay_bank_num_xindalu));
			tvRepayOpenBank.setText(context.getString(R.string.repay_open_bank_xindalu));

		}
		// The chosen string is parsed as HTML, so markup in the string resources is rendered.
		tvEnsurePayment.setText(Html.fromHtml(enSurePayment));
			AppDialog.showViewDialog(context, false, "温馨提示", dlgView, "我知道了", null);
	}

	/**
	 * 确定提前还款
	 */
	public void confirmRepayAdvance(RepayAdvanceInfo prepayInfo, final String loanId) {

		BuyerApi.getInstance().submitPrepayment(context.getClass().getName(),loanId,prepayInfo.getPrepayAmount(),new RequestCallback<Result>() {
			@Override
			public void onStart() {
				loadingDialog.show();
			}

			@Override
			public void onFailure(Throwable error, int errno, String errmsg) {
				loadingDialog.dismiss();
				ErrorHandler.showError(error,errno,errmsg);
			}

			@Override
			public void onSuccess(Result result) {
				loadingDialog.dismiss();
				if(result.getResultCode() == 0){
					ToastHelper.showToast("确认提前还款成功", context);
					// setResult must come before finish so the opening activity receives
					// RESULT_OK.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}else{
					// On a non-zero code the activity stays open and the error is shown through
					// AppUtils.
					AppUtils.showResultError(result, context);
				}
			}
		});

	}
}
