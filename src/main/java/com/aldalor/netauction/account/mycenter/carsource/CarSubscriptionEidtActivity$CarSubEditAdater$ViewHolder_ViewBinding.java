/*
 * Looks up the four TextViews of a subscription row by id and stores them in the ViewHolder's
 * fields when constructed, giving each lookup the field name it fills. unbind sets the same four
 * fields to null and can run only once, because it clears target first and a second call then
 * throws IllegalStateException.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class CarSubscriptionEidtActivity$CarSubEditAdater$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private CarSubscriptionEidtActivity.CarSubEditAdater.ViewHolder target;

  @UiThread
  public CarSubscriptionEidtActivity$CarSubEditAdater$ViewHolder_ViewBinding(
      CarSubscriptionEidtActivity.CarSubEditAdater.ViewHolder target, View source) {
    this.target = target;

    target.tvCarSubTitle = ViewFinder2.findRequiredViewAsType(source, R.id.tv_car_sub_title, "field 'tvCarSubTitle'", TextView.class);
    target.tvCarSubUpdate = ViewFinder2.findRequiredViewAsType(source, R.id.tv_car_sub_update, "field 'tvCarSubUpdate'", TextView.class);
    target.tvCarSubDel = ViewFinder2.findRequiredViewAsType(source, R.id.tv_car_sub_del, "field 'tvCarSubDel'", TextView.class);
    target.tvCarSubLabel = ViewFinder2.findRequiredViewAsType(source, R.id.tv_car_sub_label, "field 'tvCarSubLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    CarSubscriptionEidtActivity.CarSubEditAdater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarSubTitle = null;
    target.tvCarSubUpdate = null;
    target.tvCarSubDel = null;
    target.tvCarSubLabel = null;
  }
}
