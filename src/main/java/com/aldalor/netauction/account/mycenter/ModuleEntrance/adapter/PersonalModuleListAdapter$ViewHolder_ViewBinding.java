/*
 * Fills the three view fields of a PersonalModuleListAdapter.ViewHolder from its item view by id,
 * and nulls them again in unbind; it attaches no listeners. The holder's constructor calls
 * ButterKnife.bind(this, itemView), so these fields are already set when that constructor goes on
 * to use rvModule.
 */
package com.aldalor.netauction.account.mycenter.ModuleEntrance.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class PersonalModuleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PersonalModuleListAdapter.ViewHolder target;

  @UiThread
  public PersonalModuleListAdapter$ViewHolder_ViewBinding(
      PersonalModuleListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvGroupTitle = ViewFinder2.findRequiredTypedView(source, R.id.tv_group_title, "field 'tvGroupTitle'", TextView.class);
    target.rvModule = ViewFinder2.findRequiredTypedView(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);
    // The only untyped lookup in this binding, so the divider is stored as a plain View.
    target.viewDivider = ViewFinder2.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalModuleListAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroupTitle = null;
    target.rvModule = null;
    target.viewDivider = null;
  }
}
