/*
 * Binds the inflated layout of AddTranfersVoucherView to eleven fields of that view and clears
 * them again in unbind. Unlike the binder of AddTranfersVoucherViewNew, it fills etNum and
 * turndownView and has no inputCardMoney or mord.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class AddTranfersVoucherView_ViewBinding implements Unbinder {
  /**
   * Holds the target until unbind and is null afterwards.
   */
  private AddTranfersVoucherView target;

  @UiThread
  public AddTranfersVoucherView_ViewBinding(AddTranfersVoucherView target, View source) {
    this.target = target;

    // tvTime reads input_card_time and photo reads transfer_icon, so renaming a field does not
    // change the layout id it is bound to.
    target.tvTime = ViewFinder2.findRequiredViewAsType(source, R.id.input_card_time, "field 'tvTime'", TextView.class);
    target.toTakePhoto = ViewFinder2.findRequiredViewAsType(source, R.id.to_take_photo, "field 'toTakePhoto'", LinearLayout.class);
    target.photo = ViewFinder2.findRequiredViewAsType(source, R.id.transfer_icon, "field 'photo'", ImageView.class);
    target.photLayout = ViewFinder2.findRequiredViewAsType(source, R.id.photo_layout, "field 'photLayout'", RelativeLayout.class);
    target.takePhotoLayout = ViewFinder2.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhotoLayout'", LinearLayout.class);
    target.etNum = ViewFinder2.findRequiredViewAsType(source, R.id.input_card_number, "field 'etNum'", EditText.class);
    target.etName = ViewFinder2.findRequiredViewAsType(source, R.id.input_card_owner_name, "field 'etName'", EditText.class);
    target.deleteIv = ViewFinder2.findRequiredViewAsType(source, R.id.delete_pic, "field 'deleteIv'", ImageView.class);
    target.turndownDes = ViewFinder2.findRequiredViewAsType(source, R.id.turndown_des, "field 'turndownDes'", TextView.class);
    // turndownView is looked up without a class argument, unlike its neighbours.
    target.turndownView = ViewFinder2.findRequiredView(source, R.id.turndown_des_view, "field 'turndownView'");
    target.turndownIcon = ViewFinder2.findRequiredViewAsType(source, R.id.turndown_icon, "field 'turndownIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTranfersVoucherView target = this.target;
    // A null target means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the view keeps no child
    // references after unbinding.
    target.tvTime = null;
    target.toTakePhoto = null;
    target.photo = null;
    target.photLayout = null;
    target.takePhotoLayout = null;
    target.etNum = null;
    target.etName = null;
    target.deleteIv = null;
    target.turndownDes = null;
    target.turndownView = null;
    target.turndownIcon = null;
  }
}
