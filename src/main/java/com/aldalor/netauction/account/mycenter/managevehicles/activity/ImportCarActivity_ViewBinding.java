/*
 * Binds the import screen's tip text view to the activity and clears it on unbind; unbind nulls
 * the target first and throws if called again.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class ImportCarActivity_ViewBinding implements Unbinder {
  private ImportCarActivity target;

  @UiThread
  public ImportCarActivity_ViewBinding(ImportCarActivity target, View source) {
    this.target = target;

    target.tvTip = ViewFinder2.findViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    ImportCarActivity target = this.target;
    // A second unbind sees the null target left by the first call and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
  }
}
