/*
 * Butter Knife binding for FaCheInfoActivity. The constructor stores the city label and both text
 * fields. It finds the city row and the confirm button, casts them into their fields and attaches
 * click listeners that call selectCity() and ok() on the activity. The two clickable views are
 * also kept in this object, so unbind() can detach their listeners after it nulls the activity's
 * fields. A second unbind() throws because the target has been cleared.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class FaCheInfoActivity_ViewBinding implements Unbinder {
  private FaCheInfoActivity target;

  /**
   * Kept separately from the activity field so the listener can be removed even after that field
   * is nulled.
   */
  private View rlSelectcityView;

  private View tvOkView;

  @UiThread
  public FaCheInfoActivity_ViewBinding(final FaCheInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvSelectCity = ViewFinder2.findRequiredViewAsType(source, R.id.tv_select_city, "field 'tvSelectCity'", TextView.class);
    // The view is looked up once and then cast for the field. The text covers both the field and
    // the click method bound to it.
    view = ViewFinder2.findRequiredView(source, R.id.rl_selectcity, "field 'rlSelectcity' and method 'selectCity'");
    target.rlSelectcity = ViewFinder2.findViewAsType(view, R.id.rl_selectcity, "field 'rlSelectcity'", RelativeLayout.class);
    rlSelectcityView = view;
    // Clicks on the city row go through the ViewClickListener to the activity's selectCity().
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity();
      }
    });
    target.etName = ViewFinder2.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = ViewFinder2.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The same lookup-then-cast pattern gives the confirm button its field and its click handler.
    view = ViewFinder2.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'ok'");
    target.tvOk = ViewFinder2.findViewAsType(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    // Clicks on the confirm button go to ok().
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaCheInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectCity = null;
    target.rlSelectcity = null;
    target.etName = null;
    target.etPhone = null;
    target.tvOk = null;

    // Detaching the listeners drops their references to the activity, which they captured as a
    // final parameter.
    rlSelectcityView.setOnClickListener(null);
    rlSelectcityView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
