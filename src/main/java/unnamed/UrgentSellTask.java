/*
 * A Runnable posted by CarAuctionHelper.postUrgentSellRequest. When the handler runs it, it
 * requests the bidding detail for auctionId, tagged with the context's class simple name, and
 * hands itself to an UrgentSellCallback for the broadcast.
 */
package unnamed;

import android.content.Context;

final class UrgentSellTask implements Runnable {
    final Context context;
    final String auctionId;
    final String whereFrom;
    final int position;

    UrgentSellTask(Context context, String auctionId, String whereFrom, int position) {
        this.context = context;
        this.auctionId = auctionId;
        this.whereFrom = whereFrom;
        this.position = position;
    }

    @Override
    public void run() {
        BuyerApi
                .getInstance()
                .getBiddingDetailWithDau(context.getClass().getSimpleName(), auctionId, "", "", new UrgentSellCallback(this));
    }
}
