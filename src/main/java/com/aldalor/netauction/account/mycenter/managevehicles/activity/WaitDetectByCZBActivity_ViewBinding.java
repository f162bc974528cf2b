/*
 * Connects the layout to WaitDetectByCZBActivity. The constructor finds each required view, stores
 * it in the activity's fields and, for the four clickable ones, keeps its own reference and
 * installs a listener. Each listener forwards the clicked view to onViewClicked, which branches on
 * the view id. unbind then clears the activity's fields and removes those listeners.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class WaitDetectByCZBActivity_ViewBinding implements Unbinder {
    private WaitDetectByCZBActivity target;

    /**
     * Kept here, apart from the activity's fields, so unbind can detach the click listeners after
     * the activity's references are cleared.
     */
    private View selectBrandView;
    private View selectTimeView;
    private View selectAddressView;
    private View submitView;

    @UiThread
    public WaitDetectByCZBActivity_ViewBinding(final WaitDetectByCZBActivity target, View source) {
        this.target = target;

        View view;
        view = ViewFinder2.findRequiredView(source, R.id.tv_select_brand, "field 'tvSelectBrand' and method 'onViewClicked'");
        target.tvSelectBrand = ViewFinder2.castView(view, R.id.tv_select_brand, "field 'tvSelectBrand'", TextView.class);
        selectBrandView = view;
        // Every clickable view gets its own listener, and each passes the real view on so the
        // activity's switch can read its id.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The phone and detailed-address boxes are only bound; they get no click listener here.
        target.etPhone = ViewFinder2.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = ViewFinder2.findRequiredView(source, R.id.tv_select_time, "field 'tvSelectTime' and method 'onViewClicked'");
        target.tvSelectTime = ViewFinder2.castView(view, R.id.tv_select_time, "field 'tvSelectTime'", TextView.class);
        selectTimeView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.tv_select_address, "field 'tvSelectAddress' and method 'onViewClicked'");
        target.tvSelectAddress = ViewFinder2.castView(view, R.id.tv_select_address, "field 'tvSelectAddress'", TextView.class);
        selectAddressView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.etDetailedAddress = ViewFinder2.findRequiredViewAsType(source, R.id.et_detailed_address, "field 'etDetailedAddress'", EditText.class);
        view = ViewFinder2.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = ViewFinder2.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        WaitDetectByCZBActivity target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a failure later in this method still stops a repeat unbind.
        this.target = null;

        target.tvSelectBrand = null;
        target.etPhone = null;
        target.tvSelectTime = null;
        target.tvSelectAddress = null;
        target.etDetailedAddress = null;
        target.tvSubmit = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the activity.
        selectBrandView.setOnClickListener(null);
        selectBrandView = null;
        selectTimeView.setOnClickListener(null);
        selectTimeView = null;
        selectAddressView.setOnClickListener(null);
        selectAddressView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
