/*
 * Maps the bid flag to two integer flags and submits the bid after the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;

/**
 * 出价确认框的“确认出价”：关闭确认框并提交。bidFlag 取 SubmitClickListener 的 FLAG_*；
 * 提交时 firstFlag 为 1 表示代理出价（含取消代理），secondFlag 为 1 表示取消代理。
 */
public class ConfirmBidClickListener implements DialogInterface.OnClickListener {

    private final AuctionActivity activity;
    private final String auctionCarId;
    private final String bidPrice;
    private final int bidFlag;

    public ConfirmBidClickListener(AuctionActivity activity, String auctionCarId, String bidPrice, int bidFlag) {
        this.activity = activity;
        this.auctionCarId = auctionCarId;
        this.bidPrice = bidPrice;
        this.bidFlag = bidFlag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before submitting, so it is gone even if submitBid fails.
        dialog.dismiss();
        // Worked mapping: FLAG_BID gives (0,0), FLAG_CANCEL_PROXY gives (1,1), and any other flag
        // gives (1,0).
        int firstFlag = bidFlag == SubmitClickListener.FLAG_BID ? 0 : 1;
        int secondFlag = bidFlag == SubmitClickListener.FLAG_CANCEL_PROXY ? 1 : 0;
        AuctionActivity.submitBid(activity, auctionCarId, bidPrice, firstFlag, secondFlag);
    }
}
