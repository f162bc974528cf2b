/*
 * Closes the dialog it is attached to, whichever button id arrives in which. Nothing else happens,
 * so no bid is placed.
 */
package unnamed;

import android.content.DialogInterface;

import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;

/**
 * 出价确认框的“取消”：只关闭确认框。
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    private final AuctionActivity activity;

    public CancelClickListener(AuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
