/*
 * Offers a web page for choosing a car type within the series passed in the Intent as "modelId",
 * and returns the choice to the caller. onCreate wires the back action and calls initWebView.
 * initWebView configures the WebView, installs the clients and a JavaScript bridge, and loads the
 * selection page for that series. Links either stay in this WebView or open CarTypeDetailWebView.
 * When the page calls the bridge, the comma-separated choice is parsed into a CarTypeBean and the
 * activity finishes with result code 3 and the bean under "CarType".
 */
package com.rennevel.aldalor.module.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseActivity;
import com.rennevel.aldalor.core.model.CarTypeBean;

import unnamed.AppGlobals;
import unnamed.IntentNavigator;
import unnamed.Logger;
import unnamed.StatService2;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * 用于显示车型筛选web页面
 */
public class SelectCarTypeWebView extends BaseActivity {

    /**
     * The series id is appended directly after "extCode=". For example, 345 loads this address
     * followed by 345.
     */
    private static final String CAR_TYPE_URL = "https://boss.autotrade.example/dragon-portal/phjcapi/getCarType.do?extCode=";

    WebView webView;
    /**
     * Set inside initWebView from the Intent. It stays 0 when the extra is absent.
     */
    private int modelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        setActionClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (webView.canGoBack()) {
                    showTitle("车型筛选");
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }, null);
        // modelId is only known after this call, which is why the check below follows it.
        initWebView();

        // With no series id, the WebView stays empty and the user sees only this toast. The
        // activity is not finished.
        if (modelId == 0) {
            ToastUtil.show("请重新选择\"车系\",再选车型!", AppGlobals.getContext());
            return;
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    private void initWebView() {
        showTitle("车型筛选");

        modelId = getIntent().getIntExtra("modelId", 0);
        webView = (WebView) findViewById(R.id.web_view);
        // An early return leaves the WebView found but unconfigured and without a page, so back
        // navigation just leaves the activity.
        if (modelId == 0) {
            return;
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true); // 设置使得 WebView 支持 JavaScript脚本

        showProgress("正在查询中...");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("view.getTitle()==" + view.getTitle());

                // Links followed while the current page is titled "车辆详情" always open the detail
                // activity, whatever their host.
                if (view != null && view.getTitle() != null && view.getTitle().equals("车辆详情")) {
                    IntentNavigator.startActivityWithSerializable(SelectCarTypeWebView.this,
                            CarTypeDetailWebView.class, "url", url);
                } else if (view != null && isCarTypeHost(url)) {
                    view.loadUrl(url);
                } else if (view != null) {
                    IntentNavigator.startActivityWithSerializable(SelectCarTypeWebView.this,
                            CarTypeDetailWebView.class, "url", url);
                }

                // Returning true in every branch means the WebView never loads a link on its own.
                // A null view loads nothing at all.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastUtil.show("Oh no! ", SelectCarTypeWebView.this);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                super.onConsoleMessage(consoleMessage);
                return true;
            }
        });
        // Page scripts reach the bridge under the name "stub" and call its getCarType method.
        webView.addJavascriptInterface(new CarTypeJsBridge(), "stub"); //声明注入到 网页中 JS 的别名

        webView.getSettings().setDomStorageEnabled(true);
        String tempCarPeakUrl = CAR_TYPE_URL + modelId;
        webView.loadUrl(tempCarPeakUrl);

        Logger.debug("webview加载车型url ==== " + tempCarPeakUrl);
    }

    /**
     * Matches only http or https addresses whose host equals the host of CAR_TYPE_URL, ignoring
     * case. The path is not compared. An address on the same host with an ftp scheme returns
     * false, and so does a null address.
     */
    private boolean isCarTypeHost(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(CAR_TYPE_URL);
        String scheme = target.getScheme();
        boolean webScheme = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        return webScheme && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            showTitle("车型筛选");
            webView.goBack(); //返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Closes any progress message still showing, for example when the user leaves before the
        // first page finishes.
        hideProgress();
        super.onDestroy();
    }

    /**
     * This is an inner class and not static, so the bridge can call the enclosing activity's
     * setResult and finish directly.
     */
    class CarTypeJsBridge {

        private CarTypeJsBridge() {
        }

        @JavascriptInterface
        public String getCarType(String result) { // 如果target 大于等于API 17，则需要加上如下注解
            Log.i("~~~~~~cartype~~~~~~~~~", result);

            // The fields are positional. For example, "101,Name,Std,1.6L" splits into 4 parts and
            // sets id 101, the name, the standard and the displacement, while the gearbox is set
            // to an empty string.
            String[] strResult = result.split(",");
            // 0为车型id，1为车型名称，2排放标准，3排量，4变速箱
            CarTypeBean carType = new CarTypeBean();
            carType.setId(StringUtils.toInt(strResult[0], 0));
            carType.setName(strResult[1]);

            // From 2 to 5 parts, each missing trailing field is set to an empty string. With more
            // than 5 parts no case matches, and those three fields are left unset.
            switch (strResult.length) {
                case 2:
                    carType.setEnvProStandard("");
                    carType.setEnginDisplacement("");
                    carType.setSpeedChangeBox("");
                    break;
                case 3:
                    carType.setEnvProStandard(strResult[2]);
                    carType.setEnginDisplacement("");
                    carType.setSpeedChangeBox("");
                    break;
                case 4:
                    carType.setEnvProStandard(strResult[2]);
                    carType.setEnginDisplacement(strResult[3]);
                    carType.setSpeedChangeBox("");
                    break;
                case 5:
                    carType.setEnvProStandard(strResult[2]);
                    carType.setEnginDisplacement(strResult[3]);
                    carType.setSpeedChangeBox(strResult[4]);
                    break;
            }

            Intent intent = new Intent();
            intent.putExtra("CarType", carType);
            SelectCarTypeWebView.this.setResult(3, intent);
            // The activity finishes right after the choice is stored, and the string "cartype" is
            // what the page's script call receives.
            finish();

            return "cartype";
        }
    }
}
