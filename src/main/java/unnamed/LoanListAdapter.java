/*
 * Renders Loan records as rows. bindItem fills the title and the amounts, then calls helpers in a
 * fixed order for labels, action buttons, status text and overdue styling, and finally picks the
 * layout by loanType and a label by product type. Clicks hand off to LoanContractHelper, to
 * ProtocolSignTipsActivity, or to requestSignProtocol, which fetches a contract address through
 * BuyerApi and opens WebActivity. The LoadingDialog built in the constructor is shown and
 * dismissed around that request. The static contractSigned flag is set by any sign click in any
 * instance.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.credit.model.Loan;
import com.aldalor.netauction.zhichedai.activity.ProtocolSignTipsActivity;

import java.util.List;

/**
 * 贷款列表Adapter
 */
public class LoanListAdapter extends BaseRecyclerAdapter<Loan> {

    /**
     * This is the same list handed to the base adapter, and bindItem reads rows from it by
     * position.
     */
    private List<Loan> loans;
	/**
	 * Holds dianTag. The value 1 shows the sum layout, the arrow and the top divider, and any
	 * other value shows the repayment time instead.
	 */
	private int loanType;
	/**
	 * 1-在线请求协议地址签署，2-跳转签署提示页
	 */
	private int signMode;
    /**
     * Because the flag is static, it is shared by every adapter instance and outlives each one.
     * This class only ever sets it to true.
     */
    public static boolean contractSigned;

    private Context context;
    private LoadingDialog loadingDialog;

