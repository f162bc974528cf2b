/*
 * Binds the inspection booking screen's fields and sends clicks on the time, address and submit
 * views to the activity's single onViewClicked handler. unbind nulls the target first and then
 * every injected field, so calling it twice throws.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class ApplyDetectionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private ApplyDetectionActivity target;

  /**
   * These fields keep the views that received listeners; unbind does not clear them.
   */
  private View viewSelectTime;

  private View viewSelectAddress;

  private View viewSubmit;

  @UiThread
  public ApplyDetectionActivity_ViewBinding(final ApplyDetectionActivity target, View source) {
    this.target = target;

    View view;
    // tvPersonName and tvPhone are only stored, with no listener.
    target.tvPersonName = ViewFinder2.findViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
    target.tvPhone = ViewFinder2.findViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The view is looked up once and used both for the field and for the listener, which forwards
    // it to onViewClicked.
    view = ViewFinder2.findView(source, R.id.tv_select_time, "field 'tvSelectTime' and method 'onViewClicked'");
    target.tvSelectTime = ViewFinder2.castView(view, R.id.tv_select_time, "field 'tvSelectTime'", TextView.class);
    viewSelectTime = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        // The activity switches on the view's id, so all three listeners can share this handler.
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findView(source, R.id.tv_select_address, "field 'tvSelectAddress' and method 'onViewClicked'");
    target.tvSelectAddress = ViewFinder2.castView(view, R.id.tv_select_address, "field 'tvSelectAddress'", TextView.class);
    viewSelectAddress = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etDetailedAddress = ViewFinder2.findViewAsType(source, R.id.et_detailed_address, "field 'etDetailedAddress'", EditText.class);
    view = ViewFinder2.findView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = ViewFinder2.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a repeated call throws
    // instead of clearing the fields again.
    ApplyDetectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPersonName = null;
    target.tvPhone = null;
    target.tvSelectTime = null;
    target.tvSelectAddress = null;
    target.etDetailedAddress = null;
    target.tvSubmit = null;
  }
}
