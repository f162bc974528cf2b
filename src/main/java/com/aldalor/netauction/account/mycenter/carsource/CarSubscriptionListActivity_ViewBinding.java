/*
 * Looks up the views of a CarSubscriptionListActivity layout inside a source view, stores them in
 * the activity's fields, and sends clicks on three of them (the add-subscription frame, the add
 * button shown in the empty state, and the edit view) to the activity's one onViewClicked method.
 * The constructor does all the binding in one pass. unbind reverses it: it clears the fields,
 * detaches the click listeners, and can succeed only once.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.widget.ProgressLayout;

import butterknife.internal.Utils;
import unnamed.ViewClickListener;

public class CarSubscriptionListActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; after that it is null, which is how a second unbind call is detected.
   */
  private CarSubscriptionListActivity target;

  /**
   * Each clickable view is also kept here, so unbind can still remove its listener after the
   * activity's own field has been nulled.
   */
  private View flAddSubView;
  private View flAddSubEmptyView;
  private View tvEditView;

  @UiThread
  public CarSubscriptionListActivity_ViewBinding(final CarSubscriptionListActivity target,
                                                 View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);

    // findRequiredView fails at bind time if the id is not in source. The description string names
    // both the field and the click method, for that failure message.
    View viewAddSub = Utils.findRequiredView(source, R.id.fl_add_sub, "field 'flAddSub' and method 'onViewClicked'");
    // The same view is checked to be a FrameLayout before it is stored.
    target.flAddSub = Utils.castView(viewAddSub, R.id.fl_add_sub, "field 'flAddSub'", FrameLayout.class);
    flAddSubView = viewAddSub;
    flAddSubView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
    target.llCarSubEmpty = Utils.findRequiredView(source, R.id.ll_car_sub_empty, "field 'llCarSubEmpty'");
    target.llContent = Utils.findRequiredView(source, R.id.ll_content, "field 'llContent'");

    // The empty-state add button has the same handler as the normal add button, so onViewClicked
    // must tell them apart by view id.
    View viewAddSubEmpty = Utils.findRequiredView(source, R.id.fl_add_sub_empty, "field 'flAddSubEmpty' and method 'onViewClicked'");
    target.flAddSubEmpty = viewAddSubEmpty;
    flAddSubEmptyView = viewAddSubEmpty;
    flAddSubEmptyView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    View viewEdit = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = viewEdit;
    tvEditView = viewEdit;
    tvEditView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    CarSubscriptionListActivity target = this.target;
    // A second call throws here rather than nulling fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.viewPager = null;
    target.flAddSub = null;
    target.progressLayout = null;
    target.llCarSubEmpty = null;
    target.llContent = null;
    target.flAddSubEmpty = null;
    target.tvEdit = null;

    // The anonymous listeners capture the activity, so they are removed to stop the views from
    // keeping it reachable.
    flAddSubView.setOnClickListener(null);
    this.flAddSubView = null;
    flAddSubEmptyView.setOnClickListener(null);
    this.flAddSubEmptyView = null;
    tvEditView.setOnClickListener(null);
    this.tvEditView = null;
  }
}
