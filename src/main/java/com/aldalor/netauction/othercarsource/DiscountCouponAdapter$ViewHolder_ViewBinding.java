/*
 * Butter Knife binding for a DiscountCouponAdapter row holder. The constructor finds the
 * background layout, the text views and the selection icon in the row by resource ID and stores
 * each, cast to its widget type, in the holder. unbind() nulls every field and throws if it is
 * called a second time, because the stored target is cleared first.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class DiscountCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscountCouponAdapter.ViewHolder target;

  @UiThread
  public DiscountCouponAdapter$ViewHolder_ViewBinding(DiscountCouponAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the holder field being filled, together with the ID and the expected
    // view class.
    target.rlStyle = ViewFinder2.findRequiredViewAsType(source, R.id.rlStyle, "field 'rlStyle'", RelativeLayout.class);
    target.tvDes = ViewFinder2.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.tvName = ViewFinder2.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvBak = ViewFinder2.findRequiredViewAsType(source, R.id.tvBak, "field 'tvBak'", TextView.class);
    target.tvTime = ViewFinder2.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTitle = ViewFinder2.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivSelect = ViewFinder2.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is moved to a local variable and the field is nulled before the views are
    // cleared, so a repeat call reaches the null check and throws.
    DiscountCouponAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlStyle = null;
    target.tvDes = null;
    target.tvName = null;
    target.tvBak = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.ivSelect = null;
  }
}
