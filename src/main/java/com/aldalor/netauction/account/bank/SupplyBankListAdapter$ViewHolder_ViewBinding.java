/*
 * Assigns the bank icon and bank name views of a SupplyBankListAdapter.ViewHolder from the row
 * view. unbind nulls both fields and throws IllegalStateException on a second call.
 */
package com.aldalor.netauction.account.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class SupplyBankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is the state the repeated-unbind check tests.
   */
  private SupplyBankListAdapter.ViewHolder target;

  @UiThread
  public SupplyBankListAdapter$ViewHolder_ViewBinding(SupplyBankListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = ViewFinder2.find(source, R.id.bank_icon, "field 'imageView'", ImageView.class);
    target.textView = ViewFinder2.find(source, R.id.bank_name, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    SupplyBankListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
