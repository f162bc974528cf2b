/*
 * Connects the views of a registration-completion layout to fields of RegisterCompleteActivity,
 * routes their clicks back to it, and later undoes both. The constructor looks each view up by id
 * under source, casts it to the target field's type and assigns it. Views that take clicks are
 * also kept in this object's private View fields and given a ViewClickListener that calls
 * target.onViewClicked with the clicked view. unbind, from butterknife's Unbinder contract,
 * reverses this: it nulls every target field, removes each stored listener and drops the stored
 * views. The constructor must run first, and unbind may run only once; a second call throws.
 */
package com.aldalor.netauction.account.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.ToggleImageButton;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

/**
 * One instance serves one target, and the target reference is the only state that records whether
 * the bindings are still live.
 */
public class RegisterCompleteActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value here is how unbind
   * detects that it has already run.
   */
  private RegisterCompleteActivity target;

  /**
   * This and each View field below keep one clickable view so that unbind can detach its listener.
   * Nothing else reads them, and all are null again after unbind.
   */
  private View buyerRoleView;

  private View cityView;

  private View iccardButton1View;

  private View clearIccardButton1View;

  private View iccardButton2View;

  private View clearIccardButton2View;

  private View contactIccardButton1View;

  private View contactClearIccardButton1View;

  private View contactIccardButton2View;

  private View contactClearIccardButton2View;

  private View doorPhotoButton1View;

  private View doorPhotoClear1View;

  private View doorPhotoButton2View;

  private View doorPhotoClear2View;

  private View scaleView;

  private View operateTypeView;

  private View marketNameView;

  private View substractView;

  private View addView;

  private View channalSourceView;

  private View submitView;

  private View modifyView;

  /**
   * Runs on the UI thread, per the annotation, because it touches views and sets listeners. Every
   * lookup searches the source hierarchy, so the layout passed in must contain all of these ids.
   * The third argument of each lookup names the field and, for clickable views, the handler being
   * bound.
   */
  @UiThread
  public RegisterCompleteActivity_ViewBinding(RegisterCompleteActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the found view while that view is cast into the
    // target field, then stored in a private field and given a listener.
    View view;
    // Clickable views take two steps, find and then cast, because the untyped View is needed again
    // for the private field and the listener. Fields without a listener use findRequiredViewAsType
    // in one step.
    view = ViewFinder2.findRequiredView(source, R.id.ll_buyer_role, "field 'llBuyerRole' and method 'onViewClicked'");
    target.llBuyerRole = ViewFinder2.castView(view, R.id.ll_buyer_role, "field 'llBuyerRole'", LinearLayout.class);
    buyerRoleView = view;
    // Every listener in this constructor forwards to the same target.onViewClicked, so the
    // activity must branch on v.getId() to know which control fired. Any new clickable id bound
    // here needs a matching case there.
    buyerRoleView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The account, password, confirmation and region fields that follow are only looked up and
    // typed, with no listener. The edit fields are requested as ClearEditText.
    target.llAccount = ViewFinder2.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
    target.etAccount = ViewFinder2.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
    target.etPwd = ViewFinder2.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", ClearEditText.class);
    target.etConfirmPwd = ViewFinder2.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", ClearEditText.class);
    target.selectRegion = ViewFinder2.findRequiredViewAsType(source, R.id.select_region, "field 'selectRegion'", TextView.class);
    // Only the city row gets a listener here; selectRegion, bound just before it, gets none.
    view = ViewFinder2.findRequiredView(source, R.id.register_city_ll, "field 'registerCityLl' and method 'onViewClicked'");
    target.registerCityLl = ViewFinder2.castView(view, R.id.register_city_ll, "field 'registerCityLl'", LinearLayout.class);
    cityView = view;
    cityView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etUsername = ViewFinder2.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", ClearEditText.class);
    target.etPhone = ViewFinder2.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.etCardNum = ViewFinder2.findRequiredViewAsType(source, R.id.et_cardNum, "field 'etCardNum'", ClearEditText.class);
    // The first card slot binds three views in order: an ImageButton, a TextView and an ImageView
    // clear control. The button and the clear view both forward clicks to onViewClicked; the
    // TextView does not.
    view = ViewFinder2.findRequiredView(source, R.id.iccardbtn1, "field 'iccardbtn1' and method 'onViewClicked'");
    target.iccardbtn1 = ViewFinder2.castView(view, R.id.iccardbtn1, "field 'iccardbtn1'", ImageButton.class);
    iccardButton1View = view;
    iccardButton1View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iccardTv1 = ViewFinder2.findRequiredViewAsType(source, R.id.iccardTv1, "field 'iccardTv1'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.clear_iccardbtn1, "field 'clearIccardbtn1' and method 'onViewClicked'");
    target.clearIccardbtn1 = ViewFinder2.castView(view, R.id.clear_iccardbtn1, "field 'clearIccardbtn1'", ImageView.class);
    clearIccardButton1View = view;
    clearIccardButton1View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The second slot repeats the same three-view pattern, with ids ending in 2 and its own pair
    // of stored views.
    view = ViewFinder2.findRequiredView(source, R.id.iccardbtn2, "field 'iccardbtn2' and method 'onViewClicked'");
    target.iccardbtn2 = ViewFinder2.castView(view, R.id.iccardbtn2, "field 'iccardbtn2'", ImageButton.class);
    iccardButton2View = view;
    iccardButton2View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iccardTv2 = ViewFinder2.findRequiredViewAsType(source, R.id.iccardTv2, "field 'iccardTv2'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.clear_iccardbtn2, "field 'clearIccardbtn2' and method 'onViewClicked'");
    target.clearIccardbtn2 = ViewFinder2.castView(view, R.id.clear_iccardbtn2, "field 'clearIccardbtn2'", ImageView.class);
    clearIccardButton2View = view;
    clearIccardButton2View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The contact fields mirror etUsername, etPhone and etCardNum above: three ClearEditText
    // inputs, then two card slots bound exactly like iccardbtn1 and iccardbtn2.
    target.etContactName = ViewFinder2.findRequiredViewAsType(source, R.id.et_contact_name, "field 'etContactName'", ClearEditText.class);
    target.etContactPhone = ViewFinder2.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'etContactPhone'", ClearEditText.class);
    target.etContactCardNum = ViewFinder2.findRequiredViewAsType(source, R.id.et_contact_cardNum, "field 'etContactCardNum'", ClearEditText.class);
    view = ViewFinder2.findRequiredView(source, R.id.contact_iccardbtn1, "field 'contactIccardbtn1' and method 'onViewClicked'");
    target.contactIccardbtn1 = ViewFinder2.castView(view, R.id.contact_iccardbtn1, "field 'contactIccardbtn1'", ImageButton.class);
    contactIccardButton1View = view;
    contactIccardButton1View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.contactIccardTv1 = ViewFinder2.findRequiredViewAsType(source, R.id.contact_iccardTv1, "field 'contactIccardTv1'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.contact_clear_iccardbtn1, "field 'contactClearIccardbtn1' and method 'onViewClicked'");
    target.contactClearIccardbtn1 = ViewFinder2.castView(view, R.id.contact_clear_iccardbtn1, "field 'contactClearIccardbtn1'", ImageView.class);
    contactClearIccardButton1View = view;
    contactClearIccardButton1View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.contact_iccardbtn2, "field 'contactIccardbtn2' and method 'onViewClicked'");
    target.contactIccardbtn2 = ViewFinder2.castView(view, R.id.contact_iccardbtn2, "field 'contactIccardbtn2'", ImageButton.class);
    contactIccardButton2View = view;
    contactIccardButton2View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.contactIccardTv2 = ViewFinder2.findRequiredViewAsType(source, R.id.contact_iccardTv2, "field 'contactIccardTv2'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.contact_clear_iccardbtn2, "field 'contactClearIccardbtn2' and method 'onViewClicked'");
    target.contactClearIccardbtn2 = ViewFinder2.castView(view, R.id.contact_clear_iccardbtn2, "field 'contactClearIccardbtn2'", ImageView.class);
    contactClearIccardButton2View = view;
    contactClearIccardButton2View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.storeName = ViewFinder2.findRequiredViewAsType(source, R.id.storeName, "field 'storeName'", ClearEditText.class);
    // Fetched with findRequiredView and no type, so the View is assigned without a cast, and the
    // target field must be able to hold a plain View.
    target.llStorename = ViewFinder2.findRequiredView(source, R.id.ll_storename, "field 'llStorename'");
    // The door photos follow the card-slot pattern: for each slot, a button, a TextView and a
    // clear ImageView. The second button's id is spelled imagebtn rather than imgbtn, so a layout
    // edit must keep that spelling.
    view = ViewFinder2.findRequiredView(source, R.id.imgbtn_door_photo, "field 'imgbtnDoorPhoto' and method 'onViewClicked'");
    target.imgbtnDoorPhoto = ViewFinder2.castView(view, R.id.imgbtn_door_photo, "field 'imgbtnDoorPhoto'", ImageButton.class);
    doorPhotoButton1View = view;
    doorPhotoButton1View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDoorPhoto = ViewFinder2.findRequiredViewAsType(source, R.id.tv_door_photo, "field 'tvDoorPhoto'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.door_photo_clear_1, "field 'doorPhotoClear1' and method 'onViewClicked'");
    target.doorPhotoClear1 = ViewFinder2.castView(view, R.id.door_photo_clear_1, "field 'doorPhotoClear1'", ImageView.class);
    doorPhotoClear1View = view;
    doorPhotoClear1View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.imagebtn_door_photo2, "field 'imagebtnDoorPhoto2' and method 'onViewClicked'");
    target.imagebtnDoorPhoto2 = ViewFinder2.castView(view, R.id.imagebtn_door_photo2, "field 'imagebtnDoorPhoto2'", ImageButton.class);
    doorPhotoButton2View = view;
    doorPhotoButton2View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDoorPhoto2 = ViewFinder2.findRequiredViewAsType(source, R.id.tv_door_photo2, "field 'tvDoorPhoto2'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.door_photo_clear_2, "field 'doorPhotoClear2' and method 'onViewClicked'");
    target.doorPhotoClear2 = ViewFinder2.castView(view, R.id.door_photo_clear_2, "field 'doorPhotoClear2'", ImageView.class);
    doorPhotoClear2View = view;
    doorPhotoClear2View.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // scale and operateType are TextViews with no listener; the rows registerScaleLl and
    // registerOperateTypeLl are what carry the click.
    target.scale = ViewFinder2.findRequiredViewAsType(source, R.id.scale, "field 'scale'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.register_scale_ll, "field 'registerScaleLl' and method 'onViewClicked'");
    target.registerScaleLl = ViewFinder2.castView(view, R.id.register_scale_ll, "field 'registerScaleLl'", LinearLayout.class);
    scaleView = view;
    scaleView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.operateType = ViewFinder2.findRequiredViewAsType(source, R.id.operateType, "field 'operateType'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.register_operateType_ll, "field 'registerOperateTypeLl' and method 'onViewClicked'");
    target.registerOperateTypeLl = ViewFinder2.castView(view, R.id.register_operateType_ll, "field 'registerOperateTypeLl'", LinearLayout.class);
    operateTypeView = view;
    operateTypeView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // marketName is an editable ClearEditText that still gets a click listener, so a tap on it is
    // also reported to onViewClicked.
    view = ViewFinder2.findRequiredView(source, R.id.marketName, "field 'marketName' and method 'onViewClicked'");
    target.marketName = ViewFinder2.castView(view, R.id.marketName, "field 'marketName'", ClearEditText.class);
    marketNameView = view;
    marketNameView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.address = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.R.id.address, "field 'address'", ClearEditText.class);
    // The subtract and add ImageButtons sit on either side of etCw, and both forward to
    // onViewClicked. This binding never changes etCw's value, so any change to it comes from the
    // activity's handler.
    view = ViewFinder2.findRequiredView(source, R.id.imgbtn_substract, "field 'imgbtnSubstract' and method 'onViewClicked'");
    target.imgbtnSubstract = ViewFinder2.castView(view, R.id.imgbtn_substract, "field 'imgbtnSubstract'", ImageButton.class);
    substractView = view;
    substractView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCw = ViewFinder2.findRequiredViewAsType(source, R.id.et_cw, "field 'etCw'", EditText.class);
    view = ViewFinder2.findRequiredView(source, R.id.imgbtn_add, "field 'imgbtnAdd' and method 'onViewClicked'");
    target.imgbtnAdd = ViewFinder2.castView(view, R.id.imgbtn_add, "field 'imgbtnAdd'", ImageButton.class);
    addView = view;
    addView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.marketNo = ViewFinder2.findRequiredViewAsType(source, R.id.marketNo, "field 'marketNo'", ClearEditText.class);
    target.tvChannalSource = ViewFinder2.findRequiredViewAsType(source, R.id.tv_channal_source, "field 'tvChannalSource'", TextView.class);
    view = ViewFinder2.findRequiredView(source, R.id.register_channalsource_ll, "field 'registerChannalsourceLl' and method 'onViewClicked'");
    target.registerChannalsourceLl = ViewFinder2.castView(view, R.id.register_channalsource_ll, "field 'registerChannalsourceLl'", LinearLayout.class);
    channalSourceView = view;
    channalSourceView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // submit and tvModify are the last clickable views; after them, only fields without a listener
    // remain.
    view = ViewFinder2.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = ViewFinder2.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    submitView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.tv_modify, "field 'tvModify' and method 'onViewClicked'");
    target.tvModify = ViewFinder2.castView(view, R.id.tv_modify, "field 'tvModify'", TextView.class);
    modifyView = view;
    modifyView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining fields are bound with no listener. Their order has no effect, since none of
    // these steps reads another field.
    target.ll_more = ViewFinder2.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    target.tvBuyerRole = ViewFinder2.findRequiredViewAsType(source, R.id.tv_buyer_role, "field 'tvBuyerRole'", TextView.class);
    target.tvSubBuyerRole = ViewFinder2.findRequiredViewAsType(source, R.id.tv_sub_buyer_role, "field 'tvSubBuyerRole'", TextView.class);
    target.toggleSyncContact = ViewFinder2.findRequiredViewAsType(source, R.id.toggle_sync_contact, "field 'toggleSyncContact'", ToggleImageButton.class);
    target.tvMarketnoLabel = ViewFinder2.findRequiredViewAsType(source, R.id.tv_marketno_label, "field 'tvMarketnoLabel'", TextView.class);
    target.tvCompleteInfoHint = ViewFinder2.findRequiredViewAsType(source, R.id.tv_complete_info_hint, "field 'tvCompleteInfoHint'", TextView.class);
    // llTop and the seven dividers are plain Views, fetched without a type like llStorename.
    target.llTop = ViewFinder2.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.viewDivider1 = ViewFinder2.findRequiredView(source, R.id.view_divider_1, "field 'viewDivider1'");
    target.viewDivider2 = ViewFinder2.findRequiredView(source, R.id.view_divider_2, "field 'viewDivider2'");
    target.viewDivider3 = ViewFinder2.findRequiredView(source, R.id.view_divider_3, "field 'viewDivider3'");
    target.viewDivider4 = ViewFinder2.findRequiredView(source, R.id.view_divider_4, "field 'viewDivider4'");
    target.viewDivider5 = ViewFinder2.findRequiredView(source, R.id.view_divider_5, "field 'viewDivider5'");
    target.viewDivider6 = ViewFinder2.findRequiredView(source, R.id.view_divider_6, "field 'viewDivider6'");
    target.viewDivider7 = ViewFinder2.findRequiredView(source, R.id.view_divider_7, "field 'viewDivider7'");
    target.llPwd = ViewFinder2.findRequiredViewAsType(source, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    target.llConfirmPwd = ViewFinder2.findRequiredViewAsType(source, R.id.ll_confirm_pwd, "field 'llConfirmPwd'", LinearLayout.class);
    target.llUsername = ViewFinder2.findRequiredViewAsType(source, R.id.ll_username, "field 'llUsername'", LinearLayout.class);
    target.llPhone = ViewFinder2.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
  }

  /**
   * Callable once. It releases the activity's view references and the listeners that reach back to
   * the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterCompleteActivity target = this.target;
    // A second call finds target null and throws IllegalStateException. Without this check it
    // would fail later on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other release step, so unbind will not run the release again
    // even if a later step throws.
    this.target = null;

    // Every field the constructor set on the target is nulled, so any activity code that reads
    // them after unbind gets null. This block and the constructor must list the same fields.
    target.llBuyerRole = null;
    target.llAccount = null;
    target.etAccount = null;
    target.etPwd = null;
    target.etConfirmPwd = null;
    target.selectRegion = null;
    target.registerCityLl = null;
    target.etUsername = null;
    target.etPhone = null;
    target.etCardNum = null;
    target.iccardbtn1 = null;
    target.iccardTv1 = null;
    target.clearIccardbtn1 = null;
    target.iccardbtn2 = null;
    target.iccardTv2 = null;
    target.clearIccardbtn2 = null;
    target.etContactName = null;
    target.etContactPhone = null;
    target.etContactCardNum = null;
    target.contactIccardbtn1 = null;
    target.contactIccardTv1 = null;
    target.contactClearIccardbtn1 = null;
    target.contactIccardbtn2 = null;
    target.contactIccardTv2 = null;
    target.contactClearIccardbtn2 = null;
    target.storeName = null;
    target.llStorename = null;
    target.imgbtnDoorPhoto = null;
    target.tvDoorPhoto = null;
    target.doorPhotoClear1 = null;
    target.imagebtnDoorPhoto2 = null;
    target.tvDoorPhoto2 = null;
    target.doorPhotoClear2 = null;
    target.scale = null;
    target.registerScaleLl = null;
    target.operateType = null;
    target.registerOperateTypeLl = null;
    target.marketName = null;
    target.address = null;
    target.imgbtnSubstract = null;
    target.etCw = null;
    target.imgbtnAdd = null;
    target.marketNo = null;
    target.tvChannalSource = null;
    target.registerChannalsourceLl = null;
    target.submit = null;
    target.tvModify = null;
    target.ll_more = null;
    target.tvBuyerRole = null;
    target.tvSubBuyerRole = null;
    target.toggleSyncContact = null;
    target.tvMarketnoLabel = null;
    target.tvCompleteInfoHint = null;
    target.llTop = null;
    target.viewDivider1 = null;
    target.viewDivider2 = null;
    target.viewDivider3 = null;
    target.viewDivider4 = null;
    target.viewDivider5 = null;
    target.viewDivider6 = null;
    target.viewDivider7 = null;
    target.llPwd = null;
    target.llConfirmPwd = null;
    target.llUsername = null;
    target.llPhone = null;

    // Each listener is an anonymous class that holds the captured target, so a view kept alive
    // elsewhere would otherwise keep the activity reachable. Removing the listener and then
    // dropping the view cuts both links.
    buyerRoleView.setOnClickListener(null);
    buyerRoleView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    iccardButton1View.setOnClickListener(null);
    iccardButton1View = null;
    clearIccardButton1View.setOnClickListener(null);
    clearIccardButton1View = null;
    iccardButton2View.setOnClickListener(null);
    iccardButton2View = null;
    clearIccardButton2View.setOnClickListener(null);
    clearIccardButton2View = null;
    contactIccardButton1View.setOnClickListener(null);
    contactIccardButton1View = null;
    contactClearIccardButton1View.setOnClickListener(null);
    contactClearIccardButton1View = null;
    contactIccardButton2View.setOnClickListener(null);
    contactIccardButton2View = null;
    contactClearIccardButton2View.setOnClickListener(null);
    contactClearIccardButton2View = null;
    doorPhotoButton1View.setOnClickListener(null);
    doorPhotoButton1View = null;
    doorPhotoClear1View.setOnClickListener(null);
    doorPhotoClear1View = null;
    doorPhotoButton2View.setOnClickListener(null);
    doorPhotoButton2View = null;
    doorPhotoClear2View.setOnClickListener(null);
    doorPhotoClear2View = null;
    scaleView.setOnClickListener(null);
    scaleView = null;
    operateTypeView.setOnClickListener(null);
    operateTypeView = null;
    marketNameView.setOnClickListener(null);
    marketNameView = null;
    substractView.setOnClickListener(null);
    substractView = null;
    addView.setOnClickListener(null);
    addView = null;
    channalSourceView.setOnClickListener(null);
    channalSourceView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
  }
}
