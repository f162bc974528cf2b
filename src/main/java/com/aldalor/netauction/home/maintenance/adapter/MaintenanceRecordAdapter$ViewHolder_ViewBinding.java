/*
 * Fills the nine view fields of a MaintenanceRecordAdapter row holder from its item view, and
 * clears them again on unbind. Each lookup goes through ViewFinder2 with a description string that
 * names the field. tv_letter is resolved from com.rennevel.aldalor.R, while every other id comes
 * from com.rennevel.aldalor.netauction.R, matching the holder's own annotations. No click
 * listeners are attached, so binding and unbinding touch only fields.
 */
package com.aldalor.netauction.home.maintenance.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.R;

import unnamed.ViewFinder2;

public class MaintenanceRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses null to detect a repeated call.
   */
  private MaintenanceRecordAdapter.ViewHolder target;

  @UiThread
  public MaintenanceRecordAdapter$ViewHolder_ViewBinding(MaintenanceRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvLetter = ViewFinder2.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
    target.ivCarIcon = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.iv_car_icon, "field 'ivCarIcon'", ImageView.class);
    target.tvCarTitle = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_car_title, "field 'tvCarTitle'", TextView.class);
    target.tvCarVin = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_car_vin, "field 'tvCarVin'", TextView.class);
    target.tvReportDate = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_report_date, "field 'tvReportDate'", TextView.class);
    target.tvStatus = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvLookReport = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_look_report, "field 'tvLookReport'", TextView.class);
    target.tvReinquire = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_reinquire, "field 'tvReinquire'", TextView.class);
    // vSpace is a plain View, so only findRequiredView is used and no type is requested.
    target.vSpace = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.v_space, "field 'vSpace'");
  }

  /**
   * Subclasses overriding this must call super. A second call throws IllegalStateException,
   * because target is already null.
   */
  @CallSuper
  @Override
  public void unbind() {
    MaintenanceRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLetter = null;
    target.ivCarIcon = null;
    target.tvCarTitle = null;
    target.tvCarVin = null;
    target.tvReportDate = null;
    target.tvStatus = null;
    target.tvLookReport = null;
    target.tvReinquire = null;
    target.vSpace = null;
  }
}
