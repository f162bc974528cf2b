/*
 * Connects the layout to UploadTransferVoucherActivity. The constructor finds each required view
 * and stores it in the activity's fields. Clicks on five views, sure_to_upload, set_default_count,
 * check_tansfer_info, rl_account_info and add_more, are all routed to the one onViewClicked
 * method, which tells them apart. unbind nulls the fields and removes every listener, and a second
 * call throws.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class UploadTransferVoucherActivity_ViewBinding implements Unbinder {
  private UploadTransferVoucherActivity target;

  /**
   * Each clickable view is held here separately from the target's fields, because unbind clears
   * the target first and still has to remove these listeners.
   */
  private View viewSureToUpload;

  private View viewSetDefaultCount;

  private View viewCheckTansferInfo;

  private View viewRlAccountInfo;

  private View viewAddMore;

  @UiThread
  public UploadTransferVoucherActivity_ViewBinding(final UploadTransferVoucherActivity target, View source) {
    this.target = target;

    View view;
    view = ViewFinder2.findRequiredView(source, R.id.sure_to_upload, "field 'sureToUpload' and method 'onViewClicked'");
    target.sureToUpload = ViewFinder2.castView(view, R.id.sure_to_upload, "field 'sureToUpload'", Button.class);
    viewSureToUpload = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.set_default_count, "field 'setdefaultAcount' and method 'onViewClicked'");
    target.setdefaultAcount = ViewFinder2.castView(view, R.id.set_default_count, "field 'setdefaultAcount'", TextView.class);
    viewSetDefaultCount = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views are bound as fields only; they get no click handler.
    target.preCaseAmount = ViewFinder2.findRequiredViewAsType(source, R.id.pre_case_amount, "field 'preCaseAmount'", LinearLayout.class);
    target.finalPriceTv = ViewFinder2.findRequiredViewAsType(source, R.id.final_price, "field 'finalPriceTv'", TextView.class);
    target.overdueDate = ViewFinder2.findRequiredViewAsType(source, R.id.overdue_date, "field 'overdueDate'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.check_tansfer_info, "field 'checkCompanyInfo' and method 'onViewClicked'");
    target.checkCompanyInfo = ViewFinder2.castView(view, R.id.check_tansfer_info, "field 'checkCompanyInfo'", Button.class);
    viewCheckTansferInfo = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.rl_account_info, "field 'rl_account_info' and method 'onViewClicked'");
    target.rl_account_info = ViewFinder2.castView(view, R.id.rl_account_info, "field 'rl_account_info'", RelativeLayout.class);
    viewRlAccountInfo = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // add_more is bound only for its click, so the activity has no field for it and unbind has no
    // field to clear.
    view = ViewFinder2.findRequiredView(source, R.id.add_more, "method 'onViewClicked'");
    viewAddMore = view;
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
    UploadTransferVoucherActivity target = this.target;
    // A null target means the bindings were already released, so a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sureToUpload = null;
    target.setdefaultAcount = null;
    target.preCaseAmount = null;
    target.finalPriceTv = null;
    target.overdueDate = null;
    target.checkCompanyInfo = null;
    target.rl_account_info = null;

    // Detaching the listeners stops clicks that arrive after unbind from reaching an activity
    // whose fields are already null.
    viewSureToUpload.setOnClickListener(null);
    viewSureToUpload = null;
    viewSetDefaultCount.setOnClickListener(null);
    viewSetDefaultCount = null;
    viewCheckTansferInfo.setOnClickListener(null);
    viewCheckTansferInfo = null;
    viewRlAccountInfo.setOnClickListener(null);
    viewRlAccountInfo = null;
    viewAddMore.setOnClickListener(null);
    viewAddMore = null;
  }
}
