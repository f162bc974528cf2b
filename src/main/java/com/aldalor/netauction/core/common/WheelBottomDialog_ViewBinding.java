/*
 * Binds the dialog's title and recycler view fields to their required views inside the given view,
 * and clears both fields on unbind.
 */
package com.aldalor.netauction.core.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class WheelBottomDialog_ViewBinding implements Unbinder {
  private WheelBottomDialog target;

  @UiThread
  public WheelBottomDialog_ViewBinding(WheelBottomDialog target, View source) {
    this.target = target;

    target.tvTitle = ViewFinder2.findRequiredView(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recycle_view = ViewFinder2.findRequiredView(source, R.id.recycle_view, "field 'recycle_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WheelBottomDialog target = this.target;
    // Unbinding works only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recycle_view = null;
  }
}
