/*
 * Loads page content for a WebActivity. A progress view shows while the request runs. A network
 * URL in the result is opened in the web view, any other text is rendered as HTML, and failures
 * show the default error layout.
 */
package unnamed;

import android.webkit.URLUtil;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.common.WebActivity;

/**
 * 帮助中心、关于我们等页面的内容：服务器给出网址时打开该网址，给出 HTML 时直接显示。
 */
public class PageCallback extends RequestCallback<Result<String>> {

    private final WebActivity activity;

    public PageCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressLayout.showProgress();
    }

    @Override
    protected void onSuccess(Result<String> result) {
        if (result == null || result.getResultCode() != 0 || result.getResultData() == null) {
            // Uses a fixed message when the result itself is null.
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            activity.progressLayout.showDefaultError(true);
            return;
        }
        String page = result.getResultData();
        // isNetworkUrl accepts http and https addresses; anything else is treated as markup and
        // loaded with no base URL.
        if (URLUtil.isNetworkUrl(page)) {
            activity.webView.loadUrl(page);
        } else {
            activity.webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
        }
        activity.progressLayout.showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        activity.progressLayout.showDefaultError(true);
    }
}
