/*
 * Connects the RecyclerView field of HomeMoreFunctionActivity to its view in the inflated layout.
 * unbind clears the field again and can run only once per binding.
 */
package com.aldalor.netauction.home.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class HomeMoreFunctionActivity_ViewBinding implements Unbinder {
  private HomeMoreFunctionActivity target;

  @UiThread
  public HomeMoreFunctionActivity_ViewBinding(HomeMoreFunctionActivity target, View source) {
    this.target = target;

    // Looks up R.id.rv_module in the given source view and stores it directly into the activity
    // field.
    target.rvModule = ViewFinder2.findRequiredView(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMoreFunctionActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvModule = null;
  }
}
