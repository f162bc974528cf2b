/*
 * Binds three views of PlantConfigurationActivity by resource id into its fields and clears them
 * again on unbind.
 */
package com.aldalor.netauction.detection.update.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class PlantConfigurationActivity_ViewBinding implements Unbinder {
  private PlantConfigurationActivity target;

  @UiThread
  public PlantConfigurationActivity_ViewBinding(PlantConfigurationActivity target, View source) {
    this.target = target;

    // Each lookup is by resource id, with the field name given as a description and the expected
    // view class.
    target.tvCarName = ViewFinder2.findView(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.rvPlantConfiguration = ViewFinder2.findView(source, R.id.rv_plant_configuration, "field 'rvPlantConfiguration'", RecyclerView.class);
    target.tvContents = ViewFinder2.findView(source, R.id.tv_contents, "field 'tvContents'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantConfigurationActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first call has already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarName = null;
    target.rvPlantConfiguration = null;
    target.tvContents = null;
  }
}
