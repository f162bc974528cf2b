/*
 * Receives the payment-success broadcast for a transaction-list fragment and makes that fragment
 * reload its list.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ItemTransactionFragment;

/**
 * 支付成功（"pay_success"）后交易记录从第 1 页重新加载，订单的支付状态随之更新。
 */
public class PayReceiver extends BroadcastReceiver {

    private final ItemTransactionFragment fragment;

    public PayReceiver(ItemTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The fragment's lazy-loaded flag is reset before the state change is pushed.
        ItemTransactionFragment.setLazyLoaded(fragment, false);
        fragment.onStateChanged(1, 10, false);
    }
}
