/*
 * Binds the vehicle-entrance screen's two option rows to the activity's fields and attaches click
 * listeners. Each listener calls the activity's own handler for that row. unbind clears the target
 * first and then both fields, and it throws if it is called again.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class AddCarEntranceActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the bindings; unbind sets it to null and uses null to detect a repeated
   * unbind.
   */
  private AddCarEntranceActivity target;

  private View viewAddVehicles;

  private View viewImportVehicles;

  @UiThread
  public AddCarEntranceActivity_ViewBinding(final AddCarEntranceActivity target, View source) {
    this.target = target;

    View view;
    // The row is looked up once, cast into the field, kept in viewAddVehicles and given a
    // listener.
    view = ViewFinder2.findView(source, R.id.ll_add_vehicles, "field 'llAddVehicles' and method 'onLlAddVehiclesClicked'");
    target.llAddVehicles = ViewFinder2.castView(view, R.id.ll_add_vehicles, "field 'llAddVehicles'", LinearLayout.class);
    viewAddVehicles = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike screens with a shared handler, each row calls its own method, which takes no view
        // argument.
        target.onLlAddVehiclesClicked();
      }
    });
    view = ViewFinder2.findView(source, R.id.ll_import_vehicles, "field 'llImportVehicles' and method 'onLlImportVehiclesClicked'");
    target.llImportVehicles = ViewFinder2.castView(view, R.id.ll_import_vehicles, "field 'llImportVehicles'", LinearLayout.class);
    viewImportVehicles = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlImportVehiclesClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddCarEntranceActivity target = this.target;
    // A second call to unbind lands here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddVehicles = null;
    target.llImportVehicles = null;
  }
}
