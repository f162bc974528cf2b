/*
 * Binds PriceAdjustActivity's views to its fields and sends clicks on the adjust method row, the
 * adjust type row and the submit button to its onViewClicked handler, passing the clicked view.
 * The constructor fetches each view by id as a required view of the stated type and fails on a
 * missing or mismatched one. The three clickable views are kept so unbind can remove their
 * listeners. unbind nulls all eight fields, and it throws IllegalStateException once the bindings
 * are already cleared.
 */
package com.aldalor.netauction.account.myorder.price;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PriceAdjustActivity_ViewBinding implements Unbinder {
    private PriceAdjustActivity target;

    private View selectAdjustMethodView;
    private View selectAdjustTypeView;
    private View submitView;

    @UiThread
    public PriceAdjustActivity_ViewBinding(final PriceAdjustActivity target, View source) {
        this.target = target;

        View view;
        // Fetched as a plain view first, so it can be cast into the field and also carry the click
        // listener.
        view = Utils.findRequiredView(source, R.id.ll_select_adjust_method, "field 'llSelectAdjustMethod' and method 'onViewClicked'");
        target.llSelectAdjustMethod = Utils.castView(view, R.id.ll_select_adjust_method, "field 'llSelectAdjustMethod'", LinearLayout.class);
        selectAdjustMethodView = view;
        // A debouncing listener, so taps in quick succession reach the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select_adjust_type, "field 'llSelectAdjustType' and method 'onViewClicked'");
        target.llSelectAdjustType = Utils.castView(view, R.id.ll_select_adjust_type, "field 'llSelectAdjustType'", LinearLayout.class);
        selectAdjustTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handling are fetched directly as their type and need no stored
        // reference.
        target.etAdjustMoney = Utils.findRequiredViewAsType(source, R.id.et_adjust_money, "field 'etAdjustMoney'", EditText.class);
        target.tvFeeAdjustDes = Utils.findRequiredViewAsType(source, R.id.tv_fee_adjust_des, "field 'tvFeeAdjustDes'", TextView.class);
        target.tvSelectAdjustMethod = Utils.findRequiredViewAsType(source, R.id.tv_select_adjust_method, "field 'tvSelectAdjustMethod'", TextView.class);
        target.tvSelectAdjustType = Utils.findRequiredViewAsType(source, R.id.tv_select_adjust_type, "field 'tvSelectAdjustType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound last; like the other plain fields, it has no listener to remove in unbind.
        target.registerLayout = Utils.findRequiredViewAsType(source, R.id.register_layout, "field 'registerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PriceAdjustActivity target = this.target;
        // Reading and then nulling the target makes a second unbind fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSelectAdjustMethod = null;
        target.llSelectAdjustType = null;
        target.etAdjustMoney = null;
        target.tvFeeAdjustDes = null;
        target.tvSelectAdjustMethod = null;
        target.tvSelectAdjustType = null;
        target.btnSubmit = null;
        target.registerLayout = null;

        // Detaches each kept click view's listener before dropping the reference to it.
        selectAdjustMethodView.setOnClickListener(null);
        selectAdjustMethodView = null;
        selectAdjustTypeView.setOnClickListener(null);
        selectAdjustTypeView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
