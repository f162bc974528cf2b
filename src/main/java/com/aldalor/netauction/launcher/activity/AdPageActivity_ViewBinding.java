/*
 * Connects the three view fields of AdPageActivity to their views in the inflated layout. unbind
 * sets them back to null and may be called only once.
 */
package com.aldalor.netauction.launcher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class AdPageActivity_ViewBinding implements Unbinder {
  private AdPageActivity target;

  @UiThread
  public AdPageActivity_ViewBinding(AdPageActivity target, View source) {
    this.target = target;

    // Each lookup uses the layout id and a field label and writes the result directly into the
    // activity field. The types must match ImageView and Button.
    target.ivAd = ViewFinder2.findRequiredView(source, R.id.ivAd, "field 'ivAd'", ImageView.class);
    target.ivBG = ViewFinder2.findRequiredView(source, R.id.ivBG, "field 'ivBG'", ImageView.class);
    target.btnSkip = ViewFinder2.findRequiredView(source, R.id.btn_skip, "field 'btnSkip'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdPageActivity target = this.target;
    // Reaching here with a null target means unbind has already run once, so this second call
    // fails instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd = null;
    target.ivBG = null;
    target.btnSkip = null;
  }
}
