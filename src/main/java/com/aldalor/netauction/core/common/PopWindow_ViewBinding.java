/*
 * Binds PopWindow's five views from the inflated menu. The three option TextViews are found, cast
 * and given click listeners that all call target.onViewClicked with the clicked view. The two
 * arrow ImageViews are looked up by type only. The option views are also held in this binding's
 * own fields. unbind clears the target's five fields and these three, and a second call throws
 * IllegalStateException.
 */
package com.aldalor.netauction.core.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class PopWindow_ViewBinding implements Unbinder {
    private PopWindow target;

    private View tvInStoreView;
    private View tvAreaView;
    private View tvCarTypeView;

    @UiThread
    public PopWindow_ViewBinding(PopWindow target, View source) {
        this.target = target;

        View view;
        // Each option reuses the local view variable in the same order: find it, cast it into the
        // target field, keep it for unbind, then attach the listener. The description string names
        // both the field and onViewClicked, since both depend on this view.
        view = ViewFinder2.findView(source, R.id.tv_in_store, "field 'tvInStore' and method 'onViewClicked'");
        target.tvInStore = ViewFinder2.castView(view, R.id.tv_in_store, "field 'tvInStore'", TextView.class);
        tvInStoreView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder2.findView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
        target.tvArea = ViewFinder2.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        tvAreaView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder2.findView(source, R.id.tv_car_type, "field 'tvCarType' and method 'onViewClicked'");
        target.tvCarType = ViewFinder2.castView(view, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
        tvCarTypeView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The arrows have no click handling, so a typed lookup is all they need.
        target.ivTop = ViewFinder2.findViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.ivDown = ViewFinder2.findViewAsType(source, R.id.iv_down, "field 'ivDown'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PopWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInStore = null;
        target.tvArea = null;
        target.tvCarType = null;
        target.ivTop = null;
        target.ivDown = null;

        // Drops this binding's own references to the three option views.
        tvInStoreView = null;
        tvAreaView = null;
        tvCarTypeView = null;
    }
}
