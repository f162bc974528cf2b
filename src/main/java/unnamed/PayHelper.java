/*
 * Holds the order and balance for the order detail page. startPay opens the pay method screen for
 * the remaining amount, and onPayResult forwards to the callback so that the page can reload.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.aldalor.netauction.core.model.OrderDetail;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

/**
 * 订单详情页的付款：按订单的待付金额（勾选使用余额时减去所用余额）进入选择支付方式页；
 * 支付完成后通知页面订单已变化。
 */
public class PayHelper {

    public interface PayCallback {
        void onOrderChanged();
    }

    private final Activity activity;
    private PayCallback callback;
    private OrderDetail orderDetail;
    /**
     * Balance the user chose to apply, subtracted from the amount due; it is zero when none is
     * used.
     */
    private int usedBalance;

    public PayHelper(Activity activity, Context context) {
        this.activity = activity;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setUsedBalance(int usedBalance) {
        this.usedBalance = usedBalance;
    }

    public void startPay() {
        // Without an order nothing starts, so setOrderDetail must be called first.
        if (orderDetail == null) {
            return;
        }
        // Example: 5000 due with 1200 of balance gives a payment of 3800; the flag passed after
        // the order is 1 only when some balance is used.
        double payment = orderDetail.getToPayAmount() - usedBalance;
        PayMethodActivity.startWithTransaction(activity, orderDetail.getCarId(), orderDetail.getCarType(),
                payment, orderDetail, usedBalance > 0 ? 1 : 0, 0, false, orderDetail.getOrderId(), null, 0);
    }

    public void onPayResult() {
        if (callback != null) {
            callback.onOrderChanged();
        }
    }
}
