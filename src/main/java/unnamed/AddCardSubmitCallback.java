/*
 * Network callback for the add-card page's order submit.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.pay.AddBankCardActivity;

/**
 * 添加银行卡页用新卡提交支付单：请求期间显示加载框，网络出错时提示。
 */
public class AddCardSubmitCallback extends RequestCallback<Object> {
    private final AddBankCardActivity activity;

    public AddCardSubmitCallback(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // onStart shows the page's loading dialog, and onFinish dismisses the same dialog.
        AddBankCardActivity.getLoadingDialog(activity).show();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // A failure shows only a network toast; the error code and message are not shown.
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }

    @Override
    public void onFinish() {
        AddBankCardActivity.getLoadingDialog(activity).dismiss();
    }
}
