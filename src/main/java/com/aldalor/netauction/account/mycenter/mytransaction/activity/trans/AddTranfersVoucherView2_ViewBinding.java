/*
 * Attaches the views of an inflated AddTranfersVoucherView2 layout to that object's fields, then
 * detaches them again. The constructor looks up each layout id in the source view through
 * ViewFinder2 and assigns the result. unbind nulls the same twenty fields, so the target stops
 * holding the view tree. unbind may run only once for each binder instance.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;

import unnamed.ViewFinder2;

public class AddTranfersVoucherView2_ViewBinding implements Unbinder {
  /**
   * Holds the target from construction until unbind. After that it is null, which is how unbind
   * detects a second call.
   */
  private AddTranfersVoucherView2 target;

  @UiThread
  public AddTranfersVoucherView2_ViewBinding(AddTranfersVoucherView2 target, View source) {
    // The target is stored before any lookup so that unbind can reach it later. Each assignment
    // below writes straight into the target's package-visible fields.
    this.target = target;

    // Each lookup receives the layout id, a string naming the field it fills, and, where given,
    // the class the view is expected to have.
    target.recycleView = ViewFinder2.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.tab = ViewFinder2.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    // tvLetter is the only id taken from com.rennevel.aldalor.R instead of the netauction R used by
    // every other lookup. Changing that prefix changes which id is resolved.
    target.tvLetter = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.R.id.tv_letter, "field 'tvLetter'", TextView.class);
    target.tvBankname = ViewFinder2.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tvBankname'", TextView.class);
    target.mord = ViewFinder2.findRequiredViewAsType(source, R.id.mord, "field 'mord'", ImageView.class);
    // The field names and id names differ here and for photo, photLayout, takePhotoLayout, etNum,
    // etName and deleteIv. A layout change must follow the id argument, not the field name.
    target.tvTime = ViewFinder2.findRequiredViewAsType(source, R.id.input_card_time, "field 'tvTime'", TextView.class);
    target.toTakePhoto = ViewFinder2.findRequiredViewAsType(source, R.id.to_take_photo, "field 'toTakePhoto'", LinearLayout.class);
    target.photo = ViewFinder2.findRequiredViewAsType(source, R.id.transfer_icon, "field 'photo'", ImageView.class);
    target.photLayout = ViewFinder2.findRequiredViewAsType(source, R.id.photo_layout, "field 'photLayout'", RelativeLayout.class);
    target.takePhotoLayout = ViewFinder2.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhotoLayout'", LinearLayout.class);
    target.etNum = ViewFinder2.findRequiredViewAsType(source, R.id.input_card_number, "field 'etNum'", EditText.class);
    target.etName = ViewFinder2.findRequiredViewAsType(source, R.id.input_card_owner_name, "field 'etName'", EditText.class);
    target.inputCardMoney = ViewFinder2.findRequiredViewAsType(source, R.id.input_card_money, "field 'inputCardMoney'", EditText.class);
    target.deleteIv = ViewFinder2.findRequiredViewAsType(source, R.id.delete_pic, "field 'deleteIv'", ImageView.class);
    target.turndownDes = ViewFinder2.findRequiredViewAsType(source, R.id.turndown_des, "field 'turndownDes'", TextView.class);
    target.turndownIcon = ViewFinder2.findRequiredViewAsType(source, R.id.turndown_icon, "field 'turndownIcon'", ImageView.class);
    target.ivScan = ViewFinder2.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    // llTab and llBankName are looked up without a class argument, so no widget type is requested
    // for ll_tab or ll_bank_name.
    target.llTab = ViewFinder2.findRequiredView(source, R.id.ll_tab, "field 'llTab'");
    target.ivBanknameArrow = ViewFinder2.findRequiredViewAsType(source, R.id.iv_bankname_arrow, "field 'ivBanknameArrow'", ImageView.class);
    target.llBankName = ViewFinder2.findRequiredView(source, R.id.ll_bank_name, "field 'llBankName'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the nulling below. A second unbind then
    // finds null and throws IllegalStateException instead of clearing again.
    AddTranfersVoucherView2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every bound view lets the view hierarchy be collected while the target object
    // itself lives on.
    target.recycleView = null;
    target.tab = null;
    target.tvLetter = null;
    target.tvBankname = null;
    target.mord = null;
    target.tvTime = null;
    target.toTakePhoto = null;
    target.photo = null;
    target.photLayout = null;
    target.takePhotoLayout = null;
    target.etNum = null;
    target.etName = null;
    target.inputCardMoney = null;
    target.deleteIv = null;
    target.turndownDes = null;
    target.turndownIcon = null;
    target.ivScan = null;
    target.llTab = null;
    target.ivBanknameArrow = null;
    target.llBankName = null;
  }
}
