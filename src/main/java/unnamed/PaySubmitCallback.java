/*
 * Request callback for the pay page's submit: it shows the page's loading dialog on start, hides
 * it on finish and shows a network toast on error.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.pay.PayActivity;

/**
 * 支付页提交支付单：请求期间显示加载框，网络出错时提示。
 */
public class PaySubmitCallback extends RequestCallback<Object> {

    private final PayActivity activity;

    public PaySubmitCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PayActivity.getLoadingDialog(activity).show();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // Every error shows the same toast; code and msg are not used.
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }

    @Override
    public void onFinish() {
        PayActivity.getLoadingDialog(activity).dismiss();
    }
}
