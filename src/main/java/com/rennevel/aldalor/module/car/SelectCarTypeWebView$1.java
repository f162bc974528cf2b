/*
 * Back button listener for the car-type screen. It steps back in the WebView history and restores
 * the title, or closes the activity when there is no history.
 */
package com.rennevel.aldalor.module.car;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SelectCarTypeWebView$1 implements View.OnClickListener {
    final SelectCarTypeWebView this$0;

    SelectCarTypeWebView$1(SelectCarTypeWebView activity) {
        this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the click for tracking, so exit runs after either
        // branch.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (this$0.webView.canGoBack()) {
            this$0.showTitle("车型筛选");
            this$0.webView.goBack();
        } else {
            this$0.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
