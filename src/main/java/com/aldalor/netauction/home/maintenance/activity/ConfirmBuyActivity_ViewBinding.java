/*
 * Binds ConfirmBuyActivity's price and pay views and routes taps on the pay view to onViewClicked.
 * unbind clears every bound field and detaches that click listener. A second unbind throws because
 * target is already null.
 */
package com.aldalor.netauction.home.maintenance.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class ConfirmBuyActivity_ViewBinding implements Unbinder {
  private ConfirmBuyActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's fields are cleared.
   */
  private View payClickView;

  @UiThread
  public ConfirmBuyActivity_ViewBinding(ConfirmBuyActivity target, View source) {
    this.target = target;

    target.tvQueryMoney = ViewFinder2.findRequiredViewAsType(source, R.id.tv_query_money, "field 'tvQueryMoney'", TextView.class);
    target.tvDiscount = ViewFinder2.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvMaintenanceQueryMoney = ViewFinder2.findRequiredViewAsType(source, R.id.tv_maintenance_query_money, "field 'tvMaintenanceQueryMoney'", TextView.class);
    target.tvTotalMoney = ViewFinder2.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    View view;
    // The pay view is looked up once and serves both as the tvPay field and as the click source.
    view = ViewFinder2.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = ViewFinder2.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    payClickView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View ex) {
        // Captures the constructor's target parameter, so it calls the activity directly rather
        // than through the field that unbind clears.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQueryMoney = null;
    target.tvDiscount = null;
    target.tvMaintenanceQueryMoney = null;
    target.tvTotalMoney = null;
    target.tvPay = null;

    payClickView.setOnClickListener(null);
    payClickView = null;
  }
}
