/*
 * Binds LogisticsListAcitivity's frame container and place-other-order button, and routes button
 * clicks to the activity's no-argument onViewClicked. unbind clears both fields and detaches the
 * listener through the stored button reference.
 */
package com.aldalor.netauction.logistics.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qozix.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class LogisticsListAcitivity_ViewBinding implements Unbinder {
    private LogisticsListAcitivity target;
    private View placeOtherOrderView;

    @UiThread
    public LogisticsListAcitivity_ViewBinding(LogisticsListAcitivity target, View source) {
        this.target = target;

        // R here is com.qozix.R, so content resolves through that class, while the button uses the
        // app's fully qualified R.
        target.content = ViewFinder2.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
        View placeOtherOrder = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.btn_place_other_order, "field 'btnPlaceOtherOrder' and method 'onViewClicked'");
        target.btnPlaceOtherOrder = ViewFinder2.castView(placeOtherOrder, com.rennevel.aldalor.netauction.R.id.btn_place_other_order, "field 'btnPlaceOtherOrder'", Button.class);
        this.placeOtherOrderView = placeOtherOrder;
        placeOtherOrder.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                // The clicked view is dropped because the target method takes no arguments.
                target.onViewClicked();
            }

        });

    }

    /**
     * Nulls target before using the local copy, so it can run only once.
     */
    @Override
    @CallSuper
    public void unbind() {
        LogisticsListAcitivity target = this.target;
        this.target = null;

        target.content = null;
        target.btnPlaceOtherOrder = null;
        this.placeOtherOrderView.setOnClickListener(null);
        this.placeOtherOrderView = null;

    }
}
