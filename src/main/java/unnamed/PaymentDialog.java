/*
 * Shows a dialog where the user picks how much to pay on the transaction set by setTransaction,
 * and fetches the payment contract on request. showPayDialog derives a minimum and maximum amount
 * and wires minus and plus buttons that step the amount by 500 within them. On confirm it
 * validates the typed value before handing it to OnAmountConfirmedListener. The contract link
 * calls requestPaymentContract, which fetches a URL and opens it in WebActivity. setTransaction
 * must be called before showPayDialog, which reads the transaction at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.ToggleImageButton;

public class PaymentDialog extends BaseUserContext {


    public PaymentDialog(Context context, Activity activity) {
        super(context, activity);
    }

    private Transaction transaction;

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    /**
     * balanceToPay and premiumToPay are in the same hundredths as the transaction amounts and are
     * taken off both limits. balance is compared with whole units, and 0 or less means no cap.
     */
    public void showPayDialog(final int balanceToPay, final int premiumToPay,
                              final double balance,
                              final OnAmountConfirmedListener listener) {
        View payView = LayoutInflater.from(App.getApp()).inflate(
                R.layout.dialog_intput_pay_layout, null);

        ToggleImageButton toggleImageButton = (ToggleImageButton) payView
                .findViewById(R.id.toggle_car_contract);
        final TextView tvContractDes = (TextView) payView
                .findViewById(R.id.tv_pay_contract_des);
        CharSequence label = Html
                .fromHtml("我已同意<a href='/'>《车辆买卖事宜代理合同》</a>");
        tvContractDes.setText(label);
        tvContractDes.setMovementMethod(LinkMovementMethod.getInstance());

        tvContractDes.setVisibility(View.GONE);

        // The spanned text is passed to AppUtils.applySpans with a ContractLinkSpan, whose click
        // requests the contract for this order.
        CharSequence cs = tvContractDes.getText();
        if (cs instanceof Spannable) {
            Spannable spannableString = (Spannable) cs;
            tvContractDes.setText(AppUtils.applySpans(spannableString,
                    new ClickableSpan[]{new ContractLinkSpan()}));
        }

        final EditText amountInput = (EditText) payView.findViewById(R.id.et_pay_sum);
        final ImageView imgMinus = (ImageView) payView.findViewById(R.id.iv_minus_pay_amount);
        final ImageView imgAdd = (ImageView) payView.findViewById(R.id.iv_add_pay_amount);
        // Transaction amounts are integers in hundredths: a minimum of 500000 with 10000 covered
        // by balanceToPay and no premium gives (500000 - 10000) / 100 = 4900.0.
        final double minPayAmount = (this.transaction.getMinPayAmount() - balanceToPay - premiumToPay) / 100d;
        final double payAmount = (this.transaction.getToPayAmount() - balanceToPay - premiumToPay) / 100d;

        imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                double value;
                try {
                    value = Double.valueOf(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    value = 0;
                }
                // Unparseable text counts as 0. A value of 5000 with a 4900 minimum becomes 4900,
                // not 4500, since the result never drops below minPayAmount.
                value = Math.max(value - 500, minPayAmount);
                amountInput.setText(AppUtils.formatAmount(value, 2));
                Selection.setSelection(amountInput.getText(), amountInput.length());
            }
        });

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                double value;
                try {
                    value = Double.valueOf(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    value = 0;
                }
                // The upward step is capped at payAmount, so 9800 with a 10000 maximum gives
                // 10000, not 10300.
                value = Math.min(value + 500, payAmount);
                amountInput.setText(AppUtils.formatAmount(value, 2));
                Selection.setSelection(amountInput.getText(), amountInput.length());
            }
        });

        // The field starts at the full payable amount, with the cursor moved to the end so typing
        // appends.
        amountInput.setText(AppUtils.formatAmount(payAmount, 2));
        Selection.setSelection(amountInput.getText(), amountInput.length());

        // These messages print the doubles as Java renders them, e.g. 4900.0.
        final String payMessage = "待支付金额为" + payAmount + "元";
        final String message = "最低支付金额为" + minPayAmount + "元";

        AppDialog.showCustomTwoButtonDialog(activity, "选择支付金额", payView, R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, "确认付款", "取消", new AppDialog.ClickAction() {

            @Override
            public boolean shouldDismiss(View v) {
                double value;
                try {
                    value = Double.valueOf(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    value = 0;
                }
                if (value <= 0) {
                    ToastHelper.showToast("请输入支付金额", activity);
                    return false;
                }
                if (transaction.getPaidAmount() <= 0
                        && value < minPayAmount && !TextUtils.isEmpty(message)) {
                    ToastHelper.showToast(message, activity);
                    return false;
                }
                if (value > payAmount) {
                    ToastHelper.showToast(payMessage, activity);
                    return false;
                }
                if (balance > 0 && value > balance) {
                    ToastHelper.showToast("支付金额不能超过账户余额", activity);
                    return false;
                }
                if (null != listener) {
                    listener.onAmountConfirmed(value);
                }

                return true;
            }

            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(activity);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                AppUtils.hideKeyboard(activity);
            }

        }, null);
    }

    public interface OnAmountConfirmedListener {
        public void onAmountConfirmed(double value);
    }

    class ContractLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            requestPaymentContract();
        }

        /**
         * Link text is drawn in the app's link color and underlined, on top of the default span
         * styling.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.linkcolor));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Does nothing without a transaction. loadingDialog is shown on start and dismissed on both
     * success and failure. On result code 0 the returned URL gets "&orderId=" appended, so it is
     * expected to carry a query string already, and it opens in WebActivity with request code 300.
     * Other codes go to AppUtils.showResultError.
     */
    private void requestPaymentContract() {
        if (transaction == null)
            return;
        BuyerApi.getInstance().appStaticHtml(
                "",
                "paymentContract",
                transaction.getOrderId(),
                new ResponseCallback<Result<String>>() {

                    @Override
                    public void onSuccess(Result<String> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable error, int errorCode,
                                          String msg) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(error, errorCode, msg);
                    }

                    public void handleResult(Result<String> result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {

                            WebActivity.startForResult(activity, 300,
                                    result.getResultData() + "&orderId="
                                            + transaction.getOrderId(),
                                    "车辆买卖事宜代理合同");
                        } else {
                            AppUtils.showResultError(result, context);
                        }
                    }
                });
    }
}
