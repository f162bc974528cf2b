/*
 * Looks up the letter overlay TextView and the SideBar in the activity's view and assigns them to
 * its fields. unbind nulls both fields and throws IllegalStateException if it is called a second
 * time.
 */
package com.aldalor.netauction.account.bank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.SideBar;

import unnamed.ViewFinder2;

public class SelectTransfeBankActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, which makes any later unbind throw.
   */
  private SelectTransfeBankActivity target;

  @UiThread
  public SelectTransfeBankActivity_ViewBinding(SelectTransfeBankActivity target, View source) {
    this.target = target;

    target.textviewLetter = ViewFinder2.find(source, R.id.textview_letter, "field 'textviewLetter'", TextView.class);
    target.sidebar = ViewFinder2.find(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
  }

  @Override
  public void unbind() {
    SelectTransfeBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textviewLetter = null;
    target.sidebar = null;
  }
}
