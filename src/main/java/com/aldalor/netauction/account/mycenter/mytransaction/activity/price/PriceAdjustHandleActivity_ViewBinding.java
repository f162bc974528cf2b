/*
 * Connects a PriceAdjustHandleActivity to its layout. The constructor resolves eleven views by id
 * into the activity's fields, and the reject and agree buttons get listeners that pass clicks to
 * target.onViewClicked. Those two buttons are also held here so that unbind can detach their
 * listeners, after which unbind nulls every field it set. A second unbind throws
 * IllegalStateException, because the first one clears target.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.price;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class PriceAdjustHandleActivity_ViewBinding implements Unbinder {
  private PriceAdjustHandleActivity target;

  private View viewReject;

  private View viewAgree;

  @UiThread
  public PriceAdjustHandleActivity_ViewBinding(PriceAdjustHandleActivity target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are fetched and cast in one call, and none of them is kept in
    // this object.
    target.tvDes = ViewFinder2.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvSelectAdjustMethod = ViewFinder2.findRequiredViewAsType(source, R.id.tv_select_adjust_method, "field 'tvSelectAdjustMethod'", TextView.class);
    target.tvAdjustMethod = ViewFinder2.findRequiredViewAsType(source, R.id.tv_adjust_method, "field 'tvAdjustMethod'", TextView.class);
    target.llSelectAdjustMethod = ViewFinder2.findRequiredViewAsType(source, R.id.ll_select_adjust_method, "field 'llSelectAdjustMethod'", LinearLayout.class);
    target.tvAdjustType = ViewFinder2.findRequiredViewAsType(source, R.id.tv_adjust_type, "field 'tvAdjustType'", TextView.class);
    target.llSelectAdjustType = ViewFinder2.findRequiredViewAsType(source, R.id.ll_select_adjust_type, "field 'llSelectAdjustType'", LinearLayout.class);
    target.tvAdjustFee = ViewFinder2.findRequiredViewAsType(source, R.id.tv_adjust_fee, "field 'tvAdjustFee'", TextView.class);
    target.tvFeeAdjustDes = ViewFinder2.findRequiredViewAsType(source, R.id.tv_fee_adjust_des, "field 'tvFeeAdjustDes'", TextView.class);
    // The view is fetched untyped first, so it can be cast into btnReject and also stored as the
    // click source that unbind detaches.
    view = ViewFinder2.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'onViewClicked'");
    target.btnReject = ViewFinder2.castView(view, R.id.btn_reject, "field 'btnReject'", Button.class);
    viewReject = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onViewClicked'");
    target.btnAgree = ViewFinder2.castView(view, R.id.btn_agree, "field 'btnAgree'", Button.class);
    viewAgree = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No type is requested here, so the field receives the plain View, which matches its View type
    // in the activity.
    target.ll_bottom_btns = ViewFinder2.findRequiredView(source, R.id.ll_bottom_btns, "field 'll_bottom_btns'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceAdjustHandleActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling this before the field clears makes the check above reject any later call.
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

    // Each anonymous listener holds target, so detaching both lets the activity be released.
    viewReject.setOnClickListener(null);
    viewReject = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
