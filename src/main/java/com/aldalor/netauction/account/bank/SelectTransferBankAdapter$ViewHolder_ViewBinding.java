/*
 * Assigns the section-letter, bank icon and bank name views of a
 * SelectTransferBankAdapter.ViewHolder from the row view, and nulls them on unbind; a repeated
 * unbind throws IllegalStateException.
 */
package com.aldalor.netauction.account.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.R;

import unnamed.ViewFinder2;

public class SelectTransferBankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectTransferBankAdapter.ViewHolder target;

  @UiThread
  public SelectTransferBankAdapter$ViewHolder_ViewBinding(SelectTransferBankAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The tv_letter id comes from com.rennevel.aldalor.R, as in the holder's @BindView, while the
    // icon and name ids come from the netauction R class.
    target.tvLetter = ViewFinder2.find(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
    target.bankIcon = ViewFinder2.find(source, com.rennevel.aldalor.netauction.R.id.bank_icon, "field 'bankIcon'", ImageView.class);
    target.bankName = ViewFinder2.find(source, com.rennevel.aldalor.netauction.R.id.bank_name, "field 'bankName'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectTransferBankAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLetter = null;
    target.bankIcon = null;
    target.bankName = null;
  }
}
