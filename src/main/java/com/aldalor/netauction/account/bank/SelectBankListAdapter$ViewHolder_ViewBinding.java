/*
 * Fills each view field of a SelectBankListAdapter.ViewHolder by looking up its id in the row
 * view, and clears those fields again on unbind. ViewFinder2.find receives the id, a field
 * description for reporting, and the view class expected. The binding keeps a reference to the
 * holder only until unbind, which nulls every bound field and the target.
 */
package com.aldalor.netauction.account.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class SelectBankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private SelectBankListAdapter.ViewHolder target;

  @UiThread
  public SelectBankListAdapter$ViewHolder_ViewBinding(SelectBankListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.bankIcon = ViewFinder2.find(source, R.id.bank_icon, "field 'bankIcon'", ImageView.class);
    // This id is taken from com.rennevel.aldalor.R, matching the @BindView on tv_name. The other ids
    // come from the netauction R class.
    target.tv_name = ViewFinder2.find(source, com.rennevel.aldalor.R.id.tv_name, "field 'tv_name'", TextView.class);
    target.bankTitle = ViewFinder2.find(source, R.id.bank_title, "field 'bankTitle'", TextView.class);
    // The five card-number segments are bound separately so the adapter can fill, restore or hide
    // each one on its own.
    target.cardNumPart1 = ViewFinder2.find(source, R.id.card_num_part_1, "field 'cardNumPart1'", TextView.class);
    target.cardNumPart2 = ViewFinder2.find(source, R.id.card_num_part_2, "field 'cardNumPart2'", TextView.class);
    target.cardNumPart3 = ViewFinder2.find(source, R.id.card_num_part_3, "field 'cardNumPart3'", TextView.class);
    target.cardNumPart4 = ViewFinder2.find(source, R.id.card_num_part_4, "field 'cardNumPart4'", TextView.class);
    target.cardNumPart5 = ViewFinder2.find(source, R.id.card_num_part_5, "field 'cardNumPart5'", TextView.class);
    target.cardNumLayout = ViewFinder2.find(source, R.id.card_num_layout, "field 'cardNumLayout'", LinearLayout.class);
    target.toggle_select = ViewFinder2.find(source, R.id.toggle_select, "field 'toggle_select'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectBankListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a failure while clearing
    // still leaves the binding marked as unbound.
    this.target = null;

    target.bankIcon = null;
    target.tv_name = null;
    target.bankTitle = null;
    target.cardNumPart1 = null;
    target.cardNumPart2 = null;
    target.cardNumPart3 = null;
    target.cardNumPart4 = null;
    target.cardNumPart5 = null;
    target.cardNumLayout = null;
    target.toggle_select = null;
  }
}
