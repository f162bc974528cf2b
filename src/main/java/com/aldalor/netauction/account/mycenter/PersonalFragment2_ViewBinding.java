/*
 * Binds the views of a personal-center fragment layout into fields of PersonalFragment2, and
 * clears them again. The constructor finds 31 views by id under source through ViewFinder2 and
 * stores each one in the fragment's field of the same name, typed wherever a widget class is
 * given. No click listeners are set here, so unbind only has to null the fields. Most ids come
 * from the imported R, and two come from a different R class.
 */
package com.aldalor.netauction.account.mycenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.PullZoomCoordinatorLayout;

import unnamed.ViewFinder2;

public class PersonalFragment2_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is what rejects a second unbind.
   */
  private PersonalFragment2 target;

  @UiThread
  public PersonalFragment2_ViewBinding(PersonalFragment2 target, View source) {
    this.target = target;

    // Each lookup writes straight into a fragment field, so each field must be reachable from this
    // package and accept the class asked for.
    target.pullZoomCoordinatorLayout = ViewFinder2.findRequiredTypedView(source, R.id.pullZoomCoordinatorLayout, "field 'pullZoomCoordinatorLayout'", PullZoomCoordinatorLayout.class);
    target.collapsingToolbarLayout = ViewFinder2.findRequiredTypedView(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // The member-status block: its row, icon, level text and member-center text, each found by its
    // own id.
    target.rlMember = ViewFinder2.findRequiredTypedView(source, R.id.rl_member, "field 'rlMember'", RelativeLayout.class);
    target.ivMemberIcon = ViewFinder2.findRequiredTypedView(source, R.id.iv_member_icon, "field 'ivMemberIcon'", ImageView.class);
    target.tvMemberLevel = ViewFinder2.findRequiredTypedView(source, R.id.tv_member_level, "field 'tvMemberLevel'", TextView.class);
    target.tvMemberCenter = ViewFinder2.findRequiredTypedView(source, R.id.tv_member_center, "field 'tvMemberCenter'", TextView.class);
    // Asked for as a ViewGroup here, while PersonalFragment's binding asks for a LinearLayout
    // under the same id.
    target.llPersonalTop = ViewFinder2.findRequiredTypedView(source, R.id.ll_personal_top, "field 'llPersonalTop'", ViewGroup.class);
    target.rvModuleList = ViewFinder2.findRequiredTypedView(source, R.id.rv_module_list, "field 'rvModuleList'", RecyclerView.class);
    target.ivHeadLogo = ViewFinder2.findRequiredTypedView(source, R.id.iv_headLogo, "field 'ivHeadLogo'", ImageView.class);
    target.tvPhone = ViewFinder2.findRequiredTypedView(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // This id and fl_container come from com.rennevel.aldalor.R rather than the imported R, so
    // changing the import does not move these two lookups.
    target.ivMessage = ViewFinder2.findRequiredTypedView(source, com.rennevel.aldalor.R.id.iv_message, "field 'ivMessage'", ImageButton.class);
    target.ivTopSettings = ViewFinder2.findRequiredTypedView(source, R.id.iv_top_settings, "field 'ivTopSettings'", ImageButton.class);
    // From here, each account figure comes as a TextView for its value plus the RelativeLayout row
    // that holds it, and each is looked up separately.
    target.rlAccountDetail = ViewFinder2.findRequiredTypedView(source, R.id.rl_account_detail, "field 'rlAccountDetail'", RelativeLayout.class);
    target.textLoanState = ViewFinder2.findRequiredTypedView(source, R.id.text_loan_state, "field 'textLoanState'", TextView.class);
    target.rlLoan = ViewFinder2.findRequiredTypedView(source, R.id.rl_loan, "field 'rlLoan'", RelativeLayout.class);
    target.tvBaozhengjin = ViewFinder2.findRequiredTypedView(source, R.id.tv_baozhengjin, "field 'tvBaozhengjin'", TextView.class);
    target.rlBaozhengjin = ViewFinder2.findRequiredTypedView(source, R.id.rl_baozhengjin, "field 'rlBaozhengjin'", RelativeLayout.class);
    target.tvZhijin = ViewFinder2.findRequiredTypedView(source, R.id.tv_zhijin, "field 'tvZhijin'", TextView.class);
    target.rlZhijin = ViewFinder2.findRequiredTypedView(source, R.id.rl_zhijin, "field 'rlZhijin'", RelativeLayout.class);
    target.tvIntegral = ViewFinder2.findRequiredTypedView(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.rlIntegral = ViewFinder2.findRequiredTypedView(source, R.id.rl_integral, "field 'rlIntegral'", RelativeLayout.class);
    target.tvReturnGold = ViewFinder2.findRequiredTypedView(source, R.id.tv_return_gold, "field 'tvReturnGold'", TextView.class);
    target.rlReturnGold = ViewFinder2.findRequiredTypedView(source, R.id.rl_return_gold, "field 'rlReturnGold'", RelativeLayout.class);
    target.textUncollected = ViewFinder2.findRequiredTypedView(source, R.id.text_uncollected, "field 'textUncollected'", TextView.class);
    target.rlUncollected = ViewFinder2.findRequiredTypedView(source, R.id.rl_uncollected, "field 'rlUncollected'", RelativeLayout.class);
    target.perseronalZhifenqi = ViewFinder2.findRequiredTypedView(source, R.id.perseronal_zhifenqi, "field 'perseronalZhifenqi'", ImageView.class);
    // The only untyped lookup in this constructor, so the divider is stored as a plain View.
    target.viewDivider = ViewFinder2.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.flContainer = ViewFinder2.findRequiredTypedView(source, com.rennevel.aldalor.R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    // The description quotes the field name exactly as declared, underscores included.
    target.ll_bottom_actions = ViewFinder2.findRequiredTypedView(source, R.id.ll_bottom_actions, "field 'll_bottom_actions'", LinearLayout.class);
    target.tvVipAction = ViewFinder2.findRequiredTypedView(source, R.id.tv_vip_action, "field 'tvVipAction'", TextView.class);
    target.rlSuperVip = ViewFinder2.findRequiredTypedView(source, R.id.rl_super_vip, "field 'rlSuperVip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment2 target = this.target;
    // A second call throws IllegalStateException, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same 31 fields in the same order they were bound, so the fragment holds no views
    // from this layout once unbind returns.
    target.pullZoomCoordinatorLayout = null;
    target.collapsingToolbarLayout = null;
    target.rlMember = null;
    target.ivMemberIcon = null;
    target.tvMemberLevel = null;
    target.tvMemberCenter = null;
    target.llPersonalTop = null;
    target.rvModuleList = null;
    target.ivHeadLogo = null;
    target.tvPhone = null;
    target.ivMessage = null;
    target.ivTopSettings = null;
    target.rlAccountDetail = null;
    target.textLoanState = null;
    target.rlLoan = null;
    target.tvBaozhengjin = null;
    target.rlBaozhengjin = null;
    target.tvZhijin = null;
    target.rlZhijin = null;
    target.tvIntegral = null;
    target.rlIntegral = null;
    target.tvReturnGold = null;
    target.rlReturnGold = null;
    target.textUncollected = null;
    target.rlUncollected = null;
    target.perseronalZhifenqi = null;
    target.viewDivider = null;
    target.flContainer = null;
    target.ll_bottom_actions = null;
    target.tvVipAction = null;
    // Any field added to the constructor needs a matching line here, or it keeps its old view
    // after unbind.
    target.rlSuperVip = null;
  }
}
