/*
 * Receiver that reloads the order detail screen it was built with whenever a broadcast reaches it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aldalor.netauction.account.mycenter.activity.OrderDetailActivity;

/**
 * 支付成功或贷款成功（"pay_success"、"loan_success"）后重新加载订单详情。
 */
public class OrderStatusReceiver extends BroadcastReceiver {

    private final OrderDetailActivity activity;

    public OrderStatusReceiver(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Neither the intent nor its action is inspected, so every broadcast delivered to this
        // receiver triggers a reload.
        activity.onOrderChanged();
    }
}
