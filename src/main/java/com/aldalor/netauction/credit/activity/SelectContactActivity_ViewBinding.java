/*
 * Connects the twenty annotated view fields of SelectContactActivity to views in a source layout,
 * and clears them later. The constructor looks up each id through ViewFinder2.findRequiredView,
 * passing a field description and, for typed fields, the expected view class. unbind drops the
 * target and nulls the same fields. The field and id pairs here must stay in step with the
 * @BindView declarations in the activity.
 */
package com.aldalor.netauction.credit.activity;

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

import unnamed.ViewFinder2;

public class SelectContactActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private SelectContactActivity target;

  /**
   * Must run on the UI thread because it touches views. ll_contact_relation1 is not listed here;
   * the activity finds that row itself by id.
   */
  @UiThread
  public SelectContactActivity_ViewBinding(SelectContactActivity target, View source) {
    this.target = target;

    target.errorIcon = ViewFinder2.findRequiredView(source, R.id.error_icon, "field 'errorIcon'", ImageView.class);
    target.applyErrorDesc = ViewFinder2.findRequiredView(source, R.id.apply_error_desc, "field 'applyErrorDesc'", TextView.class);
    target.applyErrorLayout = ViewFinder2.findRequiredView(source, R.id.apply_error_layout, "field 'applyErrorLayout'", LinearLayout.class);
    // Has no class argument, matching the plain View type of moreInfoTopDivider.
    target.moreInfoTopDivider = ViewFinder2.findRequiredView(source, R.id.more_info_top_divider, "field 'moreInfoTopDivider'");
    target.etName1 = ViewFinder2.findRequiredView(source, R.id.et_name1, "field 'etName1'", EditText.class);
    target.ibName1 = ViewFinder2.findRequiredView(source, R.id.ib_name1, "field 'ibName1'", ImageButton.class);
    target.etPhone1 = ViewFinder2.findRequiredView(source, R.id.et_phone1, "field 'etPhone1'", EditText.class);
    target.tvRelation1 = ViewFinder2.findRequiredView(source, R.id.tv_relation1, "field 'tvRelation1'", TextView.class);
    target.etName2 = ViewFinder2.findRequiredView(source, R.id.et_name2, "field 'etName2'", EditText.class);
    target.ibName2 = ViewFinder2.findRequiredView(source, R.id.ib_name2, "field 'ibName2'", ImageButton.class);
    target.etPhone2 = ViewFinder2.findRequiredView(source, R.id.et_phone2, "field 'etPhone2'", EditText.class);
    target.tvRelation2 = ViewFinder2.findRequiredView(source, R.id.tv_relation2, "field 'tvRelation2'", TextView.class);
    target.llContactRelation2 = ViewFinder2.findRequiredView(source, R.id.ll_contact_relation2, "field 'llContactRelation2'", LinearLayout.class);
    target.etName3 = ViewFinder2.findRequiredView(source, R.id.et_name3, "field 'etName3'", EditText.class);
    target.ibName3 = ViewFinder2.findRequiredView(source, R.id.ib_name3, "field 'ibName3'", ImageButton.class);
    target.etPhone3 = ViewFinder2.findRequiredView(source, R.id.et_phone3, "field 'etPhone3'", EditText.class);
    target.tvRelation3 = ViewFinder2.findRequiredView(source, R.id.tv_relation3, "field 'tvRelation3'", TextView.class);
    target.llContactRelation3 = ViewFinder2.findRequiredView(source, R.id.ll_contact_relation3, "field 'llContactRelation3'", LinearLayout.class);
    target.btnLastStep = ViewFinder2.findRequiredView(source, R.id.btn_last_step, "field 'btnLastStep'", Button.class);
    target.btnApplyCredit = ViewFinder2.findRequiredView(source, R.id.btn_apply_credit, "field 'btnApplyCredit'", Button.class);
  }

  /**
   * Clears the stored target first and then every bound field, so the activity's fields stop
   * pointing at these views. Calling it a second time throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorIcon = null;
    target.applyErrorDesc = null;
    target.applyErrorLayout = null;
    target.moreInfoTopDivider = null;
    target.etName1 = null;
    target.ibName1 = null;
    target.etPhone1 = null;
    target.tvRelation1 = null;
    target.etName2 = null;
    target.ibName2 = null;
    target.etPhone2 = null;
    target.tvRelation2 = null;
    target.llContactRelation2 = null;
    target.etName3 = null;
    target.ibName3 = null;
    target.etPhone3 = null;
    target.tvRelation3 = null;
    target.llContactRelation3 = null;
    target.btnLastStep = null;
    target.btnApplyCredit = null;
  }
}
