/*
 * Connects RedetectionDiffActivity's annotated fields to views in its inflated layout and sends
 * clicks on the bottom bar and the confirm button to onViewClicked, which switches on the view id.
 * Every lookup is required, so the constructor must run after the layout is set. unbind clears the
 * fields and may be called only once.
 */
package com.aldalor.netauction.detection.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ProgressLayout;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class RedetectionDiffActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds null and throws IllegalStateException.
     */
    private RedetectionDiffActivity target;
    private View llBottomView;
    private View tvConfirmView;

    @UiThread
    public RedetectionDiffActivity_ViewBinding(final RedetectionDiffActivity target, View source) {
        this.target = target;

        target.lvExpand = ViewFinder2.findRequiredViewAsType(source, R.id.lv_expand, "field 'lvExpand'", ExpandableListView.class);
        llBottomView = ViewFinder2.findRequiredView(source, R.id.ll_bottom, "field 'llBottom' and method 'onViewClicked'");
        target.llBottom = llBottomView;
        llBottomView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.progressLayout = ViewFinder2.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
        tvConfirmView = ViewFinder2.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        // tv_confirm is fetched as a plain View for the click listener and cast separately for the
        // typed field.
        target.tvConfirm = ViewFinder2.castView(tvConfirmView, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RedetectionDiffActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the target's fields are cleared; the listeners set in the constructor stay on the
        // views.
        target.lvExpand = null;
        target.llBottom = null;
        target.progressLayout = null;
        target.tvConfirm = null;
    }
}
