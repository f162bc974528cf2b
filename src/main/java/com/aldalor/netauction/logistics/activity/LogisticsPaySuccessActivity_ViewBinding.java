/*
 * Binds the payment-success screen's two text views and sends clicks on either of them to the
 * activity's onViewClicked, which tells them apart by view id. It keeps its own references to both
 * views so that unbind can detach their listeners after clearing the activity's fields.
 */
package com.aldalor.netauction.logistics.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class LogisticsPaySuccessActivity_ViewBinding implements Unbinder {
    private LogisticsPaySuccessActivity target;

    private View tvMyOrderView;
    private View tvReturnHallView;

    @UiThread
    public LogisticsPaySuccessActivity_ViewBinding(final LogisticsPaySuccessActivity target, View source) {
        this.target = target;

        View view;
        // The description names the field and the handler method that depend on this view.
        view = ViewFinder2.findRequiredView(source, R.id.tv_my_order, "field 'tvMyOrder' and method 'onViewClicked'");
        target.tvMyOrder = ViewFinder2.castView(view, R.id.tv_my_order, "field 'tvMyOrder'", TextView.class);
        // This reference is the only one the binding keeps after construction, and unbind uses it
        // to remove the click listener.
        tvMyOrderView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both listeners call the same handler and pass the clicked view, so the handler
                // must switch on the view id.
                target.onViewClicked(clickedView);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.tv_return_hall, "field 'tvReturnHall' and method 'onViewClicked'");
        target.tvReturnHall = ViewFinder2.castView(view, R.id.tv_return_hall, "field 'tvReturnHall'", TextView.class);
        tvReturnHallView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });


    }

    @Override
    public void unbind() {
        LogisticsPaySuccessActivity target = this.target;
        // A second unbind call fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvMyOrder = null;
        target.tvReturnHall = null;



        // Removing the listeners drops the anonymous classes that hold the activity as target.
        tvMyOrderView.setOnClickListener(null);
        tvMyOrderView = null;
        tvReturnHallView.setOnClickListener(null);
        tvReturnHallView = null;
    }
}
