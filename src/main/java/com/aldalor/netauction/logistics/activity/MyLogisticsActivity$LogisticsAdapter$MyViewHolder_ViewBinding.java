/*
 * Fills the seven view fields of a logistics list row holder from that row's view, and later
 * clears them again. The constructor keeps the holder and assigns each field by resource id
 * through ViewFinder2, passing a description of the field. unbind releases the holder and nulls
 * the same seven fields.
 */
package com.aldalor.netauction.logistics.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class MyLogisticsActivity$LogisticsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyLogisticsActivity.LogisticsAdapter.MyViewHolder target;

  @UiThread
  public MyLogisticsActivity$LogisticsAdapter$MyViewHolder_ViewBinding(
      MyLogisticsActivity.LogisticsAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.vDivider1 = ViewFinder2.findRequiredView(source, R.id.v_divider1, "field 'vDivider1'");
    target.vDivider2 = ViewFinder2.findRequiredView(source, R.id.v_divider2, "field 'vDivider2'");
    // Image and text fields pass their expected class to the typed lookup, while the divider
    // fields are plain View and use the untyped one.
    target.ivLogisticsIcon = ViewFinder2.findRequiredViewAsType(source, R.id.iv_logistics_icon, "field 'ivLogisticsIcon'", ImageView.class);
    target.tvLogisticsStatus = ViewFinder2.findRequiredViewAsType(source, R.id.tv_logistics_status, "field 'tvLogisticsStatus'", TextView.class);
    target.tvContent = ViewFinder2.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvLogisticsTime = ViewFinder2.findRequiredViewAsType(source, R.id.tv_logistics_time, "field 'tvLogisticsTime'", TextView.class);
    target.divider1 = ViewFinder2.findRequiredView(source, R.id.divider1, "field 'divider1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLogisticsActivity.LogisticsAdapter.MyViewHolder target = this.target;
    // A binding can be cleared only once: the first unbind drops the holder, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivider1 = null;
    target.vDivider2 = null;
    target.ivLogisticsIcon = null;
    target.tvLogisticsStatus = null;
    target.tvContent = null;
    target.tvLogisticsTime = null;
    target.divider1 = null;
  }
}
