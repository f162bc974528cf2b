/*
 * Connects a PurchaseOrderAdapter.ViewHolder to its item view. The constructor stores the holder
 * and assigns all seven of its view fields from the source view. unbind drops the holder reference
 * and sets every one of those fields back to null.
 */
package com.aldalor.netauction.account.mycenter.purchaseorder.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

/**
 * Fills every ViewHolder field from the item view. tvName uses com.rennevel.aldalor.R and the others
 * use the netauction R, matching the annotations.
 */
public class PurchaseOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PurchaseOrderAdapter.ViewHolder target;

  @UiThread
  public PurchaseOrderAdapter$ViewHolder_ViewBinding(PurchaseOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup also receives a description string that names the holder field it fills.
    target.tvQiuGou = ViewFinder2.findRequiredViewAsType(source, R.id.tv_qiu_gou, "field 'tvQiuGou'", TextView.class);
    target.tvName = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSub = ViewFinder2.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
    target.tvPrice = ViewFinder2.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAddCar = ViewFinder2.findRequiredViewAsType(source, R.id.tv_add_car, "field 'tvAddCar'", TextView.class);
    // viewDivider is declared as a plain View, so it is fetched without a type argument, unlike
    // the TextView fields.
    target.viewDivider = ViewFinder2.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.tvTermOfValidity = ViewFinder2.findRequiredViewAsType(source, R.id.tv_term_of_validity, "field 'tvTermOfValidity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseOrderAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQiuGou = null;
    target.tvName = null;
    target.tvSub = null;
    target.tvPrice = null;
    target.tvAddCar = null;
    target.viewDivider = null;
    target.tvTermOfValidity = null;
  }
}
