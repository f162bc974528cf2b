/*
 * Closes the recognition screen when its close control is tapped, with the finish call wrapped
 * between the click-tracking enter and exit hooks so the tap is recorded.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseClickListener implements View.OnClickListener {
    final RecognitionActivity activity;

    CloseClickListener(RecognitionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
