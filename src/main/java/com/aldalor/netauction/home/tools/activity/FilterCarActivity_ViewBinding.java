/*
 * Binds FilterCarActivity's views and click handling. The constructor finds each required view in
 * source, casts it into the matching field, and routes clicks on the area, model and date rows and
 * on the submit text to onViewClicked. The clickable views are also kept in private fields so that
 * unbind can clear their listeners after nulling the activity's fields. Construction must come
 * before any use of those fields, and unbind may run only once.
 */
package com.aldalor.netauction.home.tools.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class FilterCarActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private FilterCarActivity target;

  /**
   * Held only so that unbind can remove its click listener; the three fields below serve the same
   * purpose.
   */
  private View areaView;
  private View carModelView;
  private View dateView;
  private View submitView;

  @UiThread
  public FilterCarActivity_ViewBinding(final FilterCarActivity target, View source) {
    this.target = target;

    View view;
    target.tvArea = ViewFinder2.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.rl_area, "field 'rlArea' and method 'onViewClicked'");
    target.rlArea = ViewFinder2.castView(view, R.id.rl_area, "field 'rlArea'", RelativeLayout.class);
    areaView = view;
    // Each listener forwards the clicked view, so onViewClicked tells the rows apart by id.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCarModel = ViewFinder2.findRequiredViewAsType(source, R.id.tv_car_model, "field 'tvCarModel'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.rl_car_model, "field 'rlCarModel' and method 'onViewClicked'");
    target.rlCarModel = ViewFinder2.castView(view, R.id.rl_car_model, "field 'rlCarModel'", RelativeLayout.class);
    carModelView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDate = ViewFinder2.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.rl_date, "field 'rlDate' and method 'onViewClicked'");
    target.rlDate = ViewFinder2.castView(view, R.id.rl_date, "field 'rlDate'", RelativeLayout.class);
    dateView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = ViewFinder2.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FilterCarActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvArea = null;
    target.rlArea = null;
    target.tvCarModel = null;
    target.rlCarModel = null;
    target.tvDate = null;
    target.rlDate = null;
    target.tvSubmit = null;
    // Listeners are cleared before the view references are dropped, so the rows stop calling into
    // the activity.
    areaView.setOnClickListener(null);
    areaView = null;
    carModelView.setOnClickListener(null);
    carModelView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
