/*
 * Fills CarSeriesActivity's listviewSerioes from the root view with a type check and nulls it in
 * unbind. A second unbind throws IllegalStateException, because target is cleared first.
 */
package com.aldalor.netauction.core.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class CarSeriesActivity_ViewBinding implements Unbinder {
    private CarSeriesActivity target;

    @UiThread
    public CarSeriesActivity_ViewBinding(CarSeriesActivity target, View source) {
        this.target = target;

        target.listviewSerioes = ViewFinder2.findViewAsType(source, R.id.listview_serioes, "field 'listviewSerioes'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarSeriesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listviewSerioes = null;
    }
}
