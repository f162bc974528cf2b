/*
 * Loads the service agreement into an in-page WebView. loadProtocol asks the server for a map,
 * reads the page address from its "message" entry, and switches the ProgressLayout between
 * progress, error with retry, empty and content. The retry listener calls loadProtocol again. The
 * Back key first walks the WebView's history before leaving the page.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.Map;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import unnamed.RequestCallback;

/**
 * 平台服务协议：向服务端取协议页地址（结果Map的"message"）并在页内显示
 */
public class ProtocolsActivity extends BaseActionBarActivity {

    private ProgressLayout progressLayout;
    private WebView webView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ProtocolsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        setTitleBar("服务协议", 0, null, 0);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is on so that script-driven agreement pages can render.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link taps inside this WebView instead of handing
        // them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProtocol();
            }
        });
        loadProtocol();
    }

    private void loadProtocol() {
        BuyerApi.getInstance().queryProtocol(getClass().getSimpleName(), new RequestCallback<Result<Map>>() {
            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                progressLayout.showDefaultError(true);
                ErrorHandler.showError(e, code, msg);
            }

            @Override
            public void onSuccess(Result<Map> result) {
                // A non-zero code shows the retryable error state and lets the shared handler show
                // the reason.
                if (result.getResultCode() != 0) {
                    progressLayout.showDefaultError(true);
                    AppUtils.handleErrorResult(result, ProtocolsActivity.this);
                    return;
                }
                // A null data map or a missing "message" key both lead to null here, which gives
                // the empty state below.
                Object url = result.getResultData() == null ? null : result.getResultData().get("message");
                if (url == null || TextUtils.isEmpty(url.toString())) {
                    progressLayout.showEmpty("暂无协议内容");
                    return;
                }
                // The content view is revealed before loading, so the page's own loading progress
                // is visible.
                progressLayout.showContent();
                webView.loadUrl(url.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the pages opened inside the WebView first and leaves this activity
        // only when there is no web history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
