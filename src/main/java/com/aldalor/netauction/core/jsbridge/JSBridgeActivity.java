/*
 * Shows a web page in a WebView, launched with a URL plus either a Transaction with title and
 * isIou or a YanBaoCarData, which it keeps in public fields. onCreate inflates the layout, reads
 * the launch extras, configures the WebView, installs its clients, registers BridgeImpl with
 * JSBridge under "bridge" and loads the URL. The static webView field points at the newest
 * instance's view, while onDestroy tears down this instance's own view. The back key and the
 * toolbar back both step back through page history before closing.
 */
package com.aldalor.netauction.core.jsbridge;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.yanbao.data.YanBaoCarData;

import java.net.URL;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.JsBridgeChromeClient;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class JSBridgeActivity extends BaseActionBarActivity {

    /**
     * Shared by all instances and reassigned by each applyRedTheme call, so it refers to the
     * newest one's view.
     */
    public static WebView webView;
    /**
     * This instance's view, so onDestroy destroys the right WebView even after the static field
     * was reassigned.
     */
    private WebView ownWebView;
    private String title;
    public Transaction transaction;
    public YanBaoCarData carData;
    public boolean isIou;

    private String url;

    /**
     * Keys are "title", the simple name of java.net.URL ("URL"), "isIou" and "mTrans"; initViews
     * reads the same keys, so both sides must change together.
     */
    public static void startWithTransaction(final Context context, final String url, final String title, final boolean isIou,
                                            final Transaction transaction) {
        Intent intent = new Intent(context, JSBridgeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(URL.class.getSimpleName(), url);
        intent.putExtra("isIou", isIou);
        intent.putExtra("mTrans", transaction);
        context.startActivity(intent);
    }

    /**
     * No title or isIou is sent, so initViews falls back to an empty title and false, and
     * transaction stays null.
     */
    public static void startWithCarData(final Context context, final String url, final YanBaoCarData carData) {
        Intent intent = new Intent(context, JSBridgeActivity.class);
        intent.putExtra(URL.class.getSimpleName(), url);
        intent.putExtra("mData", carData);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);

        // The layout must exist before applyRedTheme finds the WebView, and initViews must run
        // first so url is set before the page loads.
        setContentView(R.layout.activity_jsbridge);
        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        Intent intent = getIntent();
        // Without an intent url stays null and no page is loaded.
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra("title");
        if (title == null) {
            title = "";
        }
        isIou = intent.getBooleanExtra("isIou", false);
        transaction = (Transaction) intent.getSerializableExtra("mTrans");
        carData = (YanBaoCarData) intent.getSerializableExtra("mData");
        url = intent.getStringExtra(URL.class.getSimpleName());
    }

    private void applyRedTheme() {
        webView = (WebView) findViewById(com.aldalor.framework.R.id.webview);
        ownWebView = webView;
        WebSettings mSettings = webView.getSettings();
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mSettings.setJavaScriptEnabled(true);// 获取网页交互功能
        mSettings.setTextSize(WebSettings.TextSize.NORMAL);// 设置文字大小
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 渲染优先级
        mSettings.setAppCacheEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setDatabaseEnabled(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setAllowContentAccess(true);
        webView.clearCache(true);
        // Appends a fixed marker to the stock user agent so pages can tell they run in this app.
        String userAgent = mSettings.getUserAgentString() + " sampleapp/auction";
        mSettings.setUserAgentString(userAgent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new JsBridgeChromeClient());
        // The client is installed before loadUrl below, so the first load already goes through the
        // link routing and timing hooks.
        getPageKey();
        if (AppConfig.isDebug) {
            notifyActivityFinished();
        }
        JSBridge.register("bridge", BridgeImpl.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许加载混合内容
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                StatService2.logViewClick(v);
                goBackOrFinish();
            }
        });
    }

    private void getPageKey() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Links load here, beside the bridge, only on the opened page's host or the app's own
                // hosts; any other link opens outside the app.
                String host = Uri.parse(url).getHost();
                // Hosts compare ignoring letter case; a link without a host never counts as the
                // same page.
                boolean samePage = host != null && host.equalsIgnoreCase(Uri.parse(JSBridgeActivity.this.url).getHost());
                if (!samePage && !ApiUrls.isOwnPage(url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The link is consumed even when no app can open it, so the WebView never
                    // shows an outside page.
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                TimingTracker.startTiming(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Stops the timing started in onPageStarted under the same URL string.
                TimingTracker.stopTiming(url);
                super.onPageFinished(view, url);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void notifyActivityFinished() {
        try {
            WebView.setWebContentsDebuggingEnabled(true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by both the toolbar back and the back key: it goes one page back while history exists,
     * and otherwise the activity closes.
     */
    private void goBackOrFinish() {
        if ((webView != null) && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent and blanked before destroy, since a WebView must
        // not be destroyed while still attached.
        if (ownWebView != null) {
            ownWebView.removeAllViews();
            ViewGroup parent = (ViewGroup) ownWebView.getParent();
            parent.removeView(ownWebView);
            ownWebView.setTag(null);
            ownWebView.clearHistory();
            ownWebView.clearCache(true);
            ownWebView.loadUrl("about:blank");
            ownWebView.destroy();
            // Another instance may own the static field by now, so it is cleared only if it still
            // points at this view.
            if (webView == ownWebView) {
                webView = null;
            }
            ownWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key is always consumed here, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
