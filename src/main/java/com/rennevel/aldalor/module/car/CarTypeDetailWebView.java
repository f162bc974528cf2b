/*
 * Shows a car type detail page in a WebView, using the address passed in the launching Intent
 * under "url". initData reads the address, initViews finds and configures the WebView and shows a
 * progress message, and initListeners installs the clients and starts the load. Both the toolbar
 * back action and the hardware back key step back through the WebView history before leaving the
 * activity.
 */
package com.rennevel.aldalor.module.car;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseActivity;

import unnamed.AppGlobals;
import unnamed.Logger;
import unnamed.StatService2;
import unnamed.ToastUtil;

/**
 * 用于显示车型详情web页面
 */
public class CarTypeDetailWebView extends BaseActivity {

    private WebView webView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initListeners() {
        setActionClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Going back inside the WebView keeps the activity open. Only an empty history
                // falls through to onBackPressed.
                if (webView.canGoBack()) {
                    showTitle("车型筛选");
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        }, null);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // getTitle() still returns the title of the page being left, so the toolbar shows
                // that title while the new address loads.
                Logger.debug("view.getTitle()==" + view.getTitle());
                showTitle(view.getTitle());
                // Returning true after loading the address ourselves keeps every link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Ends the progress message started in initViews, so the message stays up until
                // the first page finishes.
                hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the platform's error description as a toast. It is not the failing
                // address.
                ToastUtil.show(description, AppGlobals.getContext());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                super.onConsoleMessage(consoleMessage);
                // Returning true marks the console message as handled by the client.
                return true;
            }
        });

        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);

        Logger.debug("webview加载车型详情url ==== " + url);
    }

    @Override
    public void initData() {
        // Null when the launching Intent carries no "url" extra.
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initViews() {
        showTitle("车型详情");

        webView = (WebView) findViewById(R.id.web_view);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true); // 设置使得 WebView 支持 JavaScript脚本


        showProgress("正在查询中...");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with WebView history is consumed. Any other key, or back with an empty
        // history, goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            showTitle("车辆详情");
            webView.goBack(); //返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
