/*
 * Click listener that opens the page listing supported banks from the pay page's title bar.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.rennevel.aldalor.netauction.ui.pay.BankActivity;
import com.rennevel.aldalor.netauction.ui.pay.PayActivity;

/**
 * 支付页标题栏右侧按钮：查看支持的银行。
 */
public class PayTitleCallback implements View.OnClickListener {

    private final PayActivity activity;

    public PayTitleCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BankActivity.class));
    }
}
