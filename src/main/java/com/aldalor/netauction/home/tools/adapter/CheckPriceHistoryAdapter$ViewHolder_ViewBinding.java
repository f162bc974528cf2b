/*
 * Assigns the letter, title and price TextViews of a CheckPriceHistoryAdapter.ViewHolder by id
 * from the item view; unbind() drops the target and nulls those fields.
 */
package com.aldalor.netauction.home.tools.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.R;

import unnamed.ViewFinder2;

/**
 * R here is com.rennevel.aldalor.R, so tv_title and tv_price are qualified with the netauction R,
 * matching the holder's annotations.
 */
public class CheckPriceHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CheckPriceHistoryAdapter.ViewHolder target;

    @UiThread
    public CheckPriceHistoryAdapter$ViewHolder_ViewBinding(CheckPriceHistoryAdapter.ViewHolder target, View source) {
        this.target = target;
        // tv_letter uses the R imported here, the same class the holder's tvLetter annotation
        // names.
        target.tvLetter = ViewFinder2.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
        target.tvTitle = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPrice = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_price, "field 'tvPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckPriceHistoryAdapter.ViewHolder target = this.target;
        // The target is cleared before its fields, so a repeated unbind() call skips the clearing.
        this.target = null;
        if (target != null) {
            target.tvLetter = null;
            target.tvTitle = null;
            target.tvPrice = null;
        }
    }
}
