/*
 * Binds the store row's name label, selection toggle image and divider onto a MentionCarAdapter
 * view holder, and nulls those fields again on unbind. None of these views gets a click listener,
 * because row clicks go through the adapter's item listener.
 */
package com.aldalor.netauction.logistics.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class MentionCarLocActivity$MentionCarAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private MentionCarLocActivity.MentionCarAdapter.MyViewHolder target;

    @UiThread
    public MentionCarLocActivity$MentionCarAdapter$MyViewHolder_ViewBinding(MentionCarLocActivity.MentionCarAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.tvDoorstoreName = ViewFinder2.findRequiredViewAsType(source, R.id.tv_doorstore_name, "field 'tvDoorstoreName'", TextView.class);
        target.toggleBtn = ViewFinder2.findRequiredViewAsType(source, R.id.toggle_btn, "field 'toggleBtn'", ImageView.class);
        // The divider field is a plain View, so it is found without a type cast.
        target.viewDivider = ViewFinder2.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");


    }

    @Override
    public void unbind() {
        MentionCarLocActivity.MentionCarAdapter.MyViewHolder target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDoorstoreName = null;
        target.toggleBtn = null;
        target.viewDivider = null;


    }
}
