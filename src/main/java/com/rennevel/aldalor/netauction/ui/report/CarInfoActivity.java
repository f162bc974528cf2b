/*
 * Shows the basic-information page of an inspection report. onCreate reads the Report passed as a
 * Serializable extra and hands its car_html to showPage, which either loads it as a URL or renders
 * it as inline HTML. onResume and onPause bracket each visit with Baidu Mobile Stats page start
 * and end events under one page id.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Report;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.StatConstants;

/**
 * 检测报告的基础信息页：显示报告的car_html
 */
public class CarInfoActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        setTitleBar("基础信息", 0, null, 0);
        // The extra key is Report's simple class name, so the sender must use that same key; a
        // missing extra gives null here and then an empty page.
        Report report = (Report) getIntent().getSerializableExtra(Report.class.getSimpleName());
        showPage((WebView) findViewById(R.id.webview), report == null ? null : report.getCar_html());
    }

    /**
     * 地址用loadUrl打开，否则按html内容显示
     */
    static void showPage(WebView webView, String page) {
        webView.getSettings().setJavaScriptEnabled(true);
        if (URLUtil.isNetworkUrl(page)) {
            webView.loadUrl(page);
        } else {
            // A null page becomes an empty string, so the WebView shows a blank document.
            webView.loadDataWithBaseURL(null, page == null ? "" : page, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same page id to form one visit.
        StatService.onPageStart(this, StatConstants.PageId.BASIC_INFO);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageId.BASIC_INFO);
    }
}
