/*
 * Binds the pickup-place screen's city label, store list, divider, address input and its container
 * onto the activity. A click on the city label goes to the activity's onViewClicked. unbind nulls
 * every bound field and also removes the label's listener.
 */
package com.aldalor.netauction.logistics.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ClearEditText;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class MentionCarLocActivity_ViewBinding implements Unbinder {
    private MentionCarLocActivity target;

    /**
     * Only the city label gets a listener, so it is the only view kept for unbind.
     */
    private View tvSelectCityView;

    @UiThread
    public MentionCarLocActivity_ViewBinding(final MentionCarLocActivity target, View source) {
        this.target = target;

        View view;
        view = ViewFinder2.findRequiredView(source, R.id.tv_select_city, "field 'tvSelectCity' and method 'onViewClicked'");
        target.tvSelectCity = ViewFinder2.castView(view, R.id.tv_select_city, "field 'tvSelectCity'", TextView.class);
        tvSelectCityView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                // This calls the activity's no-argument onViewClicked, because that handler covers
                // only the city label.
                target.onViewClicked();
            }
        });

        // findRequiredViewAsType combines the lookup and the cast that the city label does in two
        // steps.
        target.recyleview = ViewFinder2.findRequiredViewAsType(source, R.id.recyleview, "field 'recyleview'", RecyclerView.class);
        // The divider field is a plain View, so no cast is needed.
        target.divider = ViewFinder2.findRequiredView(source, R.id.divider, "field 'divider'");
        target.etDetailAddress = ViewFinder2.findRequiredViewAsType(source, R.id.et_detail_address, "field 'etDetailAddress'", ClearEditText.class);
        target.llDetailAddress = ViewFinder2.findRequiredViewAsType(source, R.id.ll_detail_address, "field 'llDetailAddress'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MentionCarLocActivity target = this.target;
        // A second unbind call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSelectCity = null;
        target.recyleview = null;
        target.divider = null;
        target.etDetailAddress = null;
        target.llDetailAddress = null;



        // Detaching the listener drops the anonymous class that still refers to the activity.
        tvSelectCityView.setOnClickListener(null);
        tvSelectCityView = null;
    }
}
