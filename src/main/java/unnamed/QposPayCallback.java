/*
 * Ties a payment request's lifecycle to the pay method screen's loading dialog: shown on start,
 * dismissed on finish, with errors sent to the shared error handler.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.pay.PayMethodActivity;

/**
 * 旧版支付页发起 QPOS 支付的请求：请求期间显示加载框，失败时提示。
 */
public class QposPayCallback extends RequestCallback<Object> {

    private final PayMethodActivity activity;

    public QposPayCallback(PayMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PayMethodActivity.getLoadingDialog(activity).show();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ErrorHandler.handleError(error, code, msg);
    }

    @Override
    public void onFinish() {
        // Dismissal is skipped while the activity is finishing, so the dialog is not touched as
        // the screen closes.
        if (!activity.isFinishing()) {
            PayMethodActivity.getLoadingDialog(activity).dismiss();
        }
    }
}
