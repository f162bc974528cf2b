/*
 * Binds the two views of a car-configuration group row onto its view holder, and clears them
 * again. The constructor looks up the title TextView and the nested RecyclerView in the source
 * view through ViewFinder2.findRequiredView, passing a field description with each id. unbind sets
 * both fields to null and drops its reference to the holder.
 */
package com.aldalor.netauction.detection.update.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class PlantConfigurationCarConfGroupAdapter$CarConfGroupViewHolder_ViewBinding implements Unbinder {
  private PlantConfigurationCarConfGroupAdapter.CarConfGroupViewHolder target;

  @UiThread
  public PlantConfigurationCarConfGroupAdapter$CarConfGroupViewHolder_ViewBinding(PlantConfigurationCarConfGroupAdapter.CarConfGroupViewHolder target,
      View source) {
    this.target = target;

    target.tvGroupTitle = ViewFinder2.findRequiredView(source, R.id.tv_group_title, "field 'tvGroupTitle'", TextView.class);
    target.rvCarConfGroup = ViewFinder2.findRequiredView(source, R.id.rv_car_conf_group, "field 'rvCarConfGroup'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlantConfigurationCarConfGroupAdapter.CarConfGroupViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroupTitle = null;
    target.rvCarConfGroup = null;
  }
}
