/*
 * Binds `UpdataRefundInfoActivity`'s annotated fields to views in a source view and wires the
 * submit button's click to `onViewClicked`. The constructor does all lookups and assignments at
 * once. `unbind` clears those fields and the click listener and may be called only once.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class UpdataRefundInfoActivity_ViewBinding implements Unbinder {
  private UpdataRefundInfoActivity target;

  /**
   * Kept so `unbind` can detach the click listener from the button.
   */
  private View refoundView;

  @UiThread
  public UpdataRefundInfoActivity_ViewBinding(final UpdataRefundInfoActivity target, View source) {
    this.target = target;

    View view;
    target.useBankNum = ViewFinder2.findRequiredViewAsType(source, R.id.user_bank_num, "field 'useBankNum'", EditText.class);
    target.useName = ViewFinder2.findRequiredViewAsType(source, R.id.user_name, "field 'useName'", TextView.class);
    target.userBank = ViewFinder2.findRequiredViewAsType(source, R.id.user_bank, "field 'userBank'", TextView.class);
    // One lookup serves both the `refound` field and the click wiring; the description names both
    // uses.
    view = ViewFinder2.findRequiredView(source, R.id.re_refound_btn, "field 'refound' and method 'onViewClicked'");
    target.refound = ViewFinder2.castView(view, R.id.re_refound_btn, "field 'refound'", Button.class);
    refoundView = view;
    refoundView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickView) {
        // The clicked view is passed on, and `onViewClicked` switches on its id.
        target.onViewClicked(clickView);
      }
    });
  }

  @Override
  public void unbind() {
    UpdataRefundInfoActivity target = this.target;
    // `target` is nulled after the first call, so a second `unbind` throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useBankNum = null;
    target.useName = null;
    target.userBank = null;
    target.refound = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // the activity.
    refoundView.setOnClickListener(null);
    refoundView = null;
  }
}
