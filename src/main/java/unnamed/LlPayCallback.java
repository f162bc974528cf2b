/*
 * Shows the PayMethodActivity loading dialog when a request starts and hides it when the request
 * finishes. On a network error it shows one fixed toast; nothing here handles a successful result.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.pay.PayMethodActivity;

/**
 * 选择连连支付后查询已签约的银行卡：请求期间显示加载框，网络出错时提示。
 */
public class LlPayCallback extends RequestCallback<Object> {

    private final PayMethodActivity activity;

    public LlPayCallback(PayMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PayMethodActivity.getLoadingDialog(activity).show();
    }

    /**
     * Ignores error, code and msg, so every failure gets the same message.
     */
    @Override
    public void onError(Throwable error, int code, String msg) {
        PayMethodActivity.getToast(activity).show("您的网络不太顺畅~");
    }

    @Override
    public void onFinish() {
        PayMethodActivity.getLoadingDialog(activity).dismiss();
    }
}
