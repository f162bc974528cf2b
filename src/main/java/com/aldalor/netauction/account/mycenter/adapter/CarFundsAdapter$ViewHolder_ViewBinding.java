/*
 * Binds the five TextViews of a CarFundsAdapter.ViewHolder, including the operate button, to views
 * found in source. Each is looked up through ViewFinder2.findViewAsType by layout id, field label
 * and TextView.class. unbind drops the stored target and then nulls each field.
 */
package com.aldalor.netauction.account.mycenter.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class CarFundsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarFundsAdapter.ViewHolder target;

  @UiThread
  public CarFundsAdapter$ViewHolder_ViewBinding(CarFundsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCarTitle = ViewFinder2.findViewAsType(source, R.id.tv_car_title,"field 'tvCarTitle'",TextView.class);
    target.tvFundsStatus = ViewFinder2.findViewAsType(source, R.id.tv_funds_status,"field 'tvFundsStatus'",TextView.class);
    target.tvCarFunds = ViewFinder2.findViewAsType(source, R.id.tv_car_funds,"field 'tvCarFunds'",TextView.class);
    target.tvDate = ViewFinder2.findViewAsType(source, R.id.tv_date,"field 'tvDate'",TextView.class);
    target.btnOperate = ViewFinder2.findViewAsType(source, R.id.btn_operate,"field 'btnOperate'",TextView.class);
  }

  @Override
  public void unbind() {
    CarFundsAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException, since the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarTitle = null;
    target.tvFundsStatus = null;
    target.tvCarFunds = null;
    target.tvDate = null;
    target.btnOperate = null;
  }
}
