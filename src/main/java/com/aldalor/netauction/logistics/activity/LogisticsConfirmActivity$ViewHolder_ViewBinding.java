/*
 * Binds the nine views of one car card into a LogisticsConfirmActivity.ViewHolder, and later
 * releases them. The constructor looks up each view in the source view by id and writes it into
 * the holder's package-visible fields. unbind sets the same fields to null, so the holder no
 * longer points at the views. The instance keeps the holder only between these two calls.
 */
package com.aldalor.netauction.logistics.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ToggleImageButton;

import unnamed.ViewFinder2;

public class LogisticsConfirmActivity$ViewHolder_ViewBinding implements Unbinder {
  private LogisticsConfirmActivity.ViewHolder target;

  @UiThread
  public LogisticsConfirmActivity$ViewHolder_ViewBinding(LogisticsConfirmActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required and typed. The quoted text names the holder field being filled.
    target.toggleBtn = ViewFinder2.findRequiredViewAsType(source, R.id.toggle_btn, "field 'toggleBtn'", ToggleImageButton.class);
    target.itemImage = ViewFinder2.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.itemTitle = ViewFinder2.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemSub = ViewFinder2.findRequiredViewAsType(source, R.id.item_sub, "field 'itemSub'", TextView.class);
    target.itemSub2 = ViewFinder2.findRequiredViewAsType(source, R.id.item_sub2, "field 'itemSub2'", TextView.class);
    target.itemPrice = ViewFinder2.findRequiredViewAsType(source, R.id.item_price, "field 'itemPrice'", TextView.class);
    target.itemTiche = ViewFinder2.findRequiredViewAsType(source, R.id.item_tiche, "field 'itemTiche'", TextView.class);
    target.itemSongche = ViewFinder2.findRequiredViewAsType(source, R.id.item_songche, "field 'itemSongche'", TextView.class);
    target.tvErrorTip = ViewFinder2.findRequiredViewAsType(source, R.id.tvErrorTip, "field 'tvErrorTip'", TextView.class);
  }

  @Override
  public void unbind() {
    LogisticsConfirmActivity.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleBtn = null;
    target.itemImage = null;
    target.itemTitle = null;
    target.itemSub = null;
    target.itemSub2 = null;
    target.itemPrice = null;
    target.itemTiche = null;
    target.itemSongche = null;
    target.tvErrorTip = null;
  }
}
