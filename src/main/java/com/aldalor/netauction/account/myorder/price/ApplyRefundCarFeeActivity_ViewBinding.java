/*
 * Binds ApplyRefundCarFeeActivity's views to its fields and routes clicks on the account row and
 * the submit button to onViewClicked. The constructor looks up each view by id and fails when one
 * is missing or of the wrong type. It keeps the two clickable views so unbind can detach their
 * listeners. unbind clears every field and listener, and a second call throws
 * IllegalStateException.
 */
package com.aldalor.netauction.account.myorder.price;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 申请车款退款
 *
 */
public class ApplyRefundCarFeeActivity_ViewBinding implements Unbinder {
    private ApplyRefundCarFeeActivity target;

    private View selectAccountView;
    private View submitView;

    @UiThread
    public ApplyRefundCarFeeActivity_ViewBinding(final ApplyRefundCarFeeActivity target, View source) {
        this.target = target;

        View view;
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvSelectAccount = Utils.findRequiredViewAsType(source, R.id.tv_select_account, "field 'tvSelectAccount'", TextView.class);
        // The account row is both a field and a click source, so it is fetched once, cast into the
        // field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.ll_select_account, "field 'llSelectAccount' and method 'onViewClicked'");
        target.llSelectAccount = Utils.castView(view, R.id.ll_select_account, "field 'llSelectAccount'", LinearLayout.class);
        selectAccountView = view;
        // A debouncing listener, so rapid repeat taps are dropped before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ApplyRefundCarFeeActivity target = this.target;
        // The target is nulled right after this check, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMoney = null;
        target.tvSelectAccount = null;
        target.llSelectAccount = null;
        target.btnSubmit = null;

        selectAccountView.setOnClickListener(null);
        selectAccountView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
