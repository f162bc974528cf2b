/*
 * Handles the reply to a request for the authorization agreement URL. A good result opens
 * WebActivity with that URL and the agreement title. A bad result or a network error shows a
 * toast, and onFinish closes the loading dialog. The dialog's context is used both for toasts and
 * to start the activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.rennevel.aldalor.netauction.ui.common.WebActivity;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;

import java.net.URL;

/**
 * 授权协议地址的结果：关闭加载框，在网页页面打开协议。
 */
public class GrantCallback extends RequestCallback<Result<String>> {

    private final ApplyCreditActivity.CreditLinkSpan span;
    private final LoadingDialog loadingDialog;

    public GrantCallback(ApplyCreditActivity.CreditLinkSpan span, LoadingDialog loadingDialog) {
        this.span = span;
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected void onSuccess(Result<String> result) {
        Context context = loadingDialog.getContext();
        // A result is good only with result code 0 and non-null data. A null result gets the fixed
        // fallback message instead of a server message.
        if (result == null || result.getResultCode() != 0 || result.getResultData() == null) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", context);
            return;
        }
        // The URL goes under the extra key "URL", the simple name of java.net.URL, so the
        // receiving page has to read it by that same key.
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra("title", "授权协议")
                .putExtra(URL.class.getSimpleName(), result.getResultData()));
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast("您的网络不太顺畅~", loadingDialog.getContext());
    }

    @Override
    public void onFinish() {
        loadingDialog.dismiss();
    }
}
