/*
 * Receiver bound to one ReportActivity. It takes that activity's order and, only when the order is
 * an Auction, zeroes the bid price or advances the status. It then always has the activity refresh
 * the price area for the order, whatever the action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.ui.report.ReportActivity;

/**
 * 报告页的竞拍状态广播：取消代理出价（e_delprebid_success）后出价清零，竞拍开始（auction_already_start）
 * 后从代理出价（501）转为竞拍中（502），然后刷新出价栏。
 */
public class StatusReceiver extends BroadcastReceiver {

    private final ReportActivity activity;

    public StatusReceiver(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OrderBase order = ReportActivity.getOrder(activity);
        if (order instanceof Auction) {
            Auction auction = (Auction) order;
            if ("e_delprebid_success".equals(intent.getAction())) {
                auction.setBidprice(0);
            } else if ("auction_already_start".equals(intent.getAction()) && auction.getStatus() == 501) {
                auction.setStatus(502);
            }
        }
        ReportActivity.refreshPriceFor(activity, order);
    }
}
