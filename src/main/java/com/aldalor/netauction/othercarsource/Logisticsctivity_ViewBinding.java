/*
 * Butter Knife binding that stores the layout's WebView in Logisticsctivity.wbView and clears it
 * again in unbind().
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class Logisticsctivity_ViewBinding implements Unbinder {
  private Logisticsctivity target;

  @UiThread
  public Logisticsctivity_ViewBinding(Logisticsctivity target, View source) {
    this.target = target;

    target.wbView = ViewFinder2.findRequiredViewAsType(source, R.id.wbView, "field 'wbView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the view field, so a second unbind() throws instead of running
    // again.
    Logisticsctivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbView = null;
  }
}
