/*
 * Binds the views of an ImportCarDetailActivity with ButterKnife. The constructor looks up each
 * field by id in the source view and stores it on the target. It also attaches debounced click
 * listeners to the new license location row, the car location row and the submit button, all
 * routed to target.onViewClicked, so the activity tells them apart by view id. unbind reverses
 * this by nulling every bound field and detaching the three listeners, and it may run only once
 * per binding.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImportCarDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private ImportCarDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor; the same holds
   * for the next two fields.
   */
  private View licenseLocationView;

  private View carLocationView;

  private View submitView;

  @UiThread
  public ImportCarDetailActivity_ViewBinding(final ImportCarDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description in its message when the id is
    // missing from source or the view is of another class, so a layout lacking any of these ids
    // fails at bind time instead of later.
    target.tvFrameNumber = Utils.findRequiredViewAsType(source, R.id.tv_frame_number, "field 'tvFrameNumber'", TextView.class);
    target.tvLicenseLocationOld = Utils.findRequiredViewAsType(source, R.id.tv_license_location_old, "field 'tvLicenseLocationOld'", TextView.class);
    target.tvLicenseLocationNew = Utils.findRequiredViewAsType(source, R.id.tv_license_location_new, "field 'tvLicenseLocationNew'", TextView.class);
    // Clickable views are fetched as a plain View first so the one reference can be cast into the
    // field, cached for unbind and given the listener; the description names both the field and
    // the method for error messages.
    view = Utils.findRequiredView(source, R.id.ll_license_location_new, "field 'llLicenseLocation' and method 'onViewClicked'");
    target.llLicenseLocation = Utils.castView(view, R.id.ll_license_location_new, "field 'llLicenseLocation'", LinearLayout.class);
    licenseLocationView = view;
    // DebouncingOnClickListener drops rapid repeat taps before doClick runs, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCarLocationOld = Utils.findRequiredViewAsType(source, R.id.tv_car_location_old, "field 'tvCarLocationOld'", TextView.class);
    target.tvCarLocationNew = Utils.findRequiredViewAsType(source, R.id.tv_car_location_new, "field 'tvCarLocationNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_car_location, "field 'llCarLocation' and method 'onViewClicked'");
    target.llCarLocation = Utils.castView(view, R.id.ll_car_location, "field 'llCarLocation'", LinearLayout.class);
    carLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLicenseNumOld = Utils.findRequiredViewAsType(source, R.id.tv_license_num_old, "field 'tvLicenseNumOld'", TextView.class);
    target.etLicenseNumNew = Utils.findRequiredViewAsType(source, R.id.et_license_num_new, "field 'etLicenseNumNew'", ClearEditText.class);
    target.recycleViewOld = Utils.findRequiredViewAsType(source, R.id.recycle_view_old, "field 'recycleViewOld'", RecyclerView.class);
    target.recycleViewNew = Utils.findRequiredViewAsType(source, R.id.recycle_view_new, "field 'recycleViewNew'", RecyclerView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ImportCarDetailActivity target = this.target;
    // A second unbind fails fast here instead of writing to an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFrameNumber = null;
    target.tvLicenseLocationOld = null;
    target.tvLicenseLocationNew = null;
    target.llLicenseLocation = null;
    target.tvCarLocationOld = null;
    target.tvCarLocationNew = null;
    target.llCarLocation = null;
    target.tvLicenseNumOld = null;
    target.etLicenseNumNew = null;
    target.recycleViewOld = null;
    target.recycleViewNew = null;
    target.etPrice = null;
    target.btnSubmit = null;
    target.tvTip = null;

    // Each anonymous listener captures target, so detaching them stops the views from holding a
    // reference to the activity after unbind.
    licenseLocationView.setOnClickListener(null);
    licenseLocationView = null;
    carLocationView.setOnClickListener(null);
    carLocationView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
