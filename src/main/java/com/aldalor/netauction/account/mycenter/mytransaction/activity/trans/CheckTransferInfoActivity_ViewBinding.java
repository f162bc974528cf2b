/*
 * Wires CheckTransferInfoActivity to its layout in the same way. It binds six fields and routes
 * four clickable views to onViewClicked. Only the car-id copy view is also stored in an activity
 * field. The three bank-copy views are looked up only to attach listeners. unbind nulls the six
 * fields, detaches all four listeners, and throws if called again.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class CheckTransferInfoActivity_ViewBinding implements Unbinder {
  private CheckTransferInfoActivity target;

  /**
   * Kept so unbind can detach listeners, including for the three views that have no field on the
   * activity.
   */
  private View viewCopyCarid;
  private View viewCopyBankName;
  private View viewCopyBankNum;
  private View viewCopyUserBank;

  @UiThread
  public CheckTransferInfoActivity_ViewBinding(final CheckTransferInfoActivity target, View source) {
    this.target = target;

    View view;
    target.userName = ViewFinder2.findRequiredView(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userBankNum = ViewFinder2.findRequiredView(source, R.id.user_bank_num, "field 'userBankNum'", TextView.class);
    target.userBank = ViewFinder2.findRequiredView(source, R.id.user_bank, "field 'userBank'", TextView.class);
    target.tvCarid = ViewFinder2.findRequiredView(source, R.id.tv_carid, "field 'tvCarid'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.copy_carid, "field 'copyCarid' and method 'onViewClicked'");
    target.copyCarid = ViewFinder2.findRequiredViewAsType(view, R.id.copy_carid, "field 'copyCarid'", TextView.class);
    viewCopyCarid = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCarid = ViewFinder2.findRequiredView(source, R.id.ll_carid, "field 'llCarid'", LinearLayout.class);
    // The lookup text names only the method, because this view is used just for the click listener
    // and no activity field receives it.
    view = ViewFinder2.findRequiredView(source, R.id.copy_bank_name, "method 'onViewClicked'");
    viewCopyBankName = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.copy_bank_num, "method 'onViewClicked'");
    viewCopyBankNum = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.copy_user_bank, "method 'onViewClicked'");
    viewCopyUserBank = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckTransferInfoActivity target = this.target;
    // Calling unbind a second time finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userBankNum = null;
    target.userBank = null;
    target.tvCarid = null;
    target.copyCarid = null;
    target.llCarid = null;

    // Four listeners are cleared here, though only six activity fields were nulled above, matching
    // what the constructor attached.
    viewCopyCarid.setOnClickListener(null);
    viewCopyCarid = null;
    viewCopyBankName.setOnClickListener(null);
    viewCopyBankName = null;
    viewCopyBankNum.setOnClickListener(null);
    viewCopyBankNum = null;
    viewCopyUserBank.setOnClickListener(null);
    viewCopyUserBank = null;
  }
}
