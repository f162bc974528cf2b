/*
 * Binds the views of an inflated receive-funds layout into fields of an ApplyReceiveFundsActivity,
 * and releases them again. The constructor finds each view by id under source through ViewFinder2
 * and writes it straight into the activity's field. Each lookup passes a description string that
 * names the field. The select-account row and the submit button also get click listeners, and both
 * listeners call target.onViewClicked, so that method must tell them apart by the view it
 * receives. unbind reverses all of this and succeeds only once per binding.
 */
package com.aldalor.netauction.account.mycenter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class ApplyReceiveFundsActivity_ViewBinding implements Unbinder {
  /**
   * This field also marks whether the binding is live: unbind sets it to null, and a second unbind
   * then throws.
   */
  private ApplyReceiveFundsActivity target;

  /**
   * A separate copy of the clickable row, so unbind can still reach the view to remove its
   * listener after target is cleared.
   */
  private View llSelectAccountView;

  private View btnSubmitView;

  @UiThread
  public ApplyReceiveFundsActivity_ViewBinding(ApplyReceiveFundsActivity target, View source) {
    this.target = target;

    View view;
    target.tvMoney = ViewFinder2.findRequiredTypedView(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvDes = ViewFinder2.findRequiredTypedView(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvFundLabel = ViewFinder2.findRequiredTypedView(source, R.id.tv_fund_label, "field 'tvFundLabel'", TextView.class);
    target.tvAccountLabel = ViewFinder2.findRequiredTypedView(source, R.id.tv_account_label, "field 'tvAccountLabel'", TextView.class);
    target.tvSelectAccount = ViewFinder2.findRequiredTypedView(source, R.id.tv_select_account, "field 'tvSelectAccount'", TextView.class);
    // One untyped lookup feeds both the click listener and the typed field, which is why the
    // description names both the field and the method.
    view = ViewFinder2.findRequiredView(source, R.id.ll_select_account, "field 'llSelectAccount' and method 'onViewClicked'");
    target.llSelectAccount = ViewFinder2.findRequiredViewAsType(view, R.id.ll_select_account, "field 'llSelectAccount'", LinearLayout.class);
    llSelectAccountView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
      	target.onViewClicked(view);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = ViewFinder2.findRequiredViewAsType(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
      	target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyReceiveFundsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.tvDes = null;
    target.tvFundLabel = null;
    target.tvAccountLabel = null;
    target.tvSelectAccount = null;
    target.llSelectAccount = null;
    target.btnSubmit = null;

    // Removing the listeners drops the anonymous listener objects, and each of them holds the
    // activity captured from the constructor.
    llSelectAccountView.setOnClickListener(null);
    llSelectAccountView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
