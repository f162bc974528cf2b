/*
 * Butter Knife binding for a CarInfoAdapter row holder. The constructor looks up each of the eight
 * child views in the row's root view by resource ID, casts each to its widget type, and stores it
 * in the holder's matching field. unbind() later clears those fields. The instance keeps the
 * holder in its own field until then, so unbind() has something to clear and can tell when it has
 * already run.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class CarInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarInfoAdapter.ViewHolder target;

  @UiThread
  public CarInfoAdapter$ViewHolder_ViewBinding(CarInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup passes the view ID, a text naming the holder field it fills, and the class the
    // found view must be cast to.
    target.itemImage = ViewFinder2.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.itemTitle = ViewFinder2.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemPrice = ViewFinder2.findRequiredViewAsType(source, R.id.item_price, "field 'itemPrice'", TextView.class);
    target.itemType = ViewFinder2.findRequiredViewAsType(source, R.id.item_type, "field 'itemType'", TextView.class);
    target.itemStatus = ViewFinder2.findRequiredViewAsType(source, R.id.item_status, "field 'itemStatus'", TextView.class);
    target.itemTiche = ViewFinder2.findRequiredViewAsType(source, R.id.item_tiche, "field 'itemTiche'", TextView.class);
    target.itemSongche = ViewFinder2.findRequiredViewAsType(source, R.id.item_songche, "field 'itemSongche'", TextView.class);
    target.tvTip = ViewFinder2.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and clearing the field first means a second unbind() finds
    // null and throws, rather than clearing fields again.
    CarInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the holder stop pinning its row views once it is unbound.
    target.itemImage = null;
    target.itemTitle = null;
    target.itemPrice = null;
    target.itemType = null;
    target.itemStatus = null;
    target.itemTiche = null;
    target.itemSongche = null;
    target.tvTip = null;
  }
}
