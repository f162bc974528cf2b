/*
 * Connects the edit screen's layout to CarSubscriptionEidtActivity: flAddSub is found, cast to
 * FrameLayout and wired to onViewClicked, and progressLayout is found by type. unbind clears both
 * fields and detaches the click listener, and it works once only, since a second call throws
 * IllegalStateException.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ProgressLayout;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class CarSubscriptionEidtActivity_ViewBinding implements Unbinder {
  private CarSubscriptionEidtActivity target;

  /**
   * Kept separately so unbind can still remove the click listener after the target's fields are
   * set to null.
   */
  private View flAddSubView;

  @UiThread
  public CarSubscriptionEidtActivity_ViewBinding(CarSubscriptionEidtActivity target, View source) {
    this.target = target;

    View view;
    view = ViewFinder2.findRequiredView(source, R.id.fl_add_sub, "field 'flAddSub' and method 'onViewClicked'");
    target.flAddSub = ViewFinder2.castView(view, R.id.fl_add_sub, "field 'flAddSub'", FrameLayout.class);
    flAddSubView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.progressLayout = ViewFinder2.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
  }

  @Override
  public void unbind() {
    CarSubscriptionEidtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flAddSub = null;
    target.progressLayout = null;

    flAddSubView.setOnClickListener(null);
    flAddSubView = null;
  }
}
