/*
 * Shows an agreement in a WebView and closes with RESULT_OK when the agree button is tapped.
 * start() packs the type, title and content into the Intent. onCreate picks a title, then loads
 * the content either as a web address or as inline HTML.
 */
package com.aldalor.netauction.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import butterknife.ButterKnife;

/**
 * 协议阅读页：显示协议内容（地址或html），“同意”后返回（结果RESULT_OK）
 */
public class LicenesActivity extends BaseActionBarActivity {

    /** 置车贷授权协议（签约时协议类型为"3"） */
    public static final int TYPE_CREDIT_AUTH = 3;

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";

    Button btnAgree;
    WebView wbContent;

    /**
     * @param title   标题，null时按类型取默认标题
     * @param content 协议地址或html内容
     */
    public static void start(Context context, int type, String title, String content) {
        Intent intent = new Intent(context, LicenesActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenes);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            // A missing type extra counts as TYPE_CREDIT_AUTH, so only an explicitly different
            // type gets the generic title.
            title = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CREDIT_AUTH) == TYPE_CREDIT_AUTH ? "置车贷授权协议" : "协议";
        }
        setTitleBar(title, 0, null, 0);

        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        wbContent.setWebViewClient(new WebViewClient());
        // Only http or https addresses load as pages. Anything else is rendered as HTML text, and
        // null shows an empty page.
        if (URLUtil.isNetworkUrl(content)) {
            wbContent.loadUrl(content);
        } else {
            wbContent.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping agree is the only path here that sets RESULT_OK; leaving by back keeps
                // the default result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
