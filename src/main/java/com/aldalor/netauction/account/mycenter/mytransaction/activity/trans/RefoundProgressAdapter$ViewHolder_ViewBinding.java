/*
 * Binds the six views of a refund list row into RefoundProgressAdapter.ViewHolder's fields by id.
 * The binding sets no click listeners. unbind nulls all six fields and throws
 * IllegalStateException if it runs after the bindings are already cleared.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class RefoundProgressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RefoundProgressAdapter.ViewHolder target;

  @UiThread
  public RefoundProgressAdapter$ViewHolder_ViewBinding(RefoundProgressAdapter.ViewHolder target, View source) {
    this.target = target;

    target.refoundNum = ViewFinder2.findRequiredView(source, R.id.refound_num, "field 'refoundNum'", TextView.class);
    // The layout id refoun_des fills the refoundDes field.
    target.refoundDes = ViewFinder2.findRequiredView(source, R.id.refoun_des, "field 'refoundDes'", TextView.class);
    target.refoundTime = ViewFinder2.findRequiredView(source, R.id.refound_time, "field 'refoundTime'", TextView.class);
    target.refoundStatus = ViewFinder2.findRequiredView(source, R.id.refound_status, "field 'refoundStatus'", TextView.class);
    target.button = ViewFinder2.findRequiredView(source, R.id.re_refound, "field 'button'", Button.class);
    target.tv_look_my_account = ViewFinder2.findRequiredView(source, R.id.tv_look_my_account, "field 'tv_look_my_account'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefoundProgressAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.refoundNum = null;
    target.refoundDes = null;
    target.refoundTime = null;
    target.refoundStatus = null;
    target.button = null;
    target.tv_look_my_account = null;
  }
}
