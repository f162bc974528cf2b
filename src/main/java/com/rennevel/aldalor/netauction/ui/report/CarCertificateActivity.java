/*
 * Screen that shows a report's credentials HTML in a WebView through CarInfoActivity.showPage. It
 * reports page start and end to Baidu StatService as the screen is resumed and paused.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Report;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.StatConstants;

/**
 * 检测报告的证件信息页：显示报告的credentials_html
 */
public class CarCertificateActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        // Layout must be set before findViewById below can find the WebView.
        setTitleBar("证件信息", 0, null, 0);
        // The report extra is keyed by the simple class name "Report". When the extra is missing,
        // null is passed on for the page content.
        Report report = (Report) getIntent().getSerializableExtra(Report.class.getSimpleName());
        CarInfoActivity.showPage((WebView) findViewById(R.id.webview), report == null ? null : report.getCredentials_html());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page id, so each visible stretch is
        // tracked.
        StatService.onPageStart(this, StatConstants.PageId.CERTIFICATE_INFO);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageId.CERTIFICATE_INFO);
    }
}
