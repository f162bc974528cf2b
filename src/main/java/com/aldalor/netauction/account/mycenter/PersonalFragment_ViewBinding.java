/*
 * Binds seven views by id into PersonalFragment's fields, attaches no listeners, and nulls the
 * same seven fields in unbind. Several ids and field names match those in PersonalFragment2's
 * binding, but this binding fills them from its own source view.
 */
package com.aldalor.netauction.account.mycenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    target.rlMember = ViewFinder2.findRequiredTypedView(source, R.id.rl_member, "field 'rlMember'", RelativeLayout.class);
    target.ivMemberIcon = ViewFinder2.findRequiredTypedView(source, R.id.iv_member_icon, "field 'ivMemberIcon'", ImageView.class);
    target.tvMemberLevel = ViewFinder2.findRequiredTypedView(source, R.id.tv_member_level, "field 'tvMemberLevel'", TextView.class);
    target.tvMemberCenter = ViewFinder2.findRequiredTypedView(source, R.id.tv_member_center, "field 'tvMemberCenter'", TextView.class);
    target.tvMemberGo = ViewFinder2.findRequiredTypedView(source, R.id.tv_member_go, "field 'tvMemberGo'", TextView.class);
    // PersonalFragment2's binding asks for this same id as a ViewGroup; here it is asked for as a
    // LinearLayout.
    target.llPersonalTop = ViewFinder2.findRequiredTypedView(source, R.id.ll_personal_top, "field 'llPersonalTop'", LinearLayout.class);
    target.llPersonalIntegralMall = ViewFinder2.findRequiredTypedView(source, R.id.ll_personal_integral_mall, "field 'llPersonalIntegralMall'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // The first unbind nulls target, so unbind works once and throws after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMember = null;
    target.ivMemberIcon = null;
    target.tvMemberLevel = null;
    target.tvMemberCenter = null;
    target.tvMemberGo = null;
    target.llPersonalTop = null;
    target.llPersonalIntegralMall = null;
  }
}
