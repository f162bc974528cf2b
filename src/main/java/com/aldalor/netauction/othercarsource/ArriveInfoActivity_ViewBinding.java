/*
 * Binds the views of ArriveInfoActivity and sends clicks to its handlers, in the form
 * ButterKnife.bind looks up by class name. The constructor finds each required view in source,
 * stores it in the activity's fields and keeps the two clickable views so that unbind can remove
 * their listeners. unbind nulls everything, and a second call throws.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class ArriveInfoActivity_ViewBinding implements Unbinder {
  private ArriveInfoActivity target;

  /**
   * Kept separately because unbind nulls the target's field before it removes this view's
   * listener.
   */
  private View rlSelectcityView;

  private View tvOkView;

  @UiThread
  public ArriveInfoActivity_ViewBinding(final ArriveInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvCity = ViewFinder2.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.rl_selectcity, "field 'rlSelectcity' and method 'selectCity'");
    target.rlSelectcity = ViewFinder2.castView(view, R.id.rl_selectcity, "field 'rlSelectcity'", RelativeLayout.class);
    rlSelectcityView = view;
    // A click on the city row calls selectCity, which shows the picker dialog.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectCity();
      }
    });
    target.etName = ViewFinder2.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = ViewFinder2.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = ViewFinder2.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'ok'");
    target.tvOk = ViewFinder2.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    // A click on the confirm text calls ok, which validates and returns the form.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    ArriveInfoActivity target = this.target;
    // A null target means unbind already ran, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCity = null;
    target.rlSelectcity = null;
    target.etName = null;
    target.etPhone = null;
    target.tvOk = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity.
    rlSelectcityView.setOnClickListener(null);
    rlSelectcityView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
