/*
 * Shows the special-inspection HTML, or a page URL, passed as a String extra keyed by this class's
 * simple name, reusing CarInfoActivity.showPage; a missing extra gives a blank page.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.os.Bundle;
import android.webkit.WebView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

/**
 * 特殊检测项详情：显示报告的special_html（extra键为本类简名）
 */
public class SpecItemCheckdetailActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        setTitleBar("特殊检测项", 0, null, 0);
        CarInfoActivity.showPage((WebView) findViewById(R.id.webview),
                getIntent().getStringExtra(SpecItemCheckdetailActivity.class.getSimpleName()));
    }
}
