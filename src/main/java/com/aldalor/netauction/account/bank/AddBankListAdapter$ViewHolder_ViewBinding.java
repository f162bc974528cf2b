/*
 * Fills the nine view fields of AddBankListAdapter.ViewHolder from an inflated item row, and
 * clears them again. The constructor looks up each id in source and throws if a view is missing or
 * of another type; unbind nulls the same nine fields and throws on a second call.
 */
package com.aldalor.netauction.account.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Utils;

public class AddBankListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AddBankListAdapter.ViewHolder target;

    /**
     * No click listeners are attached; the row's views are only looked up and cast.
     */
    @UiThread
    public AddBankListAdapter$ViewHolder_ViewBinding(AddBankListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.bank_icon, "field 'imageView'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.bank_title, "field 'title'", TextView.class);
        target.bankType = Utils.findRequiredViewAsType(source, R.id.bank_param, "field 'bankType'", TextView.class);
        target.numPart1 = Utils.findRequiredViewAsType(source, R.id.card_num_part_1, "field 'numPart1'", TextView.class);
        target.numPart2 = Utils.findRequiredViewAsType(source, R.id.card_num_part_2, "field 'numPart2'", TextView.class);
        target.numPart3 = Utils.findRequiredViewAsType(source, R.id.card_num_part_3, "field 'numPart3'", TextView.class);
        target.numPart4 = Utils.findRequiredViewAsType(source, R.id.card_num_part_4, "field 'numPart4'", TextView.class);
        target.numPart5 = Utils.findRequiredViewAsType(source, R.id.card_num_part_5, "field 'numPart5'", TextView.class);
        // defaultIcon is typed as a TextView, so the layout's default_icon must be a TextView or a
        // subclass of it.
        target.defaultIcon = Utils.findRequiredViewAsType(source, R.id.default_icon, "field 'defaultIcon'", TextView.class);
    }

    @Override
    public void unbind() {
        AddBankListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields are cleared is what makes a repeated unbind hit the
        // exception above.
        this.target = null;

        target.imageView = null;
        target.title = null;
        target.bankType = null;
        target.numPart1 = null;
        target.numPart2 = null;
        target.numPart3 = null;
        target.numPart4 = null;
        target.numPart5 = null;
        target.defaultIcon = null;
    }
}
