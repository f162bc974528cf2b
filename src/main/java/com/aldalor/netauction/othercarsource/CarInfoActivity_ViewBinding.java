/*
 * Connects the CarInfoActivity layout to that activity's fields and click handlers. The
 * constructor resolves eighteen required views from source and assigns each one to a field on the
 * target. It attaches click listeners to nine of them and keeps those nine views so that unbind
 * can detach the listeners later. Two handlers are reached from two views each. unbind clears all
 * fields and listeners, and it may run only once.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class CarInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. Its null state is how a repeated unbind is
   * detected.
   */
  private CarInfoActivity target;

  /**
   * The nine clickable views are held here as well as in the target's fields, because unbind nulls
   * those fields first and still needs the views to remove their listeners.
   */
  private View rlSelectcarView;

  private View ivCarcodeView;

  private View llSelectleftimgView;

  private View llSelectcertificateimgView;

  private View ivLeftimgView;

  private View ivCreimgView;

  private View tvSaveaddView;

  private View tvSaveView;

  private View tvDeleteView;

  /**
   * Assigns the target's fields directly, so those fields must be non-private. The bindings assume
   * a view tree that contains every listed id.
   */
  @UiThread
  public CarInfoActivity_ViewBinding(final CarInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvCar = ViewFinder2.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    // Clickable views are found once as plain Views, cast for the field and then given a listener.
    // Views without a handler use the single findRequiredViewAsType call instead.
    view = ViewFinder2.findRequiredView(source, R.id.rl_selectcar, "field 'rlSelectcar' and method 'selectCar'");
    target.rlSelectcar = ViewFinder2.castView(view, R.id.rl_selectcar, "field 'rlSelectcar'", RelativeLayout.class);
    rlSelectcarView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectCar();
      }
    });
    target.etCarcolor = ViewFinder2.findRequiredViewAsType(source, R.id.et_carcolor, "field 'etCarcolor'", EditText.class);
    target.etAssessment = ViewFinder2.findRequiredViewAsType(source, R.id.et_assessment, "field 'etAssessment'", EditText.class);
    // The VIN icon sends its click to vinTip on the target.
    view = ViewFinder2.findRequiredView(source, R.id.iv_carcode, "field 'ivCarcode' and method 'vinTip'");
    target.ivCarcode = ViewFinder2.castView(view, R.id.iv_carcode, "field 'ivCarcode'", ImageView.class);
    ivCarcodeView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.vinTip();
      }
    });
    target.etCarcode = ViewFinder2.findRequiredViewAsType(source, R.id.et_carcode, "field 'etCarcode'", EditText.class);
    // The left-image row and the left-image picture, bound below, both call leftImg, so either one
    // starts the same action.
    view = ViewFinder2.findRequiredView(source, R.id.ll_selectleftimg, "field 'llSelectleftimg' and method 'leftImg'");
    target.llSelectleftimg = ViewFinder2.castView(view, R.id.ll_selectleftimg, "field 'llSelectleftimg'", LinearLayout.class);
    llSelectleftimgView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.leftImg();
      }
    });
    // The certificate row and the certificate picture, bound below, both call certificateimg.
    view = ViewFinder2.findRequiredView(source, R.id.ll_selectcertificateimg, "field 'llSelectcertificateimg' and method 'certificateimg'");
    target.llSelectcertificateimg = ViewFinder2.castView(view, R.id.ll_selectcertificateimg, "field 'llSelectcertificateimg'", LinearLayout.class);
    llSelectcertificateimgView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.certificateimg();
      }
    });
    // This is the second view routed to leftImg. Its listener is a separate instance, and unbind
    // removes it separately.
    view = ViewFinder2.findRequiredView(source, R.id.iv_leftimg, "field 'ivLeftimg' and method 'leftImg'");
    target.ivLeftimg = ViewFinder2.castView(view, R.id.iv_leftimg, "field 'ivLeftimg'", ImageView.class);
    ivLeftimgView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.leftImg();
      }
    });
    // This is the second view routed to certificateimg.
    view = ViewFinder2.findRequiredView(source, R.id.iv_creimg, "field 'ivCreimg' and method 'certificateimg'");
    target.ivCreimg = ViewFinder2.castView(view, R.id.iv_creimg, "field 'ivCreimg'", ImageView.class);
    ivCreimgView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.certificateimg();
      }
    });
    // The save-and-add text and the plain save text call different handlers, saveandnew and save.
    view = ViewFinder2.findRequiredView(source, R.id.tv_saveadd, "field 'tvSaveadd' and method 'saveandnew'");
    target.tvSaveadd = ViewFinder2.castView(view, R.id.tv_saveadd, "field 'tvSaveadd'", TextView.class);
    tvSaveaddView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveandnew();
      }
    });
    view = ViewFinder2.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'save'");
    target.tvSave = ViewFinder2.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.save();
      }
    });
    // The four radio buttons are only bound, with no listener here, so their checked state has to
    // be read by the activity itself.
    target.rbUsedcar = ViewFinder2.findRequiredViewAsType(source, R.id.rb_usedcar, "field 'rbUsedcar'", RadioButton.class);
    target.rbNewcar = ViewFinder2.findRequiredViewAsType(source, R.id.rb_newcar, "field 'rbNewcar'", RadioButton.class);
    target.rbOkdrive = ViewFinder2.findRequiredViewAsType(source, R.id.rb_okdrive, "field 'rbOkdrive'", RadioButton.class);
    target.rbNodrive = ViewFinder2.findRequiredViewAsType(source, R.id.rb_nodrive, "field 'rbNodrive'", RadioButton.class);
    // The delete text sends its click to delete on the target.
    view = ViewFinder2.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'delete'");
    target.tvDelete = ViewFinder2.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.delete();
      }
    });
    // ivRecognition is bound without a click handler.
    target.ivRecognition = ViewFinder2.findRequiredViewAsType(source, R.id.ivRecognition, "field 'ivRecognition'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarInfoActivity target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the eighteen fields set in the constructor is nulled here, so the activity stops
    // holding the views.
    target.tvCar = null;
    target.rlSelectcar = null;
    target.etCarcolor = null;
    target.etAssessment = null;
    target.ivCarcode = null;
    target.etCarcode = null;
    target.llSelectleftimg = null;
    target.llSelectcertificateimg = null;
    target.ivLeftimg = null;
    target.ivCreimg = null;
    target.tvSaveadd = null;
    target.tvSave = null;
    target.rbUsedcar = null;
    target.rbNewcar = null;
    target.rbOkdrive = null;
    target.rbNodrive = null;
    target.tvDelete = null;
    target.ivRecognition = null;

    // Each of the nine listeners is removed, and the view reference is dropped, so no view keeps
    // the anonymous listener that points at the activity.
    rlSelectcarView.setOnClickListener(null);
    rlSelectcarView = null;
    ivCarcodeView.setOnClickListener(null);
    ivCarcodeView = null;
    llSelectleftimgView.setOnClickListener(null);
    llSelectleftimgView = null;
    llSelectcertificateimgView.setOnClickListener(null);
    llSelectcertificateimgView = null;
    ivLeftimgView.setOnClickListener(null);
    ivLeftimgView = null;
    ivCreimgView.setOnClickListener(null);
    ivCreimgView = null;
    tvSaveaddView.setOnClickListener(null);
    tvSaveaddView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
