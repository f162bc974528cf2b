/*
 * Click handler for a guide overlay on the main auction screen: it removes the overlay view from
 * the activity's root layout and records the overlay type as shown in the settings.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;

/**
 * 点引导蒙层：移除蒙层，并记下这一页的引导已看过。
 */
public class OverlayClickListener implements View.OnClickListener {

    private final MainAuctionActivity activity;
    private final View overlay;
    private final String overlayType;

    public OverlayClickListener(MainAuctionActivity activity, View overlay, String overlayType) {
        this.activity = activity;
        this.overlay = overlay;
        this.overlayType = overlayType;
    }

    @Override
    public void onClick(View v) {
        MainAuctionActivity.getRootLayout(activity).removeView(overlay);
        // The flag is keyed by overlayType, so each kind of overlay is marked separately.
        AppSettings.markTipShown(activity, overlayType);
    }
}
