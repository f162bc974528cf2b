/*
 * Assigns the image and name views of a HotCarAdapter.ViewHolder through ViewFinder2.find on the
 * item view, and sets them back to null in unbind.
 */
package com.aldalor.netauction.othercarsource.selectcarbase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class HotCarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotCarAdapter.ViewHolder target;

  @UiThread
  public HotCarAdapter$ViewHolder_ViewBinding(HotCarAdapter.ViewHolder target, View source) {
    this.target = target;

    // These ids match the @BindView annotations on HotCarAdapter.ViewHolder.
    target.ivItemImage = ViewFinder2.find(source, R.id.iv_item_image, "field 'ivItemImage'", ImageView.class);
    target.tvItemName = ViewFinder2.find(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
  }

  @Override
  public void unbind() {
    HotCarAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemImage = null;
    target.tvItemName = null;
  }
}
