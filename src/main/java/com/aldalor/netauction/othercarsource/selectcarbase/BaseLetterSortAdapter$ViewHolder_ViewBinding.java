/*
 * Wires and releases the four views of a BaseLetterSortAdapter.ViewHolder: the constructor assigns
 * each field through ViewFinder2.find on the item view, and unbind sets them back to null.
 */
package com.aldalor.netauction.othercarsource.selectcarbase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.R;

import unnamed.ViewFinder2;

public class BaseLetterSortAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BaseLetterSortAdapter.ViewHolder target;

  @UiThread
  public BaseLetterSortAdapter$ViewHolder_ViewBinding(BaseLetterSortAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These ids come from two different R classes and must stay identical to the matching
    // @BindView ids on the ViewHolder fields.
    target.tvLetter = ViewFinder2.find(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
    target.imgBrandPic = ViewFinder2.find(source, com.rennevel.aldalor.netauction.R.id.img_brand_pic, "field 'imgBrandPic'", ImageView.class);
    target.tvName = ViewFinder2.find(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = ViewFinder2.find(source, com.rennevel.aldalor.netauction.R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseLetterSortAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLetter = null;
    target.imgBrandPic = null;
    target.tvName = null;
    target.tvPrice = null;
  }
}
