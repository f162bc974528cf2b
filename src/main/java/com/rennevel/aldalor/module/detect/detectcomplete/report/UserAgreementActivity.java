package com.rennevel.aldalor.module.detect.detectcomplete.report;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseActivity;

/**
 * 用户协议界面
 */
public class UserAgreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        // webView must already be set by initViews here. JavaScript, file access and form saving
        // are off. The android_asset page still loads without file access.
        WebSettings settings = webView.getSettings();
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(false);
        webView.loadUrl("file:///android_asset/user_agreement.html");
    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        showTitle("用户协议");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }
}
