/*
 * Forwards a tap to the recognition screen's presenter to take a photo, bracketed by the
 * click-tracking enter and exit hooks.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TakePhotoClickListener implements View.OnClickListener {
    final RecognitionActivity activity;

    TakePhotoClickListener(RecognitionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // While the presenter is null the tap does nothing, though it still passes through the
        // exit hook.
        if (activity.presenter != null) {
            activity.presenter.takePhoto();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
