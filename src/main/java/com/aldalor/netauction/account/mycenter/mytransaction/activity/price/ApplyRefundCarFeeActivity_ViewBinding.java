/*
 * Connects the annotated view fields of ApplyRefundCarFeeActivity to the views in its layout and
 * sends clicks on the account row and the submit button to onViewClicked. unbind clears the four
 * fields once, and a second call throws.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.price;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class ApplyRefundCarFeeActivity_ViewBinding implements Unbinder {
  private ApplyRefundCarFeeActivity target;

  /**
   * Holds the submit button view that got a click listener in the constructor.
   */
  private View view2131296566;

  /**
   * Holds the account row view that got a click listener in the constructor.
   */
  private View view2131298124;

  @UiThread
  public ApplyRefundCarFeeActivity_ViewBinding(final ApplyRefundCarFeeActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvMoney = ViewFinder2.findRequiredView(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvSelectAccount = ViewFinder2.findRequiredView(source, R.id.tv_select_account, "field 'tvSelectAccount'", TextView.class);
    // One lookup serves both the field assignment and the click listener for the account row.
    view = ViewFinder2.findRequiredView(source, R.id.ll_select_account, "field 'llSelectAccount' and method 'onViewClicked'");
    target.llSelectAccount = ViewFinder2.findRequiredViewAsType(view, R.id.ll_select_account, "field 'llSelectAccount'", LinearLayout.class);
    view2131298124 = view;
    // Both listeners pass the clicked view to onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = ViewFinder2.findRequiredViewAsType(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296566 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyRefundCarFeeActivity target = this.target;
    // target is set to null on the first call, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's four view fields are cleared; the stored views and their listeners are
    // left as they are.
    target.tvMoney = null;
    target.tvSelectAccount = null;
    target.llSelectAccount = null;
    target.btnSubmit = null;
  }
}
