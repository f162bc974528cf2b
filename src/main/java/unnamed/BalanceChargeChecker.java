/*
 * Fetches the user's margin charge info. Depending on its userStatus, it either opens the charge
 * page or explains in a dialog why charging cannot happen yet. checkBalance only forwards to
 * requestChargeInfo. That callback shows the given LoadingDialog on start, and dismisses it on
 * error and before handling any result. requestCode is passed on to ChargeBalanceActivity and also
 * picks the dialog wording: 10000 gets messages with a tappable hotline link that opens the
 * dialer.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rennevel.aldalor.R;
import com.aldalor.netauction.account.mycenter.activity.ChargeBalanceActivity;
import com.aldalor.netauction.account.mycenter.model.BalanceChargeInfo;
import com.aldalor.netauction.account.register.RegisterCompleteActivity;
import com.aldalor.netauction.core.model.Result;

/**
 * Utility class that checks the user's balance charging info.
 */
public class BalanceChargeChecker extends BaseUserContext {

    /**
     * Constructor - we use Activity and context
     */
    public BalanceChargeChecker(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Start to check the balance status.
     * This method requests charge info via network api.
     */
    public void checkBalance(LoadingDialog dialog, final int requestCode) {

        // load the charge info
        requestChargeInfo(dialog, requestCode);
    }

    /**
     * Send request to get charge info.
     */
    private void requestChargeInfo(LoadingDialog dialog, final int requestCode) {

        // The request is tagged with the context's class name, and the dialog passed in is shown
        // and dismissed inside this callback.
        BuyerApi.getInstance().getMarginChargeInfo(context.getClass().getName(), new RequestCallback() {

            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onError(Throwable error, int resultCode, String exceptionMsg) {
                dialog.dismiss();
                ErrorHandler.showError(error, resultCode, exceptionMsg);
            }

            @Override
            public void onSuccess(Object data) {
                handleResult((Result) data);
            }

            public void handleResult(Result<BalanceChargeInfo> result) {
                // Dismissed before the result code is checked, so the dialog closes on both
                // success and server-side failure.
                dialog.dismiss();

                if (result.getResultCode() == 0) {
                    BalanceChargeInfo chargeInfo = result.getResultData();
                    // check user status
                    handleUserStatus(chargeInfo, requestCode);
                } else {
                    // A non-zero result code shows the server error, and handleUserStatus is not
                    // reached.
                    AppUtils.showResultError(result, context);
                }
            }
        });
    }

    /**
     * Handle user status: statuses 1, 2 and 3 open the charge page, otherwise a notice is shown.
     */
    private void handleUserStatus(BalanceChargeInfo chargeInfo, final int requestCode) {

        final String userStatus = chargeInfo.getUserStatus();

        // Statuses "1", "2" and "3" all open the charge page with the caller's requestCode.
        // Nothing after this block runs for them.
        if ("3".equals(userStatus) || "1".equals(userStatus) || "2".equals(userStatus)) {

            if ("3".equals(userStatus)) {
                ChargeBalanceActivity.start(activity, chargeInfo, requestCode);
            } else {
                ChargeBalanceActivity.start(activity, chargeInfo, requestCode);
            }
            return;
        }

        // "103" shows an under-review notice instead of the charge page.
        if ("103".equals(userStatus)) {
            String content = "　　　您的信息正在审核中，请耐心等待　　　";
            SpannableStringBuilder spannable = null;
            // For requestCode 10000, the notice becomes an HTML message whose link, through the
            // ClickableTextSpan, starts a dial intent for the hotline.
            if (requestCode == 10000) {
                content = "您的信息正在审核中，请耐心等待。如有疑问可咨询您的渠道经理或拨打商服热线:<a href='/'>4000000000</a>";
                spannable = AppUtils.addClickableSpans(Html.fromHtml(content),
                        new ClickableSpan[]{new ClickableTextSpan(context, R.color.blue, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatService2.logViewClick(v);
                                context.startActivity(new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:4000000000")));
                            }
                        })});
                // When a spannable body is built, content is emptied so the dialog receives the
                // spannable as its text.
                content = "";
            }

            // Only the "知道了" button is labelled, and it has no listener, so it just closes the
            // notice.
            AppDialog.showTwoButtonDialogWithSpannable(context,
                    "温馨提示", content,
                    spannable,
                    com.rennevel.aldalor.netauction.R.drawable.selector_btn_blue_bg, R.drawable.button_gray_bg,
                    "知道了", null,
                    null, null, null);

            return;
        }

        String title = "温馨提示";
        // Any other status asks the user to complete their info. Code 10000 gets a two-button
        // dialog whose right button opens RegisterCompleteActivity; other codes get a plain notice
        // from a string resource.
        if (requestCode == 10000) {
            String content = "请先补全您的信息。如有疑问可咨询您的渠道经理或拨打商服热线:<a href='/'>4000000000</a>";
            SpannableStringBuilder spannable = AppUtils.addClickableSpans(Html.fromHtml(content),
                    new ClickableSpan[]{new ClickableTextSpan(context, R.color.blue, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            context.startActivity(new Intent("android.intent.action.DIAL",
                                    Uri.parse("tel:4000000000")));
                        }
                    })});
            String rightText = "完善资料";
            String leftText = "取消";
            View.OnClickListener clickRight = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    Intent intent = new Intent(activity, RegisterCompleteActivity.class);
                    activity.startActivity(intent);
                }
            };
            // The left "取消" button gets no listener, so choosing it takes no further action.
            AppDialog.showTwoButtonDialogWithSpannable(context,
                    title, "", spannable,
                    com.rennevel.aldalor.netauction.R.drawable.selector_btn_blue_bg, R.drawable.button_gray_bg,
                    rightText, leftText,
                    clickRight,
                    null, null);
        } else {
            String content = context.getResources().getString(com.rennevel.aldalor.netauction.R.string.impove_info_pay_margin);
            AppUtils.showNoticeDialog(context, "重要提示", content);
        }
    }
}
