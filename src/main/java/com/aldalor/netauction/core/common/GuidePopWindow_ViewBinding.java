/*
 * Binds GuidePopWindow's views from the inflated popup: the arrow and text views by type, and the
 * close icon, whose clicks are forwarded to onViewClicked. unbind nulls the target's fields and
 * the stored close view, and throws IllegalStateException if called twice.
 */
package com.aldalor.netauction.core.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class GuidePopWindow_ViewBinding implements Unbinder {
    private GuidePopWindow target;

    private View closeIconView;

    @UiThread
    public GuidePopWindow_ViewBinding(GuidePopWindow target, View source) {
        this.target = target;

        target.ivTop = ViewFinder2.findViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.tvContent = ViewFinder2.findViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        // The close icon is looked up once as a plain View, cast into ivColse and kept in
        // closeIconView so that unbind can drop this binding's own reference; clicks go through
        // ViewClickListener.doClick to target.onViewClicked.
        view = ViewFinder2.findView(source, R.id.iv_colse, "field 'ivColse' and method 'onViewClicked'");
        target.ivColse = ViewFinder2.castView(view, R.id.iv_colse, "field 'ivColse'", ImageView.class);
        closeIconView = view;
        closeIconView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        GuidePopWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivTop = null;
        target.tvContent = null;
        target.ivColse = null;
        closeIconView = null;
    }
}
