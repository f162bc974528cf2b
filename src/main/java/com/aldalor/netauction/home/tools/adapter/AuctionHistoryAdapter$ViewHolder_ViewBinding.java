/*
 * Assigns the header and bid-price TextViews of an AuctionHistoryAdapter.ViewHolder, looked up by
 * id in the item view; ButterKnife.bind in the holder's constructor finds this class by its name
 * and builds it with the holder and view.
 */
package com.aldalor.netauction.home.tools.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class AuctionHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind() can clear the holder's fields later.
     */
    private AuctionHistoryAdapter.ViewHolder target;

    @UiThread
    public AuctionHistoryAdapter$ViewHolder_ViewBinding(AuctionHistoryAdapter.ViewHolder target, View source) {
        this.target = target;
        target.tvHeader = ViewFinder2.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
        target.tvBidPrice = ViewFinder2.findRequiredViewAsType(source, R.id.tv_bid_price, "field 'tvBidPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        AuctionHistoryAdapter.ViewHolder target = this.target;
        // Cleared before the fields, so a second unbind() call sees null and does nothing.
        this.target = null;
        if (target != null) {
            target.tvHeader = null;
            target.tvBidPrice = null;
        }
    }
}
