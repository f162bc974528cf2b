/*
 * Handles the back button on the car-info screen. In multi-select mode with selectType 0, it drops
 * the last entry of carInfoList and returns the list and isOld to the caller under result code
 * 100. Otherwise it just closes the screen.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {
    private final CarInfoActivity activity;

    BackClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        if (activity.isMultiSelect && activity.selectType == 0) {
            // carInfoList must hold at least one item here, or remove(size() - 1) throws.
            activity.carInfoList.remove(activity.carInfoList.size() - 1);
            activity.getIntent().putParcelableArrayListExtra("CARINFO",
                    activity.carInfoList);
            activity.getIntent().putExtra("ISOLD", activity.isOld);
            activity.setResult(100, activity.getIntent());
            activity.finish();
        } else {
            activity.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
