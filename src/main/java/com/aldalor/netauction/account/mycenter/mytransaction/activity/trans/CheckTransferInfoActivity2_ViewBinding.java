/*
 * Wires CheckTransferInfoActivity2 to its layout. The constructor looks up each required view by
 * id and assigns it to the matching activity field. Six clickable views get a listener that
 * forwards to onViewClicked, and each is also kept in a private field. unbind nulls the activity
 * fields and detaches those six listeners, and it refuses to run twice.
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

public class CheckTransferInfoActivity2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private CheckTransferInfoActivity2 target;

  /**
   * Holds the clickable views separately from the activity fields, so unbind can still reach them
   * to remove their listeners after it has nulled the target's fields.
   */
  private View viewCopyCarid;
  private View viewCopyBankName;
  private View viewCopyBankNum;
  private View viewCopyUserBank;
  private View viewJumpBank;
  private View viewJumpUpload;

  @UiThread
  public CheckTransferInfoActivity2_ViewBinding(final CheckTransferInfoActivity2 target, View source) {
    this.target = target;

    View view;
    // Each lookup passes a text naming the field, and the method where present, that the view is
    // meant for, together with the expected view type.
    target.userName = ViewFinder2.findRequiredView(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userBankNum = ViewFinder2.findRequiredView(source, R.id.user_bank_num, "field 'userBankNum'", TextView.class);
    target.userBank = ViewFinder2.findRequiredView(source, R.id.user_bank, "field 'userBank'", TextView.class);
    target.tvCarid = ViewFinder2.findRequiredView(source, R.id.tv_carid, "field 'tvCarid'", TextView.class);
    // Clickable views are found first as plain Views and then typed against the same view, so one
    // lookup serves both the listener and the typed field.
    view = ViewFinder2.findRequiredView(source, R.id.copy_carid, "field 'copyCarid' and method 'onViewClicked'");
    target.copyCarid = ViewFinder2.findRequiredViewAsType(view, R.id.copy_carid, "field 'copyCarid'", TextView.class);
    viewCopyCarid = view;
    // Each listener forwards to the single onViewClicked method, which tells the buttons apart by
    // view id.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCarid = ViewFinder2.findRequiredView(source, R.id.ll_carid, "field 'llCarid'", LinearLayout.class);
    target.finalPrice = ViewFinder2.findRequiredView(source, R.id.final_price, "field 'finalPrice'", TextView.class);
    target.overdueDate = ViewFinder2.findRequiredView(source, R.id.overdue_date, "field 'overdueDate'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.copy_bank_name, "field 'copyBankName' and method 'onViewClicked'");
    target.copyBankName = ViewFinder2.findRequiredViewAsType(view, R.id.copy_bank_name, "field 'copyBankName'", TextView.class);
    viewCopyBankName = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.copy_bank_num, "field 'copyBankNum' and method 'onViewClicked'");
    target.copyBankNum = ViewFinder2.findRequiredViewAsType(view, R.id.copy_bank_num, "field 'copyBankNum'", TextView.class);
    viewCopyBankNum = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.copy_user_bank, "field 'copyUserBank' and method 'onViewClicked'");
    target.copyUserBank = ViewFinder2.findRequiredViewAsType(view, R.id.copy_user_bank, "field 'copyUserBank'", TextView.class);
    viewCopyUserBank = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.tv_jump_bank, "field 'tvJumpBank' and method 'onViewClicked'");
    target.tvJumpBank = ViewFinder2.findRequiredViewAsType(view, R.id.tv_jump_bank, "field 'tvJumpBank'", TextView.class);
    viewJumpBank = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.tv_jump_upload, "field 'tvJumpUpload' and method 'onViewClicked'");
    target.tvJumpUpload = ViewFinder2.findRequiredViewAsType(view, R.id.tv_jump_upload, "field 'tvJumpUpload'", TextView.class);
    viewJumpUpload = view;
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
    CheckTransferInfoActivity2 target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so even a call that fails partway still
    // counts as unbound.
    this.target = null;

    target.userName = null;
    target.userBankNum = null;
    target.userBank = null;
    target.tvCarid = null;
    target.copyCarid = null;
    target.llCarid = null;
    target.finalPrice = null;
    target.overdueDate = null;
    target.copyBankName = null;
    target.copyBankNum = null;
    target.copyUserBank = null;
    target.tvJumpBank = null;
    target.tvJumpUpload = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the activity, reachable after unbind.
    viewCopyCarid.setOnClickListener(null);
    viewCopyCarid = null;
    viewCopyBankName.setOnClickListener(null);
    viewCopyBankName = null;
    viewCopyBankNum.setOnClickListener(null);
    viewCopyBankNum = null;
    viewCopyUserBank.setOnClickListener(null);
    viewCopyUserBank = null;
    viewJumpBank.setOnClickListener(null);
    viewJumpBank = null;
    viewJumpUpload.setOnClickListener(null);
    viewJumpUpload = null;
  }
}
