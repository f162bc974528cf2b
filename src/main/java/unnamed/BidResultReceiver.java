/*
 * Broadcast receiver that makes its CommonFragment reload from page 1 whenever any intent arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 出价成功或代理出价变化的广播：拍卖列表从第 1 页重新加载，车的出价状态随之更新。
 */
public class BidResultReceiver extends BroadcastReceiver {
    private final CommonFragment fragment;

    public BidResultReceiver(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes page 1, size 10 and true; the intent's action and extras are never read.
        fragment.onStateChanged(1, 10, true);
    }
}
