/*
 * Binds the view fields of PriceAdjustHandleActivity to views in a source tree and sends clicks on
 * the reject and agree buttons to the activity's onViewClicked. The constructor finds each view by
 * id, casts it and stores it on the target. The two button views are also kept here so that unbind
 * can detach their listeners. unbind clears every bound field and both listeners, and a second
 * call throws IllegalStateException.
 */
package com.aldalor.netauction.account.myorder.price;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PriceAdjustHandleActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind. Null afterwards means the bindings were already cleared.
   */
  private PriceAdjustHandleActivity target;

  /**
   * Kept apart from target.btnReject because unbind nulls the target fields first and still needs
   * these to remove the listeners.
   */
  private View btnRejectView;
  private View btnAgreeView;

  @UiThread
  public PriceAdjustHandleActivity_ViewBinding(PriceAdjustHandleActivity target, View source) {
    this.target = target;

    View view;
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvSelectAdjustMethod = Utils.findRequiredViewAsType(source, R.id.tv_select_adjust_method, "field 'tvSelectAdjustMethod'", TextView.class);
    target.tvAdjustMethod = Utils.findRequiredViewAsType(source, R.id.tv_adjust_method, "field 'tvAdjustMethod'", TextView.class);
    target.llSelectAdjustMethod = Utils.findRequiredViewAsType(source, R.id.ll_select_adjust_method, "field 'llSelectAdjustMethod'", LinearLayout.class);
    target.tvAdjustType = Utils.findRequiredViewAsType(source, R.id.tv_adjust_type, "field 'tvAdjustType'", TextView.class);
    target.llSelectAdjustType = Utils.findRequiredViewAsType(source, R.id.ll_select_adjust_type, "field 'llSelectAdjustType'", LinearLayout.class);
    target.tvAdjustFee = Utils.findRequiredViewAsType(source, R.id.tv_adjust_fee, "field 'tvAdjustFee'", TextView.class);
    target.tvFeeAdjustDes = Utils.findRequiredViewAsType(source, R.id.tv_fee_adjust_des, "field 'tvFeeAdjustDes'", TextView.class);
    // If the id is missing, this string appears in the exception, naming both the field and the
    // click method that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'onViewClicked'");
    target.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", Button.class);
    btnRejectView = view;
    // DebouncingOnClickListener drops a click that comes right after one already handled, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onViewClicked'");
    target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", Button.class);
    btnAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_bottom_btns = Utils.findRequiredView(source, R.id.ll_bottom_btns, "field 'll_bottom_btns'");
  }

  @Override
  public void unbind() {
    PriceAdjustHandleActivity target = this.target;
    // Copying target to a local and then clearing the field makes a repeat call fail at once
    // instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.tvSelectAdjustMethod = null;
    target.tvAdjustMethod = null;
    target.llSelectAdjustMethod = null;
    target.tvAdjustType = null;
    target.llSelectAdjustType = null;
    target.tvAdjustFee = null;
    target.tvFeeAdjustDes = null;
    target.btnReject = null;
    target.btnAgree = null;
    target.ll_bottom_btns = null;

    // Removing the listeners drops the views' references to the listener objects, which hold the
    // activity.
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
  }
}
