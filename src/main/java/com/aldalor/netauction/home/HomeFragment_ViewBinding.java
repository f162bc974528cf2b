/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up each view in source by
 * resource id and stores it in a field of the fragment. For sixteen of those views it also
 * installs a click listener that forwards to the fragment's onViewClicked, and it keeps each of
 * them in a private field here so unbind can later detach exactly those listeners. The fragment's
 * view fields are filled only once the constructor has run. unbind may be called only once; it
 * nulls every fragment field the constructor set and removes all sixteen listeners.
 */
package com.aldalor.netauction.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshCoordinatorLayout;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.widget.CustomCircleProgressBar;
import com.aldalor.netauction.core.widget.MarqueeTextView;
import com.aldalor.netauction.core.widget.MarqueeView;
import com.aldalor.netauction.core.widget.NoScrollViewPager;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.youth.banner.Banner;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

/**
 * Implements the ButterKnife Unbinder contract, so whoever holds this object releases the bindings
 * through unbind rather than touching the fragment fields directly.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null here as its "already
   * cleared" marker.
   */
  private HomeFragment target;

  /**
   * This field and the fifteen like it below hold the views that got a click listener, whether or
   * not the fragment also keeps them. unbind needs them to call setOnClickListener(null), because
   * the fragment's own references are cleared first.
   */
  private View tvMoreView;

  private View llMarqueeView;

  private View tvLookBidDetailView;

  private View homeIncludeBiddingAnalysisView;

  private View ivZhijinRuleView;

  private View ivToAuctionView;

  private View etHomeVoiceSearchView;

  private View ivHomeSubRedView;

  private View rlEntryFollowView;

  private View flHeadSearchView;

  private View btnToAuctionView;

  private View rlEntrySubView;

  private View ivSearchRightView;

  private View ivSearchLeftView;

  private View tvMoreLikeView;

  private View rlWantSellcarView;

  /**
   * The androidx UiThread annotation marks this as main-thread work, which fits because it
   * attaches listeners to live views. source is the root searched for every id; the fragment
   * receives the results as a side effect.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    // Stored before any lookup, so unbind has a target even if it is the first call after
    // construction.
    this.target = target;

    // Plain field bindings pass the expected class to find and need no separate cast step. The
    // quoted string names the field the lookup serves.
    target.banner = ViewFinder2.find(source, R.id.banner, "field 'banner'", Banner.class);
    // Reused scratch variable for every view that needs both a field and a listener, or only a
    // listener.
    View view;
    // Click-bound views are found untyped first, because the same View object is needed three
    // times: for the typed fragment field, for the private field here, and for setOnClickListener.
    view = ViewFinder2.find(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    // cast narrows the already found view to TextView for the fragment field; the untyped
    // reference in view stays unchanged for the listener and the private field.
    target.tvMore = ViewFinder2.cast(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // The anonymous listener captures the final constructor parameter, not this.target. It keeps
    // reaching the fragment until unbind removes it from the view, even after this.target is
    // nulled. All sixteen listeners call the same onViewClicked, so the fragment has to tell
    // clicks apart from the View it is passed.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.find(source, R.id.ll_marqueeView, "field 'llMarqueeView' and method 'onViewClicked'");
    // No cast step here: the found view is assigned to the fragment field as it is, unlike tvMore
    // above.
    target.llMarqueeView = view;
    llMarqueeView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fields from here to the next click binding are display-only; no listener is attached, so
    // unbind only nulls them.
    target.tvAuctionNum = ViewFinder2.find(source, R.id.tv_auction_num, "field 'tvAuctionNum'", TextView.class);
    target.recyclerViewHotcar = ViewFinder2.find(source, R.id.recyclerView_hotcar, "field 'recyclerViewHotcar'", RecyclerView.class);
    target.marqueeView = ViewFinder2.find(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.tab = ViewFinder2.find(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.vp = ViewFinder2.find(source, R.id.vp, "field 'vp'", NoScrollViewPager.class);
    target.progressLayout = ViewFinder2.find(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
    target.pullToRefreshView = ViewFinder2.find(source, R.id.pull_to_refresh_view, "field 'pullToRefreshView'", PullToRefreshCoordinatorLayout.class);
    target.llModuleEntry = ViewFinder2.find(source, R.id.ll_module_entry, "field 'llModuleEntry'", LinearLayout.class);
    target.llMarque = ViewFinder2.find(source, R.id.ll_marque, "field 'llMarque'", LinearLayout.class);
    // Found without a class argument, like space_1, space_2, space_3, llZhijin, rlTop and the
    // marquee dividers, so the view is assigned without a type check against a widget class.
    target.ll_home_include_hot_car = ViewFinder2.find(source, R.id.ll_home_include_hot_car, "field 'll_home_include_hot_car'");
    target.llHomeTogether = ViewFinder2.find(source, R.id.ll_home_together, "field 'llHomeTogether'", LinearLayout.class);
    target.space_2 = ViewFinder2.find(source, R.id.space_2, "field 'space_2'");
    target.space_1 = ViewFinder2.find(source, R.id.space_1, "field 'space_1'");
    target.ivCircle = ViewFinder2.find(source, R.id.iv_circle, "field 'ivCircle'", CustomCircleProgressBar.class);
    target.tvBidedNum = ViewFinder2.find(source, R.id.tv_bided_num, "field 'tvBidedNum'", TextView.class);
    target.llBidedNum = ViewFinder2.find(source, R.id.ll_bided_num, "field 'llBidedNum'", LinearLayout.class);
    target.tvExtraNum = ViewFinder2.find(source, R.id.tv_extra_num, "field 'tvExtraNum'", TextView.class);
    target.llExtraNum = ViewFinder2.find(source, R.id.ll_extra_num, "field 'llExtraNum'", LinearLayout.class);
    target.tvBidDes = ViewFinder2.find(source, R.id.tv_bid_des, "field 'tvBidDes'", TextView.class);
    target.llBidDes = ViewFinder2.find(source, R.id.ll_bid_des, "field 'llBidDes'", LinearLayout.class);
    // Same three-step pattern as tvMore: untyped find, cast to TextView for the fragment, then a
    // listener forwarding to onViewClicked.
    view = ViewFinder2.find(source, R.id.tv_look_bid_detail, "field 'tvLookBidDetail' and method 'onViewClicked'");
    target.tvLookBidDetail = ViewFinder2.cast(view, R.id.tv_look_bid_detail, "field 'tvLookBidDetail'", TextView.class);
    tvLookBidDetailView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The bidding analysis block as a whole is the click target, so its click reaches
    // onViewClicked with this container as the argument.
    view = ViewFinder2.find(source, R.id.home_include_bidding_analysis, "field 'homeIncludeBiddingAnalysis' and method 'onViewClicked'");
    target.homeIncludeBiddingAnalysis = view;
    homeIncludeBiddingAnalysisView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.space_3 = ViewFinder2.find(source, R.id.space_3, "field 'space_3'");
    target.tvLastmonth = ViewFinder2.find(source, R.id.tv_lastmonth, "field 'tvLastmonth'", TextView.class);
    target.tvThismonth = ViewFinder2.find(source, R.id.tv_thismonth, "field 'tvThismonth'", TextView.class);
    target.tvZhijin = ViewFinder2.find(source, R.id.tv_zhijin, "field 'tvZhijin'", TextView.class);
    // The rule icon gets a click handler, while the neighbouring tvZhijin and flZhijinContent are
    // only stored.
    view = ViewFinder2.find(source, R.id.iv_zhijin_rule, "field 'ivZhijinRule' and method 'onViewClicked'");
    target.ivZhijinRule = ViewFinder2.cast(view, R.id.iv_zhijin_rule, "field 'ivZhijinRule'", ImageView.class);
    ivZhijinRuleView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flZhijinContent = ViewFinder2.find(source, R.id.fl_zhijin_content, "field 'flZhijinContent'", FrameLayout.class);
    view = ViewFinder2.find(source, R.id.iv_to_auction, "field 'ivToAuction' and method 'onViewClicked'");
    target.ivToAuction = ViewFinder2.cast(view, R.id.iv_to_auction, "field 'ivToAuction'", ImageView.class);
    ivToAuctionView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A second MarqueeView, separate from marqueeView bound above; both are nulled in unbind.
    target.marqueeViewBalance = ViewFinder2.find(source, R.id.marqueeView_balance, "field 'marqueeViewBalance'", MarqueeView.class);
    target.llZhijin = ViewFinder2.find(source, R.id.ll_zhijin, "field 'llZhijin'");
    target.etHomeSearch = ViewFinder2.find(source, R.id.et_home_search, "field 'etHomeSearch'", TextView.class);
    view = ViewFinder2.find(source, R.id.et_home_voice_search, "field 'etHomeVoiceSearch' and method 'onViewClicked'");
    target.etHomeVoiceSearch = ViewFinder2.cast(view, R.id.et_home_voice_search, "field 'etHomeVoiceSearch'", ImageView.class);
    etHomeVoiceSearchView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Typed as ImageView for the fragment while the untyped reference is kept for the listener, as
    // with the other icon click targets.
    view = ViewFinder2.find(source, R.id.iv_home_sub_red, "field 'ivHomeSubRed' and method 'onViewClicked'");
    target.ivHomeSubRed = ViewFinder2.cast(view, R.id.iv_home_sub_red, "field 'ivHomeSubRed'", ImageView.class);
    ivHomeSubRedView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The string names the field rl_entry_follow, matching the underscore field name on the
    // fragment, while the private field here is rlEntryFollowView.
    view = ViewFinder2.find(source, R.id.rl_entry_follow, "field 'rl_entry_follow' and method 'onViewClicked'");
    target.rl_entry_follow = view;
    rlEntryFollowView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlTop is only stored; the clickable search area inside it is bound separately just below.
    target.rlTop = ViewFinder2.find(source, R.id.rl_top, "field 'rlTop'");
    view = ViewFinder2.find(source, R.id.fl_head_search, "field 'flHeadSearch' and method 'onViewClicked'");
    target.flHeadSearch = view;
    flHeadSearchView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Has no listener, unlike etHomeVoiceSearch, which is bound with onViewClicked above.
    target.etHomeVoiceSearchLeft = ViewFinder2.find(source, R.id.et_home_voice_search_left, "field 'etHomeVoiceSearchLeft'", ImageView.class);
    // The app bar id lives in the base module's R class
    target.appBarLayout = ViewFinder2.find(source, com.rennevel.aldalor.R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // This lookup and the ones after it use the feature module's R again; only appBarLayout above
    // comes from the base module.
    target.llBannerSearch = ViewFinder2.find(source, R.id.ll_banner_search, "field 'llBannerSearch'");
    target.rvModule = ViewFinder2.find(source, R.id.recyleview_module, "field 'rvModule'", RecyclerView.class);
    // Cast to RelativeLayout, so the layout must declare btn_to_auction as that type for the
    // fragment field assignment to hold.
    view = ViewFinder2.find(source, R.id.btn_to_auction, "field 'btnToAuction' and method 'onViewClicked'");
    target.btnToAuction = ViewFinder2.cast(view, R.id.btn_to_auction, "field 'btnToAuction'", RelativeLayout.class);
    btnToAuctionView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The next three views are display-only and get no listener.
    target.ivAuctionFinished = ViewFinder2.find(source, R.id.iv_auction_finished, "field 'ivAuctionFinished'", ImageView.class);
    target.tvFloatWindowNews = ViewFinder2.find(source, R.id.tv_float_window_news, "field 'tvFloatWindowNews'", MarqueeTextView.class);
    target.llCommonButton = ViewFinder2.find(source, R.id.ll_common_button, "field 'llCommonButton'", LinearLayout.class);
    // The same pattern as btnToAuction, again cast to RelativeLayout for the fragment field.
    view = ViewFinder2.find(source, R.id.rl_entry_sub, "field 'rlEntrySub' and method 'onViewClicked'");
    target.rlEntrySub = ViewFinder2.cast(view, R.id.rl_entry_sub, "field 'rlEntrySub'", RelativeLayout.class);
    rlEntrySubView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two marquee dividers are found without a class, like the other plain View fields.
    target.viewMarqueDividerTop = ViewFinder2.find(source, R.id.view_marque_divider_top, "field 'viewMarqueDividerTop'");
    target.viewMarqueDividerBottom = ViewFinder2.find(source, R.id.view_marque_divider_bottom, "field 'viewMarqueDividerBottom'");
    target.rlHomeBottom = ViewFinder2.find(source, R.id.rl_home_bottom, "field 'rlHomeBottom'", RelativeLayout.class);
    // The right-hand search icon is both a fragment field and a click target. The left-hand one at
    // iv_search_left is click-only, further down.
    view = ViewFinder2.find(source, R.id.iv_search_right, "field 'ivSearchRight' and method 'onViewClicked'");
    target.ivSearchRight = ViewFinder2.cast(view, R.id.iv_search_right, "field 'ivSearchRight'", ImageView.class);
    ivSearchRightView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivHomeSearchLeft is a different id from iv_search_left below and receives no listener.
    target.ivHomeSearchLeft = ViewFinder2.find(source, R.id.iv_home_search_left, "field 'ivHomeSearchLeft'", ImageView.class);
    target.ivMarqueeIcon = ViewFinder2.find(source, R.id.iv_marquee_icon, "field 'ivMarqueeIcon'", ImageView.class);
    // Click-only binding: the fragment has no field for this view, so the private field is its
    // only reference and exists just so unbind can remove the listener.
    view = ViewFinder2.find(source, R.id.iv_search_left, "method 'onViewClicked'");
    ivSearchLeftView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Click-only like iv_search_left; nothing on the fragment is set for tv_more_like, so unbind
    // has nothing to null there.
    view = ViewFinder2.find(source, R.id.tv_more_like, "method 'onViewClicked'");
    tvMoreLikeView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last click-only binding, and with it the last of the sixteen listeners.
    view = ViewFinder2.find(source, R.id.rl_want_sellcar, "method 'onViewClicked'");
    rlWantSellcarView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases everything the constructor set up. A second call throws instead of silently doing
   * nothing.
   */
  @Override
  public void unbind() {
    // Reads the field into a local so the fragment can still be reached after this.target is
    // cleared on the next lines.
    HomeFragment target = this.target;
    // A null target means unbind already ran; throwing IllegalStateException makes a double unbind
    // visible instead of hitting null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a repeated call hits the check above even if the
    // clearing below throws partway.
    this.target = null;

    // Nulls each fragment field in the same order the constructor set them, so the fragment no
    // longer points at any of these views.
    target.banner = null;
    target.tvMore = null;
    target.llMarqueeView = null;
    target.tvAuctionNum = null;
    target.recyclerViewHotcar = null;
    target.marqueeView = null;
    target.tab = null;
    target.vp = null;
    target.progressLayout = null;
    target.pullToRefreshView = null;
    target.llModuleEntry = null;
    target.llMarque = null;
    target.ll_home_include_hot_car = null;
    target.llHomeTogether = null;
    target.space_2 = null;
    target.space_1 = null;
    target.ivCircle = null;
    target.tvBidedNum = null;
    target.llBidedNum = null;
    target.tvExtraNum = null;
    target.llExtraNum = null;
    target.tvBidDes = null;
    target.llBidDes = null;
    target.tvLookBidDetail = null;
    target.homeIncludeBiddingAnalysis = null;
    target.space_3 = null;
    target.tvLastmonth = null;
    target.tvThismonth = null;
    target.tvZhijin = null;
    target.ivZhijinRule = null;
    target.flZhijinContent = null;
    target.ivToAuction = null;
    target.marqueeViewBalance = null;
    target.llZhijin = null;
    target.etHomeSearch = null;
    target.etHomeVoiceSearch = null;
    target.ivHomeSubRed = null;
    target.rl_entry_follow = null;
    target.rlTop = null;
    target.flHeadSearch = null;
    target.etHomeVoiceSearchLeft = null;
    // appBarLayout is nulled like the rest, though its id came from the base module's R.
    target.appBarLayout = null;
    target.llBannerSearch = null;
    target.rvModule = null;
    target.btnToAuction = null;
    target.ivAuctionFinished = null;
    target.tvFloatWindowNews = null;
    target.llCommonButton = null;
    target.rlEntrySub = null;
    target.viewMarqueDividerTop = null;
    target.viewMarqueDividerBottom = null;
    target.rlHomeBottom = null;
    target.ivSearchRight = null;
    target.ivHomeSearchLeft = null;
    target.ivMarqueeIcon = null;

    // Listeners are removed through the private view fields, because the fragment's copies were
    // nulled above, and three of the click views never had a fragment field. Removing them stops
    // later clicks from calling onViewClicked on the unbound fragment.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    llMarqueeView.setOnClickListener(null);
    llMarqueeView = null;
    tvLookBidDetailView.setOnClickListener(null);
    tvLookBidDetailView = null;
    homeIncludeBiddingAnalysisView.setOnClickListener(null);
    homeIncludeBiddingAnalysisView = null;
    ivZhijinRuleView.setOnClickListener(null);
    ivZhijinRuleView = null;
    ivToAuctionView.setOnClickListener(null);
    ivToAuctionView = null;
    etHomeVoiceSearchView.setOnClickListener(null);
    etHomeVoiceSearchView = null;
    ivHomeSubRedView.setOnClickListener(null);
    ivHomeSubRedView = null;
    rlEntryFollowView.setOnClickListener(null);
    rlEntryFollowView = null;
    flHeadSearchView.setOnClickListener(null);
    flHeadSearchView = null;
    btnToAuctionView.setOnClickListener(null);
    btnToAuctionView = null;
    rlEntrySubView.setOnClickListener(null);
    rlEntrySubView = null;
    ivSearchRightView.setOnClickListener(null);
    ivSearchRightView = null;
    // Like the two after it, this view is reachable here only through its private field, as no
    // fragment field was ever set for it.
    ivSearchLeftView.setOnClickListener(null);
    ivSearchLeftView = null;
    tvMoreLikeView.setOnClickListener(null);
    tvMoreLikeView = null;
    // After this line every private view field is null, and this.target is null too, so the
    // binding keeps no view or fragment alive.
    rlWantSellcarView.setOnClickListener(null);
    rlWantSellcarView = null;
  }
}
