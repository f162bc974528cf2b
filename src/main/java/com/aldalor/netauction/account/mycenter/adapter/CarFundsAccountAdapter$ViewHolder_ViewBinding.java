/*
 * Wires the five TextViews of a CarFundsAccountAdapter.ViewHolder to views in the item layout and
 * releases them again. The constructor fills each field from source through
 * ViewFinder2.findViewAsType, passing the layout id, a field label and TextView.class. unbind
 * drops the held target and then nulls every field.
 */
package com.aldalor.netauction.account.mycenter.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class CarFundsAccountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarFundsAccountAdapter.ViewHolder target;

  @UiThread
  public CarFundsAccountAdapter$ViewHolder_ViewBinding(CarFundsAccountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = ViewFinder2.findViewAsType(source, R.id.tv_title,"field 'tvTitle'",TextView.class);
    target.tv_status = ViewFinder2.findViewAsType(source, R.id.tv_status,"field 'tv_status'",TextView.class);
    target.tvDate = ViewFinder2.findViewAsType(source, R.id.tv_date,"field 'tvDate'",TextView.class);
    target.tv_re_withdraw = ViewFinder2.findViewAsType(source, R.id.tv_re_withdraw,"field 'tv_re_withdraw'",TextView.class);
    target.tv_des = ViewFinder2.findViewAsType(source, R.id.tv_des,"field 'tv_des'",TextView.class);
  }

  @Override
  public void unbind() {
    CarFundsAccountAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_status = null;
    target.tvDate = null;
    target.tv_re_withdraw = null;
    target.tv_des = null;
  }
}
