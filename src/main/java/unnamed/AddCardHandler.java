/*
 * Takes the pay result that arrives as message 1 and passes its JSON string to the add-card page's
 * presenter.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rennevel.aldalor.netauction.ui.pay.AddBankCardActivity;

/**
 * 收到 MobileSecurePayer 的支付结果（what 为 1，obj 为结果 JSON），交给添加银行卡页的 PayPresenter 处理。
 */
public class AddCardHandler extends Handler {
    private final AddBankCardActivity activity;

    public AddCardHandler(AddBankCardActivity activity) {
        // Binding to the main looper means handleMessage runs on the UI thread, whichever thread
        // posts the result.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            AddBankCardActivity.getPresenter(activity).handlePayResult((String) msg.obj);
        }
        // Other message codes are not handled here and go straight to the default Handler
        // behaviour.
        super.handleMessage(msg);
    }
}
