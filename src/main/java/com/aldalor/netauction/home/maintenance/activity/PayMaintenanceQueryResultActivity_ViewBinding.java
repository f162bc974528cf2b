/*
 * Connects the four view fields of PayMaintenanceQueryResultActivity to views found under the
 * given source view, and routes clicks on tv_see_result to onViewClicked. The constructor fills
 * the fields and attaches the listener. unbind clears both and may succeed only once.
 */
package com.aldalor.netauction.home.maintenance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class PayMaintenanceQueryResultActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value means the bindings are already gone.
   */
  private PayMaintenanceQueryResultActivity target;

  /**
   * Kept so unbind can still detach the click listener after the target's field has been cleared.
   */
  private View seeResultView;

  @UiThread
  public PayMaintenanceQueryResultActivity_ViewBinding(final PayMaintenanceQueryResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvPayResult = ViewFinder2.findRequiredViewAsType(source, R.id.tv_pay_result, "field 'tvPayResult'", TextView.class);
    target.tvTip = ViewFinder2.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // Looked up once and used both for the tvSeeResult field and as the click source.
    view = ViewFinder2.findRequiredView(source, R.id.tv_see_result, "field 'tvSeeResult' and method 'onViewClicked'");
    target.tvSeeResult = ViewFinder2.castRequiredView(view, R.id.tv_see_result, "field 'tvSeeResult'", TextView.class);
    seeResultView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivPayResultIcon = ViewFinder2.findRequiredViewAsType(source, R.id.iv_pay_result_icon, "field 'ivPayResultIcon'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PayMaintenanceQueryResultActivity target = this.target;
    // A second unbind throws IllegalStateException rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayResult = null;
    target.tvTip = null;
    target.tvSeeResult = null;
    target.ivPayResultIcon = null;

    seeResultView.setOnClickListener(null);
    seeResultView = null;
  }
}
