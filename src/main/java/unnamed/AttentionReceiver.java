/*
 * Reloads the attention list from page 1 on any broadcast it receives, clearing the lazy-loaded
 * flag first. The action is not checked, so the registration filter alone decides which events
 * reload.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 出价、预出价或删除预出价后（e_bid_success / e_prebid_success / e_delprebid_success）从第 1 页
 * 重新加载关注列表，让车的出价状态跟上。
 */
public class AttentionReceiver extends BroadcastReceiver {
    private final MyAttentionFragment fragment;

    public AttentionReceiver(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyAttentionFragment.setLazyLoaded(fragment, false);
        fragment.onStateChanged(1, 10, false);
    }
}
