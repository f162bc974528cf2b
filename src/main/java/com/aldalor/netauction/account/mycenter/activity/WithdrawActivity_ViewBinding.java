/*
 * Connects WithdrawActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id and assigns it to the activity's field. It sends clicks on
 * the account row, the withdraw-all label and the submit button to onViewClicked. unbind reverses
 * this: it nulls the fields, removes those three listeners, and throws if called a second time.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.ProgressLayout;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class WithdrawActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks that the bindings have already been cleared.
     */
    private WithdrawActivity target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View accountInfoView;
    private View withdrawAllView;
    private View withdrawSubmitView;

    @UiThread
    public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
        this.target = target;

        View view;
        target.tvMoney = ViewFinder2.findView(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        // The same view is both the field and the click source, so it is looked up once and then
        // cast into the field's type.
        view = ViewFinder2.findRequiredView(source, R.id.rl_account_info, "field 'rlAccountInfo' and method 'onViewClicked'");
        target.rlAccountInfo = ViewFinder2.castView(view, R.id.rl_account_info, "field 'rlAccountInfo'", RelativeLayout.class);
        accountInfoView = view;
        // Each of the three listeners passes the clicked view to onViewClicked, which tells them
        // apart by id.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        target.etMoney = ViewFinder2.findView(source, R.id.et_money, "field 'etMoney'", ClearEditText.class);
        target.tvWithdrawMoney = ViewFinder2.findView(source, R.id.tv_withdraw_money, "field 'tvWithdrawMoney'", TextView.class);
        view = ViewFinder2.findRequiredView(source, R.id.tv_withdraw_all, "field 'tvWithdrawAll' and method 'onViewClicked'");
        target.tvWithdrawAll = ViewFinder2.castView(view, R.id.tv_withdraw_all, "field 'tvWithdrawAll'", TextView.class);
        withdrawAllView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.tv_withdraw_submit, "field 'tvWithdrawSubmit' and method 'onViewClicked'");
        target.tvWithdrawSubmit = ViewFinder2.castView(view, R.id.tv_withdraw_submit, "field 'tvWithdrawSubmit'", TextView.class);
        withdrawSubmitView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        target.tvAccount = ViewFinder2.findView(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.progressLayout = ViewFinder2.findView(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
        target.fl_top = ViewFinder2.findView(source, R.id.fl_top, "field 'fl_top'", FrameLayout.class);
        target.ll_bottom_tip = ViewFinder2.findView(source, R.id.ll_bottom_tip, "field 'll_bottom_tip'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the activity's fields, so an unbind that fails partway still
        // counts as done.
        this.target = null;

        target.tvMoney = null;
        target.rlAccountInfo = null;
        target.etMoney = null;
        target.tvWithdrawMoney = null;
        target.tvWithdrawAll = null;
        target.tvWithdrawSubmit = null;
        target.tvAccount = null;
        target.progressLayout = null;
        target.fl_top = null;
        target.ll_bottom_tip = null;

        // Listeners are removed so the views no longer hold a reference back to the activity.
        accountInfoView.setOnClickListener(null);
        accountInfoView = null;
        withdrawAllView.setOnClickListener(null);
        withdrawAllView = null;
        withdrawSubmitView.setOnClickListener(null);
        withdrawSubmitView = null;
    }
}
