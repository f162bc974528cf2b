/*
 * Connects MemberRegisterCompleteActivity to its layout. The constructor assigns the four view
 * fields and routes clicks on submit, the clear button and the photo button to onViewClicked. It
 * keeps those three clickable views so unbind can later remove their listeners. unbind clears the
 * target, its fields, the listeners and the kept views, and throws if called a second time.
 */
package com.aldalor.netauction.account.register;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class MemberRegisterCompleteActivity_ViewBinding implements Unbinder {
  private MemberRegisterCompleteActivity target;

  /**
   * Kept so unbind can detach the listener after the target's field has already been set to null.
   */
  private View submitView;

  private View doorPhotoClearView;

  private View imagebtnView;

  @UiThread
  public MemberRegisterCompleteActivity_ViewBinding(MemberRegisterCompleteActivity target,
      View source) {
    this.target = target;

    View view1;
    // Each clickable view is found once, cast into its field and given a listener; view1 is then
    // reused for the next one.
    view1 = ViewFinder2.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = ViewFinder2.castView(view1, R.id.submit, "field 'submit'", Button.class);
    submitView = view1;
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        // The listener calls the target captured from the constructor, so it keeps reaching that
        // activity until unbind removes it.
        target.onViewClicked(v);
      }
    });
    view1 = ViewFinder2.findRequiredView(source, R.id.door_photo_clear_2, "field 'doorPhotoClear2' and method 'onViewClicked'");
    target.doorPhotoClear2 = ViewFinder2.castView(view1, R.id.door_photo_clear_2, "field 'doorPhotoClear2'", ImageView.class);
    doorPhotoClearView = view1;
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvDoorPhoto2 has no click method, so it is only looked up and typed.
    target.tvDoorPhoto2 = ViewFinder2.findRequiredViewAsType(source, R.id.tv_door_photo2, "field 'tvDoorPhoto2'", TextView.class);
    view1 = ViewFinder2.findRequiredView(source, R.id.imagebtn_door_photo2, "field 'imagebtnDoorPhoto2' and method 'onViewClicked'");
    target.imagebtnDoorPhoto2 = ViewFinder2.castView(view1, R.id.imagebtn_door_photo2, "field 'imagebtnDoorPhoto2'", ImageButton.class);
    imagebtnView = view1;
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberRegisterCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.doorPhotoClear2 = null;
    target.tvDoorPhoto2 = null;
    target.imagebtnDoorPhoto2 = null;

    // Listeners are removed through the kept views because the activity fields were already set to
    // null above.
    submitView.setOnClickListener(null);
    submitView = null;
    doorPhotoClearView.setOnClickListener(null);
    doorPhotoClearView = null;
    imagebtnView.setOnClickListener(null);
    imagebtnView = null;
  }
}
