/*
 * Sets up a WebView for in-app H5 pages and lets the page call native code through one JS object
 * whose handler can be swapped or cleared. Both constructors apply the same settings, so views
 * built in code or from layout XML match.
 */
package com.aldalor.netauction.core.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.JsCallHandler;

/**
 * 应用内H5页面用的WebView：打开JS、DOM存储、自适应屏幕，H5经{@link #JS_NAME}对象调用原生
 * （见{@link #setJsCallHandler(JsCallHandler)}）。
 */
public class SystemWebView extends WebView {

    /** H5调用原生时用的JS对象名 */
    public static final String JS_NAME = "AndroidNative";

    public SystemWebView(Context context) {
        super(context);
        initSettings();
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Wide viewport plus overview mode scale the page to fit the screen width, and zoom is
        // turned off below.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(false);
        settings.setSupportZoom(false);
        // The mixed-content setter exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 去掉系统注入的对象，避免被H5利用
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * H5经window.{@link #JS_NAME}调用原生，由handler处理（null则移除）
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void setJsCallHandler(JsCallHandler handler) {
        // Pages see a newly bound or removed object only after the next load, so call this before
        // loading the URL.
        removeJavascriptInterface(JS_NAME);
        if (handler != null) {
            addJavascriptInterface(handler, JS_NAME);
        }
    }
}
