/*
 * Retry handler for the web screen: it finds the activity's WebView by id and reloads the current
 * page. With WebPageClient set on that WebView, the reload shows the spinner again and then the
 * page or the error view.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.common.WebActivity;

/**
 * 错误页点“重新加载”：网页重新加载。
 */
public class WebRefreshListener implements View.OnClickListener {

    private final WebActivity activity;

    public WebRefreshListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((WebView) activity.findViewById(R.id.webview)).reload();
    }
}
