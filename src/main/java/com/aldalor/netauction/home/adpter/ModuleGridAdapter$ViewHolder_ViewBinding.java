/*
 * Fills the five view fields of a ModuleGridAdapter.ViewHolder from its item view and clears them
 * again in unbind. The constructor looks up each view by id as the required type. unbind may run
 * only once, because a second call finds target already null and throws.
 */
package com.aldalor.netauction.home.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class ModuleGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared; null afterwards marks the binding as cleared.
   */
  private ModuleGridAdapter.ViewHolder target;

  @UiThread
  public ModuleGridAdapter$ViewHolder_ViewBinding(ModuleGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The description string passed with each id names the field that lookup fills.
    target.llEntryModule = ViewFinder2.findRequiredViewAsType(source, R.id.ll_entry_module, "field 'llEntryModule'", LinearLayout.class);
    target.ivEntryModule = ViewFinder2.findRequiredViewAsType(source, R.id.iv_entry_module, "field 'ivEntryModule'", ImageView.class);
    target.tvEntryModule = ViewFinder2.findRequiredViewAsType(source, R.id.tv_entry_module, "field 'tvEntryModule'", TextView.class);
    target.tv_label = ViewFinder2.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
    target.iv_un_open = ViewFinder2.findRequiredViewAsType(source, R.id.iv_un_open, "field 'iv_un_open'", ImageView.class);
  }

  @Override
  public void unbind() {
    ModuleGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEntryModule = null;
    target.ivEntryModule = null;
    target.tvEntryModule = null;
    target.tv_label = null;
    target.iv_un_open = null;
  }
}
