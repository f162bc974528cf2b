/*
 * Binds ConfirmQueryActivity's views. It looks up each required view in the given source and
 * stores it in the activity's matching field, and clicks on the discount, pay and buy-tickets
 * views go to onViewClicked. Those three views are also kept here so unbind can later detach their
 * listeners.
 */
package com.aldalor.netauction.home.maintenance.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class ConfirmQueryActivity_ViewBinding implements Unbinder {
    private ConfirmQueryActivity target;

    private View discountView;
    private View payView;
    private View buyTicketsView;

    /**
     * Each clickable view is looked up once, cast into its field, kept in its own member for
     * unbind, and given a listener that forwards the clicked view.
     */
    @UiThread
    public ConfirmQueryActivity_ViewBinding(final ConfirmQueryActivity target, View source) {
        this.target = target;
        View view;
        view = ViewFinder2.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount' and method 'onViewClicked'");
        target.tvDiscount = ViewFinder2.castView(view, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
        discountView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvMaintenanceQueryMoney = ViewFinder2.findRequiredViewAsType(source, R.id.tv_maintenance_query_money, "field 'tvMaintenanceQueryMoney'", TextView.class);
        view = ViewFinder2.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = ViewFinder2.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        payView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvQueryMoney = ViewFinder2.findRequiredViewAsType(source, R.id.tv_query_money, "field 'tvQueryMoney'", TextView.class);
        target.tvTotalMoney = ViewFinder2.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
        view = ViewFinder2.findRequiredView(source, R.id.tv_buy_tickets, "field 'tvBuyTickets' and method 'onViewClicked'");
        target.tvBuyTickets = ViewFinder2.castView(view, R.id.tv_buy_tickets, "field 'tvBuyTickets'", TextView.class);
        buyTicketsView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.llNoTicketsTip = ViewFinder2.findRequiredViewAsType(source, R.id.ll_no_tickets_tip, "field 'llNoTicketsTip'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ConfirmQueryActivity target = this.target;
        // A null target marks the bindings as already released, so a second unbind throws instead
        // of clearing them again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field on the activity, so any later access to them sees null.
        target.tvDiscount = null;
        target.tvMaintenanceQueryMoney = null;
        target.tvPay = null;
        target.tvQueryMoney = null;
        target.tvTotalMoney = null;
        target.tvBuyTickets = null;
        target.llNoTicketsTip = null;

        // Removing the listeners stops the detached views from calling back into the activity.
        discountView.setOnClickListener(null);
        discountView = null;
        payView.setOnClickListener(null);
        payView = null;
        buyTicketsView.setOnClickListener(null);
        buyTicketsView = null;
    }
}
