/*
 * Binds CheckPriceResultActivity's annotated fields to views found under a given root and sends
 * clicks on tv_brand_more, tv_to_auctoin and tv_to_auction2 to the activity's onViewClicked. The
 * constructor does every lookup at once and keeps the three clickable views, so unbind can detach
 * their listeners later. unbind nulls every bound field and listener and may run only once per
 * instance.
 */
package com.aldalor.netauction.home.tools.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class CheckPriceResultActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private CheckPriceResultActivity target;

  /**
   * The three clickable views are kept here only so unbind can remove their click listeners.
   */
  private View view2131299445;

  private View view2131299966;

  private View view2131299965;

  /**
   * Must run on the UI thread. The local view is reused for each clickable lookup, so it is copied
   * into its own field before the next lookup replaces it.
   */
  @UiThread
  public CheckPriceResultActivity_ViewBinding(final CheckPriceResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvCity = ViewFinder2.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvDateLabel = ViewFinder2.findRequiredViewAsType(source, R.id.tv_date_label, "field 'tvDateLabel'", TextView.class);
    target.tvDate = ViewFinder2.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvMileage = ViewFinder2.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tab = ViewFinder2.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.viewpager = ViewFinder2.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvBrand = ViewFinder2.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    // Found first as a plain View and then cast. The same object is stored in the activity field
    // and kept for unbinding.
    view = ViewFinder2.findRequiredView(source, R.id.tv_brand_more, "field 'tvBrandMore' and method 'onViewClicked'");
    target.tvBrandMore = ViewFinder2.castView(view, R.id.tv_brand_more, "field 'tvBrandMore'", TextView.class);
    view2131299445 = view;
    // Each click goes through ViewClickListener.doClick to onViewClicked, which switches on the
    // view id. All three listeners share that one method.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyleviewSameModel = ViewFinder2.findRequiredViewAsType(source, R.id.recyleview_same_model, "field 'recyleviewSameModel'", RecyclerView.class);
    target.mToAuctoinLl = ViewFinder2.findRequiredViewAsType(source, R.id.ll_to_auctoin, "field 'mToAuctoinLl'", LinearLayout.class);
    view = ViewFinder2.findRequiredView(source, R.id.tv_to_auctoin, "field 'tvToAuctoin' and method 'onViewClicked'");
    target.tvToAuctoin = ViewFinder2.castView(view, R.id.tv_to_auctoin, "field 'tvToAuctoin'", TextView.class);
    view2131299966 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyleviewRecommend = ViewFinder2.findRequiredViewAsType(source, R.id.recyleview_recommend, "field 'recyleviewRecommend'", RecyclerView.class);
    view = ViewFinder2.findRequiredView(source, R.id.tv_to_auction2, "field 'tvToAuction2' and method 'onViewClicked'");
    target.tvToAuction2 = ViewFinder2.castView(view, R.id.tv_to_auction2, "field 'tvToAuction2'", TextView.class);
    view2131299965 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHeaderTitle = ViewFinder2.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.nestedScrollView = ViewFinder2.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.ll_layer = ViewFinder2.findRequiredViewAsType(source, R.id.ll_layer, "field 'll_layer'", FrameLayout.class);
    // These fields are typed View, so they are found without a cast.
    target.include_price_check_result = ViewFinder2.findRequiredView(source, R.id.include_price_check_result, "field 'include_price_check_result'");
    target.inlcude_price_result_empty = ViewFinder2.findRequiredView(source, R.id.inlcude_price_result_empty, "field 'inlcude_price_result_empty'");
    target.ll_same_model = ViewFinder2.findRequiredView(source, R.id.ll_same_model, "field 'll_same_model'");
    target.mBidSuccessDivider = ViewFinder2.findRequiredView(source, R.id.view_bid_success_divider, "field 'mBidSuccessDivider'");
    target.tv_auction_label2 = ViewFinder2.findRequiredView(source, R.id.tv_auction_label2, "field 'tv_auction_label2'");
    target.tv_auction_label = ViewFinder2.findRequiredViewAsType(source, R.id.tv_auction_label, "field 'tv_auction_label'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPriceResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the activity holds no views after unbinding.
    target.tvCity = null;
    target.tvDateLabel = null;
    target.tvDate = null;
    target.tvMileage = null;
    target.tab = null;
    target.viewpager = null;
    target.tvBrand = null;
    target.tvBrandMore = null;
    target.recyleviewSameModel = null;
    target.mToAuctoinLl = null;
    target.tvToAuctoin = null;
    target.recyleviewRecommend = null;
    target.tvToAuction2 = null;
    target.tvHeaderTitle = null;
    target.nestedScrollView = null;
    target.ll_layer = null;
    target.include_price_check_result = null;
    target.inlcude_price_result_empty = null;
    target.ll_same_model = null;
    target.mBidSuccessDivider = null;
    target.tv_auction_label2 = null;
    target.tv_auction_label = null;

    // Each listener is detached before its reference is dropped, so the views no longer call into
    // the activity.
    view2131299445.setOnClickListener(null);
    view2131299445 = null;
    view2131299966.setOnClickListener(null);
    view2131299966 = null;
    view2131299965.setOnClickListener(null);
    view2131299965 = null;
  }
}
