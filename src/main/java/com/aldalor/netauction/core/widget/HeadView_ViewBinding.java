/*
 * Connects a HeadView's fields to the views found under a source view, and releases them again.
 * The constructor looks up each id through ViewFinder2 in turn, checking most of them against the
 * field's type, and keeps the target; unbind nulls the stored target and then every field, and may
 * be called only once.
 */
package com.aldalor.netauction.core.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.rennevel.aldalor.R;

import unnamed.ViewFinder2;

public class HeadView_ViewBinding implements Unbinder {
  private HeadView target;

  @UiThread
  public HeadView_ViewBinding(HeadView target, View source) {
    this.target = target;

    // viewStatusBar is a plain View, so no type is passed; the third argument names the field
    // being bound.
    target.viewStatusBar = ViewFinder2.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.ibActionBack = ViewFinder2.findRequiredViewAsType(source, R.id.ib_action_back, "field 'ibActionBack'", TextView.class);
    // The ids come from three R classes, and each must match the one in the corresponding
    // @BindView annotation in HeadView, so the two must change together.
    target.centerTitle = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.center_title, "field 'centerTitle'", TextView.class);
    target.actionbarBtn1 = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.actionbar_btn1, "field 'actionbarBtn1'", ImageButton.class);
    target.actionbarBtn2 = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.actionbar_btn2, "field 'actionbarBtn2'", TextView.class);
    target.actionbarCk = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.actionbar_ck, "field 'actionbarCk'", ImageButton.class);
    target.toolbar = ViewFinder2.findRequiredViewAsType(source, com.jph.takephoto.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivShadow = ViewFinder2.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
    target.llToolbar = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.ll_toolbar, "field 'llToolbar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HeadView target = this.target;
    // A second call finds target already null and throws, so each binding is unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.ibActionBack = null;
    target.centerTitle = null;
    target.actionbarBtn1 = null;
    target.actionbarBtn2 = null;
    target.actionbarCk = null;
    target.toolbar = null;
    target.ivShadow = null;
    target.llToolbar = null;
  }
}
