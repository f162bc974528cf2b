/*
 * Keeps link navigation inside the WebView and mirrors page loading on the activity's
 * ProgressLayout. The layout is looked up by id at each event. A page start shows the spinner, and
 * a page finish shows the content unless an error was reported during that load. An error shows
 * the error page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldalor.netauction.core.widget.ProgressLayout;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.common.WebActivity;

/**
 * 网页在本页内打开；加载中显示进度页，加载完显示内容，出错时显示可点重试的错误页。
 */
public class WebPageClient extends WebViewClient {

    private final WebActivity activity;
    /**
     * Set by onReceivedError and reset at each page start. onPageFinished still runs after an
     * error, and this flag keeps it from replacing the error page with content.
     */
    private boolean failed;

    public WebPageClient(WebActivity activity) {
        this.activity = activity;
    }

    private ProgressLayout progressLayout() {
        // Looked up on each call rather than cached; the activity's layout must contain this id.
        return (ProgressLayout) activity.findViewById(R.id.progressLayout);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link in the same WebView and returning true keeps navigation inside it
        // instead of handing the link elsewhere.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
        progressLayout().showProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!failed) {
            progressLayout().showContent();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
        progressLayout().showDefaultError(true);
    }
}
