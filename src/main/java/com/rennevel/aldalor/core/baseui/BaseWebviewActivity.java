/*
 * Base for screens that host a SystemWebView assigned by the subclass after onCreate inflates
 * webview_layout. The back key walks the page history first, and onDestroy detaches and destroys
 * the view.
 */
package com.rennevel.aldalor.core.baseui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.widget.webview.SystemWebView;

public abstract class BaseWebviewActivity extends BaseActivity {

    protected SystemWebView webView;

    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key leaves the screen only once the web view has no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {

        // Detaches the view from its parent before destroy and then nulls the field, so the
        // activity drops its reference.
        if (webView != null) {
            webView.removeAllViews();

            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);

            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();

            webView = null;
        }

        super.onDestroy();
    }
}
