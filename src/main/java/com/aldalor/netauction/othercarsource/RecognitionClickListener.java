/*
 * Opens RecognitionActivity for a result under request code 400 when clicked. The launch sits
 * between the NBS instrumentation enter and exit calls.
 */
package com.aldalor.netauction.othercarsource;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RecognitionClickListener implements View.OnClickListener {
    private final CarInfoActivity activity;

    RecognitionClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.startActivityForResult(new Intent(activity, RecognitionActivity.class), 400);
        NBSActionInstrumentation.onClickEventExit();
    }
}
