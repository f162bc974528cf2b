/*
 * Connects the views of AddRefundAccountActivity to its fields and sends their clicks to its
 * onViewClicked. The constructor looks up each view by id in the given root through ViewFinder2
 * and casts it to the field's type. Eight of the views also get a click listener and are kept in
 * fields of this class. unbind reverses this: it clears the activity's fields and removes those
 * listeners, and it can run only once for each binding.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.InputMethodScrollView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class AddRefundAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call to unbind is detected.
   */
  private AddRefundAccountActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the activity's own
   * fields have been set to null.
   */
  private View cardOwnerTextView;
  private View cardIdnoView;
  private View selectedBankcardNoView;
  private View selectedBankcardNoLlView;
  private View openBankNameView;
  private View bandcardNumView;
  private View nextButtonView;
  private View finishView;

  @UiThread
  public AddRefundAccountActivity_ViewBinding(AddRefundAccountActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method being bound; it is passed to
    // ViewFinder2 together with the id.
    view = ViewFinder2.findRequiredView(source, R.id.card_owner_text, "field 'cardOwnerText' and method 'onViewClicked'");
    target.cardOwnerText = ViewFinder2.castView(view, R.id.card_owner_text, "field 'cardOwnerText'", TextView.class);
    cardOwnerTextView = view;
    // Every listener hands the clicked view to onViewClicked, which switches on its id; for the
    // display-only ids that switch only logs the click.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that take no clicks are only looked up and cast; they get no listener and no stored
    // reference.
    target.cardOwnerLl = ViewFinder2.findRequiredViewAsType(source, R.id.card_owner_ll, "field 'cardOwnerLl'", LinearLayout.class);
    view = ViewFinder2.findRequiredView(source, R.id.card_idno_tv, "field 'cardIdnoTv' and method 'onViewClicked'");
    target.cardIdnoTv = ViewFinder2.castView(view, R.id.card_idno_tv, "field 'cardIdnoTv'", TextView.class);
    cardIdnoView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cardIdnoLl = ViewFinder2.findRequiredViewAsType(source, R.id.card_idno_ll, "field 'cardIdnoLl'", LinearLayout.class);
    view = ViewFinder2.findRequiredView(source, R.id.selected_bankcard_no_tv, "field 'selectedBankcardNoTv' and method 'onViewClicked'");
    target.selectedBankcardNoTv = ViewFinder2.castView(view, R.id.selected_bankcard_no_tv, "field 'selectedBankcardNoTv'", TextView.class);
    selectedBankcardNoView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.selected_bankcard_no_ll, "field 'selectedBankcardNoLl' and method 'onViewClicked'");
    target.selectedBankcardNoLl = ViewFinder2.castView(view, R.id.selected_bankcard_no_ll, "field 'selectedBankcardNoLl'", LinearLayout.class);
    selectedBankcardNoLlView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.open_bank_name_tv, "field 'openBankNameTv' and method 'onViewClicked'");
    target.openBankNameTv = ViewFinder2.castView(view, R.id.open_bank_name_tv, "field 'openBankNameTv'", ClearEditText.class);
    openBankNameView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.openBankNameLl = ViewFinder2.findRequiredViewAsType(source, R.id.open_bank_name_ll, "field 'openBankNameLl'", LinearLayout.class);
    // The card number field also gets a click listener, but onViewClicked has no case for its id,
    // so that click is only logged.
    view = ViewFinder2.findRequiredView(source, R.id.bandcard_num_et, "field 'bandcardNumEt' and method 'onViewClicked'");
    target.bandcardNumEt = ViewFinder2.castView(view, R.id.bandcard_num_et, "field 'bandcardNumEt'", ClearEditText.class);
    bandcardNumView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bandcardNoLl = ViewFinder2.findRequiredViewAsType(source, R.id.bandcard_no_ll, "field 'bandcardNoLl'", LinearLayout.class);
    view = ViewFinder2.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = ViewFinder2.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Its click reaches onViewClicked, whose finish case closes the activity from the success
    // panel.
    view = ViewFinder2.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = ViewFinder2.castView(view, R.id.finish, "field 'finish'", Button.class);
    finishView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.inputMethod = ViewFinder2.findRequiredViewAsType(source, R.id.input_method, "field 'inputMethod'", InputMethodScrollView.class);
    target.addSuccess = ViewFinder2.findRequiredViewAsType(source, R.id.add_success, "field 'addSuccess'", LinearLayout.class);
    target.progressLayout = ViewFinder2.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
  }

  @Override
  public void unbind() {
    AddRefundAccountActivity target = this.target;
    // A second call finds target null and throws, so unbind must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared before the listeners are removed; both steps touch only
    // references that the constructor stored.
    target.cardOwnerText = null;
    target.cardOwnerLl = null;
    target.cardIdnoTv = null;
    target.cardIdnoLl = null;
    target.selectedBankcardNoTv = null;
    target.selectedBankcardNoLl = null;
    target.openBankNameTv = null;
    target.openBankNameLl = null;
    target.bandcardNumEt = null;
    target.bandcardNoLl = null;
    target.nextButton = null;
    target.finish = null;
    target.inputMethod = null;
    target.addSuccess = null;
    target.progressLayout = null;

    // Setting null detaches the forwarding listener, so a later click on a view that is still
    // attached no longer reaches the released activity.
    cardOwnerTextView.setOnClickListener(null);
    cardOwnerTextView = null;
    cardIdnoView.setOnClickListener(null);
    cardIdnoView = null;
    selectedBankcardNoView.setOnClickListener(null);
    selectedBankcardNoView = null;
    selectedBankcardNoLlView.setOnClickListener(null);
    selectedBankcardNoLlView = null;
    openBankNameView.setOnClickListener(null);
    openBankNameView = null;
    bandcardNumView.setOnClickListener(null);
    bandcardNumView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
