/*
 * Fills CarModelsActivity's listviewSerioes and progressLayout from the given root view, checking
 * each view's type through ViewFinder2, and clears both fields again in unbind.
 */
package com.aldalor.netauction.core.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ProgressLayout;

import unnamed.ViewFinder2;

public class CarModelsActivity_ViewBinding implements Unbinder {
    private CarModelsActivity target;

    @UiThread
    public CarModelsActivity_ViewBinding(CarModelsActivity target, View source) {
        this.target = target;

        target.listviewSerioes = ViewFinder2.findViewAsType(source, R.id.listview_serioes, "field 'listviewSerioes'", RecyclerView.class);
        target.progressLayout = ViewFinder2.findViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarModelsActivity target = this.target;
        // Unbinding works only once: target is nulled first, so a second unbind throws
        // IllegalStateException instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listviewSerioes = null;
        target.progressLayout = null;
    }
}
