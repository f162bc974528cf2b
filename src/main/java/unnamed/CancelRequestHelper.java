package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Result;

/**
 * Small helper class that wraps the cancel request handling.
 * It presents a simple yes/no confirm dialog.
 * After user confirms we directly call API to cancel the request.
 */
public class CancelRequestHelper extends BaseUserContext {

    /**
     * Can be replaced through setRequestId after construction; cancelRequest reads this field when
     * the confirm button is tapped, so the value current at that moment is sent.
     */
    private String requestId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Constructor - we need requestId at the start
     */
    public CancelRequestHelper(Context context, Activity activity, String reqId) {
        super(context, activity);
        this.requestId = reqId;
    }

    /**
     * Show the confirm dialog asking user whether they really want to cancel.
     * The callback is optional - if provided, we notify the caller.
     */
    public void showCancelConfirm(final CancelCallback callback) {

        String title = activity.getResources().getString(R.string.kindly_reminder);
        String btnLeft = activity.getResources().getString(com.easemob.easeui.R.string.cancel);
        String btnRight = activity.getResources().getString(R.string.confirm);

        // build the message body
        String msgText = "<font color=#606060>"
                + "　　　　　您确定撤销申请吗?　　　　　"
                + "</font>";
        TextView tv = AppDialog.createContentTextView(activity, 10, 0, 10, 0);
        tv.setText(Html.fromHtml(msgText));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);

        // The confirm text goes on the right button with the blue background, and cancel goes on
        // the left with the gray one. Only the confirm button gets a listener; the cancel button's
        // listener is passed as null.
        AppDialog.showTwoButtonDialogFull(activity, title, tv, null, null,
                R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg,
                btnRight, btnLeft,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // The API call starts only from this tap; showing the dialog alone sends
                        // nothing.
                        cancelRequest(callback);
                    }
                },
                null, null);
    }

    /**
     * Actually call the API to cancel current request.
     * After success we notify callback (if any).
     */
    private void cancelRequest(final CancelCallback callback) {

        BuyerApi.getInstance().cancelBuyerPreRp(getClass().getSimpleName(), requestId, new RequestCallback() {

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable error, int resultCode, String exceptionMsg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(error, resultCode, exceptionMsg);
            }

            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: a payload that is not a Result throws ClassCastException here.
                handleResult((Result) data);
            }

            public void handleResult(Result result) {
                // Dismissed before the code check so the loading dialog closes on both branches,
                // as onError also does.
                loadingDialog.dismiss();
                // Only result code 0 counts as success. The callback fires only in that case,
                // never after onError or a non-zero code.
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("操作成功", activity.getApplicationContext());
                    if (callback != null) {
                        callback.onConfirm();
                    }
                } else {
                    AppUtils.showResultError(result, activity.getApplicationContext());
                }
            }
        });
    }

    /**
     * Simple callback interface - the caller decides what to do after user confirmed
     */
    public interface CancelCallback {
        void onConfirm();
    }
}
