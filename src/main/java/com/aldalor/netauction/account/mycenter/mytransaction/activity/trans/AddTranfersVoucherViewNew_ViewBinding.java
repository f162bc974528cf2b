/*
 * Binder that ButterKnife.bind(this) in AddTranfersVoucherViewNew resolves through the
 * _ViewBinding class-name convention. The constructor assigns the eleven @BindView fields of that
 * view from the inflated source. unbind nulls the same eleven fields so the view releases its
 * children.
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

public class AddTranfersVoucherViewNew_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. Its null state is what makes a repeated unbind
   * throw.
   */
  private AddTranfersVoucherViewNew target;

  @UiThread
  public AddTranfersVoucherViewNew_ViewBinding(AddTranfersVoucherViewNew target, View source) {
    this.target = target;

    // These ids must stay in step with the @BindView annotations in AddTranfersVoucherViewNew,
    // which name the same layout ids. For example, tvTime is bound to input_card_time in both
    // places.
    target.mord = ViewFinder2.findRequiredViewAsType(source, R.id.mord, "field 'mord'", ImageView.class);
    target.tvTime = ViewFinder2.findRequiredViewAsType(source, R.id.input_card_time, "field 'tvTime'", TextView.class);
    target.toTakePhoto = ViewFinder2.findRequiredViewAsType(source, R.id.to_take_photo, "field 'toTakePhoto'", LinearLayout.class);
    target.photo = ViewFinder2.findRequiredViewAsType(source, R.id.transfer_icon, "field 'photo'", ImageView.class);
    target.photLayout = ViewFinder2.findRequiredViewAsType(source, R.id.photo_layout, "field 'photLayout'", RelativeLayout.class);
    target.takePhotoLayout = ViewFinder2.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhotoLayout'", LinearLayout.class);
    target.etName = ViewFinder2.findRequiredViewAsType(source, R.id.input_card_owner_name, "field 'etName'", EditText.class);
    target.inputCardMoney = ViewFinder2.findRequiredViewAsType(source, R.id.input_card_money, "field 'inputCardMoney'", EditText.class);
    target.deleteIv = ViewFinder2.findRequiredViewAsType(source, R.id.delete_pic, "field 'deleteIv'", ImageView.class);
    target.turndownDes = ViewFinder2.findRequiredViewAsType(source, R.id.turndown_des, "field 'turndownDes'", TextView.class);
    target.turndownIcon = ViewFinder2.findRequiredViewAsType(source, R.id.turndown_icon, "field 'turndownIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first so that a second call throws IllegalStateException rather than
    // running twice.
    AddTranfersVoucherViewNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the view's own methods that touch these fields would throw NullPointerException,
    // so unbind must come after its last use.
    target.mord = null;
    target.tvTime = null;
    target.toTakePhoto = null;
    target.photo = null;
    target.photLayout = null;
    target.takePhotoLayout = null;
    target.etName = null;
    target.inputCardMoney = null;
    target.deleteIv = null;
    target.turndownDes = null;
    target.turndownIcon = null;
  }
}
