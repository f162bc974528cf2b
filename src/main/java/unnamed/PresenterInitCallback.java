/*
 * Request callback that shows a loading dialog when the request starts, hides it when the request
 * finishes, and toasts a fixed network message on error; success is left to the base class.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;

/**
 * 授信申请页加载配置（开户行列表）期间显示加载框，出错时提示。
 */
public class PresenterInitCallback extends RequestCallback<Object> {

    private final ApplyCreditActivity activity;
    private final LoadingDialog loadingDialog;

    public PresenterInitCallback(ApplyCreditActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onStart() {
        // A null dialog is allowed; start and finish both skip it, and the request runs without a
        // spinner.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // The error, code and message are all dropped; the user only ever sees the fixed network
        // text.
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }

    @Override
    public void onFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
