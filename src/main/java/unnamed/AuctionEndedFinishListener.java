/*
 * Dismisses the auction-ended dialog and then finishes the bidding activity. Dismissing first
 * avoids a leaked-window warning when the activity is destroyed with the dialog still showing.
 */
package unnamed;

import android.content.DialogInterface;

import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;

/**
 * “竞拍已结束”提示（出过价）：关掉提示并关闭出价页，结果去出价记录里看。
 */
public class AuctionEndedFinishListener implements DialogInterface.OnClickListener {
    private final AuctionActivity activity;

    public AuctionEndedFinishListener(AuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
