/*
 * A Runnable posted by CarAuctionHelper.postConsignRequest that holds the values its broadcast
 * needs. When run, it requests the bidding detail for auctionId, tagged with the context's class
 * simple name, and passes itself to a ConsignCallback.
 */
package unnamed;

import android.content.Context;

final class ConsignTask implements Runnable {
    final Context context;
    final String auctionId;
    final boolean isBid;
    final String whereFrom;
    final int position;
    final String bidPrice;

    ConsignTask(Context context, String auctionId, boolean isBid, String whereFrom, int position, String bidPrice) {
        this.context = context;
        this.auctionId = auctionId;
        this.isBid = isBid;
        this.whereFrom = whereFrom;
        this.position = position;
        this.bidPrice = bidPrice;
    }

    @Override
    public void run() {
        BuyerApi
                .getInstance()
                .getBiddingDetailWithDau(context.getClass().getSimpleName(), auctionId, "", "", new ConsignCallback(this));
    }
}
