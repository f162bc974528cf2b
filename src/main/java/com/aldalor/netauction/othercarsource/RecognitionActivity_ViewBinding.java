/*
 * Binds RecognitionActivity's four @BindView fields from the inflated layout and clears them in
 * unbind(), which throws IllegalStateException if called a second time.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class RecognitionActivity_ViewBinding implements Unbinder {
    private RecognitionActivity target;

    @UiThread
    public RecognitionActivity_ViewBinding(RecognitionActivity target, View source) {
        this.target = target;

        target.tvCancle = ViewFinder2.findRequiredViewAsType(source, R.id.tvCancle, "field 'tvCancle'", TextView.class);
        target.ivTakePhoto = ViewFinder2.findRequiredViewAsType(source, R.id.ivTakePhoto, "field 'ivTakePhoto'", ImageView.class);
        target.flCamera = ViewFinder2.findRequiredViewAsType(source, R.id.flCamera, "field 'flCamera'", FrameLayout.class);
        target.flContent = ViewFinder2.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RecognitionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only these four fields are cleared; no listeners are set in this binding, because
        // RecognitionActivity attaches its own in onCreate.
        target.tvCancle = null;
        target.ivTakePhoto = null;
        target.flCamera = null;
        target.flContent = null;
    }

}
