/*
 * Narrows QposPayController for the pay method screen: the int car id becomes the order id string
 * and the last two amount arguments are fixed at 0.
 */
package unnamed;

import android.app.Activity;

/**
 * 旧版支付页的 QPOS 刷卡支付：不用余额、不用保证金抵扣的 {@link QposPayController}。
 */
public class QposPayPresenter extends QposPayController {

    public QposPayPresenter(Activity activity, int carId, String goodsName, double totalAmount, int payKind) {
        // The car id is passed as its decimal string, e.g. 1024 becomes "1024".
        super(activity, String.valueOf(carId), goodsName, totalAmount, payKind, 0, 0);
    }

    /** QPOS 返回的状态码（"0000" 为成功），流水号用下单时服务器给的 */
    public void onPayResult(String statusCode) {
        // Delegates to the two-argument overload with null as the first argument.
        onPayResult(null, statusCode);
    }
}
