/*
 * Shows a web page in a WebView, chosen by a string extra. Two fixed keys and a contract key fetch
 * content through the repository, and any other value is loaded directly as a URL. The intent's
 * title sets both the title bar and the analytics page reported at start, while page timing for
 * the web screen is also reported on resume and pause. The back key steps back through the WebView
 * history before leaving the activity.
 */
package com.rennevel.aldalor.netauction.ui.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.net.URL;

import unnamed.BackClickListener;
import unnamed.ContractCallback;
import unnamed.LoanRepository;
import unnamed.PageCallback;
import unnamed.StatConstants;
import unnamed.WebPageClient;
import unnamed.WebRefreshListener;

@SuppressLint("JavascriptInterface")
public class WebActivity extends BaseActionBarActivity  {

    public ProgressLayout progressLayout;
    public WebView webView;
    private int webStatus = 200;
    private String pageType = "";
    private String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        initViews();
        initWebView();
        initRefreshListener();
        reportPageStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, StatConstants.PageId.WEB_PAGE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,StatConstants.PageId.WEB_PAGE);
    }

    private void initViews() {
        progressLayout = (ProgressLayout)findViewById(R.id.progressLayout);
        webView = (WebView)findViewById(R.id.webview);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Read before reportPageStart runs, which compares it against fixed titles.
        title = getIntent().getStringExtra("title");

        setBackClickListener(new BackClickListener(this));
        setTitleBar(title, 0, "", 0);
        // The extra key is the string "URL", taken from the class's simple name.
        pageType = getIntent().getStringExtra(URL.class.getSimpleName());
        WebSettings webSettings = webView.getSettings();
        // Pages skip the HTTP cache, and clearCache(true) at the end also drops cached files on
        // disk.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebViewClient(new WebPageClient(this));
        if (pageType.equals("HELPER_CENTER")) {
            // The type number selects which page the repository fetches; the reply goes to a
            // callback built with this activity.
            loadPage(1);
        } else if (pageType.equals("ABOUT_US")){
            loadPage(2);
        }else if("REGISTER_CONTRACT".equals(pageType)) {
            loadContract();
        }else {
            // Any other value is treated as a URL; the activity is exposed to page scripts as "js"
            // only for URLs containing that path.
            webView.loadUrl(pageType);
            if(pageType.contains("/czhib_mcredit/index.htm")){
                webView.addJavascriptInterface(this,"js");
            }
        }

        webView.clearCache(true);
    }

    private void loadContract() {
        LoanRepository.getInstance().getRegisterContract(new ContractCallback(this));
    }

    /**
     * Mirrors reportPageStart's title checks so each started page ends under the same id; other
     * titles report nothing.
     */
    public void reportPageEnd() {
        if(title.equals("帮助中心")){
            StatService.onPageEnd(this, StatConstants.PageId.HELP_CENTER);
        }else if(title.equals("关于车置宝")){
            StatService.onPageEnd(this,StatConstants.PageId.ABOUT_US);
        }else if(title.equals("基础信息")){
            StatService.onPageEnd(this,StatConstants.PageId.BASIC_INFO);
        }else if(title.equals("证件信息")){
            StatService.onPageEnd(this,StatConstants.PageId.CERTIFICATE_INFO);
        }

    }

    private void reportPageStart(){
        if(title.equals("帮助中心")){
            StatService.onPageStart(this, StatConstants.PageId.HELP_CENTER);
        }else if(title.equals("关于车置宝")){
            StatService.onPageStart(this,StatConstants.PageId.ABOUT_US);
        }else if(title.equals("基础信息")){
            StatService.onPageStart(this,StatConstants.PageId.BASIC_INFO);
        }else if(title.equals("证件信息")){
            StatService.onPageStart(this,StatConstants.PageId.CERTIFICATE_INFO);
        }
    }
    private void initRefreshListener() {
        progressLayout.setOnRefreshListener(new WebRefreshListener(this));
    }

    private void loadPage(int type) {
        // type is passed to the repository unchanged.
        LoanRepository.getInstance().getWebPage(type,new PageCallback(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back only while the WebView has history; otherwise the key falls through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
