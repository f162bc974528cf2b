/*
 * Dismisses the auction-ended dialog and does nothing more, so the bidding screen stays open.
 */
package unnamed;

import android.content.DialogInterface;

import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;

/**
 * “竞拍已结束”提示（未出过价）：关掉提示，留在出价页。
 */
public class AuctionEndedDismissListener implements DialogInterface.OnClickListener {
    private final AuctionActivity activity;

    public AuctionEndedDismissListener(AuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
