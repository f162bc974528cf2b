/*
 * Connects the add-car screen's layout views to the activity's fields and sends their clicks to
 * the activity. The constructor looks up each view by id under the given root, casts it to the
 * field's type and stores it on the target. For clickable views it also keeps the view in a
 * private field and attaches a listener. Every one of these listeners forwards the clicked view to
 * the same onViewClicked handler. unbind may succeed only once: it drops the target reference
 * before clearing the injected fields, so a second call finds null and throws.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ClearEditText;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class AddCarActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and a null value means the
   * bindings were already cleared.
   */
  private AddCarActivity target;

  /**
   * Holds a view that was given a click listener; the same pattern repeats for each clickable view
   * below.
   */
  private View viewLicenseLocationOld;

  private View viewCarLocationOld;

  private View viewLicenseNumOld;

  private View viewCarCity;

  private View viewRegCity;

  private View viewSubmit;

  private View viewSeeMore;

  private View viewScanFrameNum;

  @UiThread
  public AddCarActivity_ViewBinding(AddCarActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a field and a listener.
    View view;
    target.etFrameNum = ViewFinder2.findViewAsType(source, R.id.et_frame_num, "field 'etFrameNum'", ClearEditText.class);
    // Looking up and casting in two steps lets the same view be stored on the target and also
    // receive a click listener; the text names the field and method this lookup serves.
    view = ViewFinder2.findView(source, R.id.tv_license_location_old, "field 'tvLicenseLocationOld' and method 'onViewClicked'");
    target.tvLicenseLocationOld = ViewFinder2.castView(view, R.id.tv_license_location_old, "field 'tvLicenseLocationOld'", TextView.class);
    viewLicenseLocationOld = view;
    // Passes the clicked view itself, so the activity's single handler must tell sources apart by
    // the view's id.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findView(source, R.id.tv_car_location_old, "field 'tvCarLocationOld' and method 'onViewClicked'");
    target.tvCarLocationOld = ViewFinder2.castView(view, R.id.tv_car_location_old, "field 'tvCarLocationOld'", TextView.class);
    viewCarLocationOld = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound this way only fill a field and get no listener.
    target.etMileage = ViewFinder2.findViewAsType(source, R.id.et_mileage, "field 'etMileage'", ClearEditText.class);
    target.llCarLocation = ViewFinder2.findViewAsType(source, R.id.ll_car_location, "field 'llCarLocation'", LinearLayout.class);
    view = ViewFinder2.findView(source, R.id.tv_license_num_old, "field 'tvLicenseNumOld' and method 'onViewClicked'");
    target.tvLicenseNumOld = ViewFinder2.castView(view, R.id.tv_license_num_old, "field 'tvLicenseNumOld'", TextView.class);
    viewLicenseNumOld = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findView(source, R.id.tv_car_city, "field 'tvCarCity' and method 'onViewClicked'");
    target.tvCarCity = ViewFinder2.castView(view, R.id.tv_car_city, "field 'tvCarCity'", TextView.class);
    viewCarCity = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findView(source, R.id.tv_reg_city, "field 'tvRegCity' and method 'onViewClicked'");
    target.tvRegCity = ViewFinder2.castView(view, R.id.tv_reg_city, "field 'tvRegCity'", TextView.class);
    viewRegCity = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RecyclerView is only stored here; its adapter and layout manager are not set by this
    // binding.
    target.recycleViewCar = ViewFinder2.findViewAsType(source, R.id.recycle_view_car, "field 'recycleViewCar'", RecyclerView.class);
    target.etPrice = ViewFinder2.findViewAsType(source, R.id.et_price, "field 'etPrice'", ClearEditText.class);
    view = ViewFinder2.findView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = ViewFinder2.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.content = ViewFinder2.findViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.tvTip = ViewFinder2.findViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvSeeMore = ViewFinder2.findViewAsType(source, R.id.tv_see_more, "field 'tvSeeMore'", TextView.class);
    // The clickable row for "see more" is bound separately from tvSeeMore, which only receives a
    // field.
    view = ViewFinder2.findView(source, R.id.ll_see_more, "field 'llSeeMore' and method 'onViewClicked'");
    target.llSeeMore = ViewFinder2.castView(view, R.id.ll_see_more, "field 'llSeeMore'", LinearLayout.class);
    viewSeeMore = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMoreInfo = ViewFinder2.findViewAsType(source, R.id.ll_more_info, "field 'llMoreInfo'", LinearLayout.class);
    // This view is looked up only for its click handler, so no target field is assigned and unbind
    // has nothing to clear for it.
    view = ViewFinder2.findView(source, R.id.iv_scan_frame_num, "method 'onViewClicked'");
    viewScanFrameNum = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing, so a repeated unbind fails
    // fast instead of clearing twice.
    AddCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each injected field is set back to null; the views are not looked up again after this.
    target.etFrameNum = null;
    target.tvLicenseLocationOld = null;
    target.tvCarLocationOld = null;
    target.etMileage = null;
    target.llCarLocation = null;
    target.tvLicenseNumOld = null;
    target.tvCarCity = null;
    target.tvRegCity = null;
    target.recycleViewCar = null;
    target.etPrice = null;
    target.btnSubmit = null;
    target.content = null;
    target.tvTip = null;
    target.tvSeeMore = null;
    target.llSeeMore = null;
    target.llMoreInfo = null;
  }
}
