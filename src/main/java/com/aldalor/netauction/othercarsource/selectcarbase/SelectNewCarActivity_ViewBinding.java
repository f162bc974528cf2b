/*
 * Connects the six SelectNewCarActivity fields annotated with @BindView to their views in a given
 * root view, and clears them again on unbind. The constructor looks up each id through ViewFinder2
 * with the expected class and a label naming the field. unbind drops the reference to the activity
 * and sets every bound field to null.
 */
package com.aldalor.netauction.othercarsource.selectcarbase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.SideBar;

import unnamed.ViewFinder2;

public class SelectNewCarActivity_ViewBinding implements Unbinder {
  private SelectNewCarActivity target;

  @UiThread
  public SelectNewCarActivity_ViewBinding(SelectNewCarActivity target, View source) {
    this.target = target;

    // Each lookup passes the field's name and type, which ViewFinder2 receives alongside the id.
    target.sidebar = ViewFinder2.findViewAsType(source, R.id.sidrbar, "field 'sidebar'", SideBar.class);
    target.recyclerViewBrand = ViewFinder2.findViewAsType(source, R.id.recyclerView_brand, "field 'recyclerViewBrand'", RecyclerView.class);
    target.recyclerViewCartype = ViewFinder2.findViewAsType(source, R.id.recyclerView_cartype, "field 'recyclerViewCartype'", RecyclerView.class);
    target.recyclerViewCarmodel = ViewFinder2.findViewAsType(source, R.id.recyclerView_carmodel, "field 'recyclerViewCarmodel'", RecyclerView.class);
    target.progressLayout = ViewFinder2.findViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
    target.txLetterChar = ViewFinder2.findViewAsType(source, R.id.tx_letter_char, "field 'txLetterChar'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectNewCarActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.sidebar = null;
    target.recyclerViewBrand = null;
    target.recyclerViewCartype = null;
    target.recyclerViewCarmodel = null;
    target.progressLayout = null;
    target.txLetterChar = null;
  }
}
