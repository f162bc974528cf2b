/*
 * Receives the payment-success broadcast for the personal-center page, drops that page's cached
 * center data, then asks the page to refresh it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;

/**
 * 支付成功（"pay_success"）后丢掉缓存的个人中心数据并重新加载，保证金、智金随之更新。
 */
public class PayResultReceiver extends BroadcastReceiver {

    private final PersonalActivity activity;

    public PayResultReceiver(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cached data is set to null before refreshMyCenter is called.
        PersonalActivity.getCenterLoader(activity).setMyCenter(null);
        PersonalActivity.refreshMyCenter(activity);
    }
}
