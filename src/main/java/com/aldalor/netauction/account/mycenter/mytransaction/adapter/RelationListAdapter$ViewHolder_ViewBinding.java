/*
 * Connects a RelationListAdapter.ViewHolder to its item view. The constructor stores the holder
 * and assigns its tvName field. unbind clears the holder reference and the field, so the holder no
 * longer points at the view.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.R;

import unnamed.ViewFinder2;

/**
 * Binds tvName from com.rennevel.aldalor.R, the same id the ViewHolder annotation uses.
 */
public class RelationListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelationListAdapter.ViewHolder target;

  @UiThread
  public RelationListAdapter$ViewHolder_ViewBinding(RelationListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = ViewFinder2.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelationListAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
