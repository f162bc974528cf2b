/*
 * The bid button of the inspection report screen starts AuctionActivity for the report's order.
 * The order from ReportActivity.getOrder is passed as an Intent extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.ui.report.ReportActivity;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;

/**
 * 检测报告页的“出价”：打开这辆车的出价页。
 */
public class BidClickListener implements View.OnClickListener {
    private final ReportActivity activity;

    public BidClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AuctionActivity.class);
        // The extra key is the simple class name "OrderBase", so AuctionActivity must read it
        // under that same key.
        intent.putExtra(OrderBase.class.getSimpleName(), ReportActivity.getOrder(activity));
        activity.startActivity(intent);
    }
}
