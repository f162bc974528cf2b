/*
 * Click listener that opens a fixed help page in WebActivity, with the title shown beside it,
 * wrapping the launch in the monitoring agent's click enter and exit hooks.
 */
package com.aldalor.netauction.account.mycenter.integral;

import android.view.View;

import com.aldalor.netauction.core.common.WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MyIntegralActivity$1 implements View.OnClickListener {
    /**
     * Passed to WebActivity.start as the launching activity.
     */
    final MyIntegralActivity activity;

    MyIntegralActivity$1(MyIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Paired with the exit call below so the hook spans the whole launch.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        WebActivity.start(activity, "https://m.auction-app.example/appshow/help.html#2-1", "帮助中心");
        NBSActionInstrumentation.onClickEventExit();
    }
}
