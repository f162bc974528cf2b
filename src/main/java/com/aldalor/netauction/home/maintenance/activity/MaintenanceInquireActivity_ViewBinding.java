/*
 * Connects MaintenanceInquireActivity to its layout. The constructor finds each view under source
 * by id, casts it to the field's type and stores it in the activity. It also gives four clickable
 * views listeners that forward to onViewClicked. References to those four views are kept so that
 * unbind can detach their listeners. unbind clears the activity's view fields and may run only
 * once; a second call throws IllegalStateException.
 */
package com.aldalor.netauction.home.maintenance.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshCoordinatorLayout;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.RatioImageView;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class MaintenanceInquireActivity_ViewBinding implements Unbinder {
  private MaintenanceInquireActivity target;

  /**
   * This and the next three fields are clickable views kept only so unbind can remove their
   * listeners.
   */
  private View purchaseView;

  private View startInquireView;

  private View vinRecognitionView;

  private View lookMoreView;

  @UiThread
  public MaintenanceInquireActivity_ViewBinding(final MaintenanceInquireActivity target,
      View source) {
    // Held until unbind so it can clear the fields it set.
    this.target = target;

    View view;
    target.pullToRefreshCoordinatorLayout = ViewFinder2.findViewAsType(source, R.id.pull_to_refresh_view, "field 'pullToRefreshCoordinatorLayout'", PullToRefreshCoordinatorLayout.class);
    target.ivHeader = ViewFinder2.findViewAsType(source, R.id.iv_header, "field 'ivHeader'", RatioImageView.class);
    target.appbarLayout = ViewFinder2.findViewAsType(source, com.rennevel.aldalor.R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.etVin = ViewFinder2.findViewAsType(source, R.id.et_vin, "field 'etVin'", ClearEditText.class);
    target.tvHintMsg = ViewFinder2.findViewAsType(source, R.id.tv_hint_msg, "field 'tvHintMsg'", TextView.class);
    // The view is looked up once and used both as the Button field and as the click source, so the
    // same instance is stored in startInquireView.
    view = ViewFinder2.findView(source, R.id.btn_start_inquire, "field 'btnStartInquire' and method 'onViewClicked'");
    target.btnStartInquire = ViewFinder2.castView(view, R.id.btn_start_inquire, "field 'btnStartInquire'", Button.class);
    startInquireView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder2.findView(source, R.id.btn_purchase, "field 'btnPurchase' and method 'onViewClicked'");
    target.btnPurchase = ViewFinder2.castView(view, R.id.btn_purchase, "field 'btnPurchase'", Button.class);
    purchaseView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder2.findView(source, R.id.tv_look_more, "field 'tvLookMore' and method 'onViewClicked'");
    target.tvLookMore = ViewFinder2.castView(view, R.id.tv_look_more, "field 'tvLookMore'", TextView.class);
    lookMoreView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etEngineNumber = ViewFinder2.findViewAsType(source, R.id.et_engine_number, "field 'etEngineNumber'", ClearEditText.class);
    target.ivPurchaseTips = ViewFinder2.findViewAsType(source, R.id.iv_purchase_tips, "field 'ivPurchaseTips'", ImageView.class);
    // The recognition icon has no field in the activity; it is bound only for its click.
    view = ViewFinder2.findView(source, R.id.iv_vin_recognition, "method 'onViewClicked'");
    vinRecognitionView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceInquireActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshCoordinatorLayout = null;
    target.ivHeader = null;
    target.appbarLayout = null;
    target.etVin = null;
    target.tvHintMsg = null;
    target.btnStartInquire = null;
    target.btnPurchase = null;
    target.tvLookMore = null;
    target.etEngineNumber = null;
    target.ivPurchaseTips = null;

    // Removing the listeners drops the anonymous listeners that hold the activity.
    startInquireView.setOnClickListener(null);
    startInquireView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
    lookMoreView.setOnClickListener(null);
    lookMoreView = null;
    vinRecognitionView.setOnClickListener(null);
    vinRecognitionView = null;
  }
}