    /**
     * The click handlers cast context to Activity, so it must be an Activity or those clicks throw
     * ClassCastException.
     */
    public LoanListAdapter(Context context, List<Loan> itemList, int dianTag, int length, int signMode) {
        super(context, itemList);
        this.context = context;
        loans = itemList;
        loanType = dianTag;
		this.signMode = signMode;

        // One dialog exists per adapter. requestSignProtocol shows it on start and dismisses it on
        // both success and error.
        loadingDialog = new LoadingDialog(context, R.style.CustomProgressDialog, null);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_listview_myloanlist, parent, false);
        return new LoanViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, final Loan loan) {
        // The cast relies on every holder coming from createItemViewHolder.
        LoanViewHolder loanHolder = (LoanViewHolder) holder;
        final Loan loanItem = loans.get(position);

        final String state = loanItem.getStat();
        final String stateShow = loanItem.getStatShow();

		loanHolder.titleText.setText(loanItem.getCartype());
		loanHolder.repayAmountText.setText(AppUtils.formatMoney(loanItem.getCharge()));
		loanHolder.loanAmountText.setText(AppUtils.formatMoney(loanItem.getApplyBal()));

		// Rows are recycled, so the tips line is hidden first. setupRepaymentButtons makes it
		// visible again only when a pre-repayment or contract button applies.
		loanHolder.loanTipsText.setVisibility(View.GONE);

		// The order matters. setupRepayLabels sets the button text, and setupRepaymentButtons may
		// then replace that text and the click listener with the signing ones.
		setupRepayLabels(loanHolder, loan);
		setupRepaymentButtons(loanHolder, loanItem);
		setupLoanStatusText(state, stateShow, loanHolder.loanStatusText, loan);
		setupOverdueState(loanHolder, loanItem);

		if(loanType == 1){
            loanHolder.payTimeLayout.setVisibility(View.GONE);
            loanHolder.paySumLayout.setVisibility(View.VISIBLE);
            // Only the first row hides its top divider, so no line appears above the list.
            if(position == 0){
                loanHolder.topDivider.setVisibility(View.GONE);
            } else {
                loanHolder.topDivider.setVisibility(View.VISIBLE);
            }
            loanHolder.arrowIcon.setVisibility(View.VISIBLE);
        }else{
            loanHolder.payTimeLayout.setVisibility(View.VISIBLE);
            loanHolder.paySumLayout.setVisibility(View.GONE);
			loanHolder.payTimeText.setText(loanItem.getRepaymentTime());
            loanHolder.arrowIcon.setVisibility(View.GONE);
        }

        // Product types 1 and 2 pick a label image. Other types show no label image.
        if(loanItem.getProductType() == 1) {
            loanHolder.loanTypeLabel.setImageResource(R.drawable.dianrong_current_label);
        } else if(loanItem.getProductType() == 2) {
            loanHolder.loanTypeLabel.setImageResource(R.drawable.dianrong_fix_period_lable);
        } else {
            loanHolder.loanTypeLabel.setImageDrawable(null);
        }
    }

    /**
     * A credit type of 1 selects the credit-payment wording.
     */
    private boolean isCreditLoan(Loan loan) {
        return loan.getCredit_type() == 1;
    }

    /**
     * Fills the three detail labels and the button from formatted string resources. The two
     * branches differ only in the time label (到期支付 or 还款) and the loan sum label (信用支付 or 贷款).
     */
    private void setupRepayLabels(LoanViewHolder loanHolder, Loan loan) {
		// 信用支付
		if(isCreditLoan(loan)) {
            loanHolder.repayTimeDetailText.setText(adapterContext.getString(R.string.repay_time_detail, "到期支付"));
            loanHolder.loanSumDetailText.setText(adapterContext.getString(R.string.loan_sum_label_detail, "信用支付"));
            loanHolder.repaySumDetailText.setText(adapterContext.getString(R.string.loan_sum_label_detail, "还款"));
			loanHolder.repayAdvanceButton.setText(adapterContext.getString(R.string.repay_advance, "还款"));
		} else {
			loanHolder.repayTimeDetailText.setText(adapterContext.getString(R.string.repay_time_detail, "还款"));
            loanHolder.loanSumDetailText.setText(adapterContext.getString(R.string.loan_sum_label_detail, "贷款"));
            loanHolder.repaySumDetailText.setText(adapterContext.getString(R.string.loan_sum_label_detail, "还款"));
            loanHolder.repayAdvanceButton.setText(adapterContext.getString(R.string.repay_advance, "还款"));
		}
	}

	private void setupRepaymentButtons(LoanViewHolder loanHolder, Loan loanItem) {
        final Loan loan = loanItem;
		// When this flag is false the button is hidden. The contract block below can still make it
		// visible again.
		if(loanItem.isShowPreRepaymentButton()) {
            loanHolder.loanTipsText.setVisibility(View.VISIBLE);
            String tipposition = "* ";
			//最短用款天数
			String minLoanDuration = loan.getMinLoanDuration();
			// A null or empty value falls back to "3", which gives the tip "* 最短用款3天".
			if(TextUtils.isEmpty(minLoanDuration)) {
				minLoanDuration = "3";
			}
			String tips = String.format(tipposition + "最短用款%s天", minLoanDuration);

			SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
            // The red span covers index 0 to 1, which colors only the leading asterisk.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            loanHolder.loanTipsText.setText(spannableString);
            loanHolder.repayAdvanceButton.setVisibility(View.VISIBLE);
            loanHolder.repayAdvanceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    StatService2.logViewClick(v);
                    // A new helper is built per click. It receives the loan captured for this row,
                    // not a position, so the click still refers to the right loan after the list
                    // scrolls.
                    LoanContractHelper helper = new LoanContractHelper(context, (Activity) context);
					helper.requestRepayAdvance(loan);
				}
			});
		} else {
            loanHolder.repayAdvanceButton.setVisibility(View.GONE);
		}

		//是否需要“立即签署”按钮
		if(loanItem.isShowContractButton()) {
            // When both flags are true this block runs second. Its tip, its button text and its
            // listener then overwrite the pre-repayment ones, so the row offers signing only.
            String tipposition = "* ";
            SpannableStringBuilder spannableString = new SpannableStringBuilder(tipposition + "请及时签署借款合同");
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            loanHolder.loanTipsText.setVisibility(View.VISIBLE);
            loanHolder.loanTipsText.setText(spannableString);
            loanHolder.repayAdvanceButton.setVisibility(View.VISIBLE);
            loanHolder.repayAdvanceButton.setText("立即签署");
            loanHolder.repayAdvanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    contractSigned = true;
					// Mode 1 fetches the contract address online and mode 2 opens the tips page.
					// Any other mode only sets contractSigned.
					if(signMode == 1) {
						requestSignProtocol(loan.getLoanId());
					} else if(signMode == 2) {
						ProtocolSignTipsActivity.start((Activity)context, loan.getLoanId());
					}
				}
			});
		}
	}

    /**
     * A row in the ALREADY_OVERDUE state shows a clickable question icon and a red repay amount.
     * Every other row gets the default color back and a hidden icon, which undoes any earlier
     * overdue styling on a recycled row.
     */
    private void setupOverdueState(LoanViewHolder loanHolder, Loan loanItem) {
        final Loan loan = loanItem;
        if ("ALREADY_OVERDUE".equals(loanItem.getStat())) {
            loanHolder.questionIcon.setVisibility(View.VISIBLE);
            loanHolder.questionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    AppUtils.showCreditInfo(context, loan.getCredit_type(), loan);
                }
            });
            loanHolder.repayAmountText.setTextColor(context.getResources().getColor(R.color.pure_red));
        } else {
            loanHolder.repayAmountText.setTextColor(context.getResources().getColor(R.color.loan_list_text_repay_amount));
            loanHolder.questionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * With a null state it logs a warning and returns before touching the view. Otherwise it sets
     * the text, uses the state to pick the color, and attaches a repay-info click for three
     * states.
     */
    public void setupLoanStatusText(String state, String stateShow, TextView loanStatusText, final Loan loan) {
        if (state == null) {
            Logger.warn("LoanAdapter", "setupLoanStatusText state is null");
            return;
        }
        // A null or empty stateShow clears the text rather than leaving the recycled row's earlier
        // text.
        if (!TextUtils.isEmpty(stateShow)) {
            loanStatusText.setText(stateShow);
        } else {
            loanStatusText.setText("");
        }
        // Loan.getStatTextColor maps the state string to a color resource id, which is then
        // resolved here.
        loanStatusText.setTextColor(context.getResources().getColor(Loan.getStatTextColor(state)));
        // PREVIOUS_REPAYING, ALREADY_OVERDUE and ALREADY_LOAN get a trailing icon and a click that
        // opens repayment bank info. All other states get both removed below.
        if ("PREVIOUS_REPAYING".equals(state) || "ALREADY_OVERDUE".equals(state)
                || "ALREADY_LOAN".equals(state)) {
            loanStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_pay_loan_advance), null);
            loanStatusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
					LoanContractHelper helper = new LoanContractHelper(context, (Activity) context);
					helper.showRepayBankInfo(loan);
				}
			});
        } else {
            loanStatusText.setCompoundDrawables(null, null, null, null);
            loanStatusText.setOnClickListener(null);
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does no further view lookups.
     */
    class LoanViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView payTimeText;
        TextView loanAmountText;

        TextView repayAmountText;
        TextView repayTimeDetailText;
        TextView loanSumDetailText;

        TextView repaySumDetailText;
        ImageView questionIcon;
        ImageView arrowIcon;

        View payTimeLayout;
        View paySumLayout;
        ImageView loanTypeLabel;
        Button repayAdvanceButton;
        TextView loanStatusText;
        TextView loanTipsText;
        View topDivider;

        LoanViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.text_title);
            payTimeText = (TextView) view.findViewById(R.id.text_pay_time);
            repayAmountText = (TextView) view.findViewById(R.id.tv_repay_amount);
            loanAmountText = (TextView) view.findViewById(R.id.text_loan);
            repayTimeDetailText = (TextView) view.findViewById(R.id.tv_repay_time_detail);
            loanSumDetailText = (TextView) view.findViewById(R.id.tv_loan_sum_detail);
            repaySumDetailText = (TextView) view.findViewById(R.id.tv_repay_sum_detail);

            questionIcon = (ImageView) view.findViewById(R.id.img_question);
            arrowIcon = (ImageView) view.findViewById(R.id.arraw);
            loanTypeLabel = (ImageView) view.findViewById(R.id.loan_type_label);
            payTimeLayout = view.findViewById(R.id.pay_time_layout);
            paySumLayout = view.findViewById(R.id.pay_sum_layout);
            repayAdvanceButton = (Button) view.findViewById(R.id.btn_repay_advance);
            loanStatusText = (TextView) view.findViewById(R.id.tv_loan_status);
            topDivider = view.findViewById(R.id.top_divider);
            loanTipsText = (TextView) view.findViewById(R.id.tv_loan_tips);
        }
    }

	/**
	 * 请求电子协议，并跳转到WebActivity
	 */
	private void requestSignProtocol(String loanId) {
		// The callback shows the dialog on start. On success it passes the body, cast to Result,
		// to handleResult. On error it dismisses the dialog and reports through ErrorHandler.
		BuyerApi.getInstance().getContractUrlByLoanApplyId(getClass().getSimpleName(), loanId,
				new ResponseCallback() {
					@Override
					public void onStart() {
                        loadingDialog.show();
					}

					@Override
					public void onSuccess(Object body) {
						handleResult((Result) body);
					}

					@Override
					public void onError(Throwable error, int errorCode, String message) {
                        DialogUtils.dismissSafely(loadingDialog);
						ErrorHandler.showError(error, errorCode, message);
					}

					 // This is not an interface override and is reached only from onSuccess. The
					 // dialog is dismissed first, so it closes whatever the result code is.
					 public void handleResult(Result result) {
                        DialogUtils.dismissSafely(loadingDialog);
						// Only result code 0 opens WebActivity, using the string form of
						// resultData and the title 签署协议. Any other code just closes the dialog.
						if(result.getResultCode() == 0) {
							WebActivity.startWithTitle(context, result.getResultData().toString(), "签署协议");
						}
					}
				});
	}


}
