/*
 * Binds the activity's five view fields from a source view and routes clicks on the add-more and
 * upload views to the activity's onViewClicked. unbind clears those fields and detaches both
 * listeners; a second call throws.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qozix.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class UploadTransferVoucherActivity2_ViewBinding implements Unbinder {
  private UploadTransferVoucherActivity2 target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View addMoreView;
  private View sureToUploadView;

  @UiThread
  public UploadTransferVoucherActivity2_ViewBinding(UploadTransferVoucherActivity2 target,
      View source) {
    this.target = target;

    target.mContent = ViewFinder2.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    // The message names both the field and the click method, since this view serves both.
    View addMoreButtonView = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.add_more, "field 'addMore' and method 'onViewClicked'");
    target.addMore = ViewFinder2.castView(addMoreButtonView, com.rennevel.aldalor.netauction.R.id.add_more, "field 'addMore'", LinearLayout.class);
    addMoreView = addMoreButtonView;
    addMoreView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    View sureToUploadButtonView = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.sure_to_upload, "field 'sureToUpload' and method 'onViewClicked'");
    target.sureToUpload = ViewFinder2.castView(sureToUploadButtonView, com.rennevel.aldalor.netauction.R.id.sure_to_upload, "field 'sureToUpload'", Button.class);
    sureToUploadView = sureToUploadButtonView;
    sureToUploadView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.finalPriceTv = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.final_price, "field 'finalPriceTv'", TextView.class);
    target.overdueDate = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.overdue_date, "field 'overdueDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadTransferVoucherActivity2 target = this.target;
    // A cleared target marks the binding as already released, so calling unbind a second time
    // fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.addMore = null;
    target.sureToUpload = null;
    target.finalPriceTv = null;
    target.overdueDate = null;

    addMoreView.setOnClickListener(null);
    addMoreView = null;
    sureToUploadView.setOnClickListener(null);
    sureToUploadView = null;
  }
}
