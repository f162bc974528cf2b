/*
 * Connects a PriceAdjustActivity to the views of its layout and later disconnects it. The
 * constructor resolves each required view from source by id and stores it in the matching field of
 * target. For the two selector rows and the submit button, it also installs a listener that
 * forwards the click to target.onViewClicked. Those three views are kept in fields here so that
 * unbind can remove their listeners. unbind may run once after construction, and it releases the
 * target and every stored reference.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.price;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class PriceAdjustActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  private PriceAdjustActivity target;

  private View viewSelectAdjustMethod;

  private View viewSelectAdjustType;

  private View viewSubmit;

  @UiThread
  public PriceAdjustActivity_ViewBinding(PriceAdjustActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first, so the same object can be cast into the typed field and
    // also kept as the click source for unbind.
    view = ViewFinder2.findRequiredView(source, R.id.ll_select_adjust_method, "field 'llSelectAdjustMethod' and method 'onViewClicked'");
    target.llSelectAdjustMethod = ViewFinder2.castView(view, R.id.ll_select_adjust_method, "field 'llSelectAdjustMethod'", LinearLayout.class);
    viewSelectAdjustMethod = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.ll_select_adjust_type, "field 'llSelectAdjustType' and method 'onViewClicked'");
    target.llSelectAdjustType = ViewFinder2.castView(view, R.id.ll_select_adjust_type, "field 'llSelectAdjustType'", LinearLayout.class);
    viewSelectAdjustType = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views get no listener, so each is fetched and cast in one call and none is kept
    // in this object.
    target.etAdjustMoney = ViewFinder2.findRequiredViewAsType(source, R.id.et_adjust_money, "field 'etAdjustMoney'", EditText.class);
    target.tvFeeAdjustDes = ViewFinder2.findRequiredViewAsType(source, R.id.tv_fee_adjust_des, "field 'tvFeeAdjustDes'", TextView.class);
    target.tvSelectAdjustMethod = ViewFinder2.findRequiredViewAsType(source, R.id.tv_select_adjust_method, "field 'tvSelectAdjustMethod'", TextView.class);
    target.tvSelectAdjustType = ViewFinder2.findRequiredViewAsType(source, R.id.tv_select_adjust_type, "field 'tvSelectAdjustType'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = ViewFinder2.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.registerLayout = ViewFinder2.findRequiredViewAsType(source, R.id.register_layout, "field 'registerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceAdjustActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // This is cleared before the fields so that a second unbind fails the null check above and
    // throws instead of touching released views.
    this.target = null;

    target.llSelectAdjustMethod = null;
    target.llSelectAdjustType = null;
    target.etAdjustMoney = null;
    target.tvFeeAdjustDes = null;
    target.tvSelectAdjustMethod = null;
    target.tvSelectAdjustType = null;
    target.btnSubmit = null;
    target.registerLayout = null;

    // Each anonymous listener holds target, so removing them is what stops the views from keeping
    // the activity reachable.
    viewSelectAdjustMethod.setOnClickListener(null);
    viewSelectAdjustMethod = null;
    viewSelectAdjustType.setOnClickListener(null);
    viewSelectAdjustType = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
