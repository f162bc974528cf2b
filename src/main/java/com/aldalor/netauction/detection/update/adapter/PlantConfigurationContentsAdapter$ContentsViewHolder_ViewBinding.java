/*
 * Binds the single text view of a contents row onto ContentsViewHolder through
 * ViewFinder2.findRequiredView. On unbind it sets that field to null and releases the holder. A
 * second unbind throws IllegalStateException because the target is already cleared.
 */
package com.aldalor.netauction.detection.update.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class PlantConfigurationContentsAdapter$ContentsViewHolder_ViewBinding implements Unbinder {
  private PlantConfigurationContentsAdapter.ContentsViewHolder target;

  @UiThread
  public PlantConfigurationContentsAdapter$ContentsViewHolder_ViewBinding(PlantConfigurationContentsAdapter.ContentsViewHolder target,
      View source) {
    this.target = target;

    target.tvContent = ViewFinder2.findRequiredView(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    PlantConfigurationContentsAdapter.ContentsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
