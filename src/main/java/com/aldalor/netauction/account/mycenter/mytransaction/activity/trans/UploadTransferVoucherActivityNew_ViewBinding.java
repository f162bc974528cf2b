/*
 * Connects the layout to the voucher activity: the constructor finds each required view, stores it
 * in the activity's field, and routes clicks on add_more and sure_to_upload to onViewClicked.
 * unbind clears those fields and listeners, and calling it a second time throws.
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

public class UploadTransferVoucherActivityNew_ViewBinding implements Unbinder {
  private UploadTransferVoucherActivityNew target;

  private View viewAddMore;

  private View viewSureToUpload;

  @UiThread
  public UploadTransferVoucherActivityNew_ViewBinding(final UploadTransferVoucherActivityNew target, View source) {
    this.target = target;

    View view;
    // The content id is taken from the R class imported here, which matches the id used in the
    // activity's @BindView.
    target.mContent = ViewFinder2.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    view = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.add_more, "field 'addMore' and method 'onViewClicked'");
    target.addMore = ViewFinder2.castView(view, com.rennevel.aldalor.netauction.R.id.add_more, "field 'addMore'", LinearLayout.class);
    // The clickable views are kept in their own fields, so unbind can detach their listeners after
    // it has cleared the target.
    viewAddMore = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.sure_to_upload, "field 'sureToUpload' and method 'onViewClicked'");
    target.sureToUpload = ViewFinder2.castView(view, com.rennevel.aldalor.netauction.R.id.sure_to_upload, "field 'sureToUpload'", Button.class);
    viewSureToUpload = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.finalPriceTv = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.final_price, "field 'finalPriceTv'", TextView.class);
    target.overdueDate = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.overdue_date, "field 'overdueDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadTransferVoucherActivityNew target = this.target;
    // A missing target means unbind already ran, so the second call fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.addMore = null;
    target.sureToUpload = null;
    target.finalPriceTv = null;
    target.overdueDate = null;

    viewAddMore.setOnClickListener(null);
    viewAddMore = null;
    viewSureToUpload.setOnClickListener(null);
    viewSureToUpload = null;
  }
}
