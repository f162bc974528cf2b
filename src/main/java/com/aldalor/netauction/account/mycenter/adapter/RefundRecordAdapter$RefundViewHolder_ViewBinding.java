/*
 * Connects each field of a RefundRecordAdapter.RefundViewHolder to its view in the refund record
 * row and clears them again. The constructor looks up eight TextViews and three LinearLayout
 * containers in source through ViewFinder2.findViewAsType, each by layout id, field label and
 * expected class. The containers wrap the reason, detail and communication-result texts, which the
 * adapter shows or hides as a whole. unbind drops the target first and then nulls all eleven
 * fields.
 */
package com.aldalor.netauction.account.mycenter.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class RefundRecordAdapter$RefundViewHolder_ViewBinding implements Unbinder {
  private RefundRecordAdapter.RefundViewHolder target;

  @UiThread
  public RefundRecordAdapter$RefundViewHolder_ViewBinding(
      RefundRecordAdapter.RefundViewHolder target, View source) {
    this.target = target;

    target.applyTime = ViewFinder2.findViewAsType(source, R.id.apply_time,"field 'applyTime'",TextView.class);
    target.approve = ViewFinder2.findViewAsType(source, R.id.approve,"field 'approve'",TextView.class);
    target.tvRefundType = ViewFinder2.findViewAsType(source, R.id.tv_refund_type,"field 'tvRefundType'",TextView.class);
    target.llRefundType = ViewFinder2.findViewAsType(source, R.id.ll_refund_type,"field 'llRefundType'",LinearLayout.class);
    target.refundMoney = ViewFinder2.findViewAsType(source, R.id.refund_money,"field 'refundMoney'",TextView.class);
    target.refundAccount = ViewFinder2.findViewAsType(source, R.id.refund_account,"field 'refundAccount'",TextView.class);
    target.repeal = ViewFinder2.findViewAsType(source, R.id.repeal,"field 'repeal'",TextView.class);
    target.tvRefundDes = ViewFinder2.findViewAsType(source, R.id.tv_refund_des,"field 'tvRefundDes'",TextView.class);
    target.llRefundDes = ViewFinder2.findViewAsType(source, R.id.ll_refund_des,"field 'llRefundDes'",LinearLayout.class);
    target.tvCommunicationResult = ViewFinder2.findViewAsType(source, R.id.tv_communication_result,"field 'tvCommunicationResult'",TextView.class);
    target.llCommunicationResult = ViewFinder2.findViewAsType(source, R.id.ll_communication_result,"field 'llCommunicationResult'",LinearLayout.class);
  }

  @Override
  public void unbind() {
    RefundRecordAdapter.RefundViewHolder target = this.target;
    // Throws IllegalStateException on a repeated call, since target is already null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyTime = null;
    target.approve = null;
    target.tvRefundType = null;
    target.llRefundType = null;
    target.refundMoney = null;
    target.refundAccount = null;
    target.repeal = null;
    target.tvRefundDes = null;
    target.llRefundDes = null;
    target.tvCommunicationResult = null;
    target.llCommunicationResult = null;
  }
}
