/*
 * Title-bar action of the add-bank-card screen: it logs the click through ClickTracker and then
 * opens BankActivity on top of the current screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.rennevel.aldalor.netauction.ui.pay.AddBankCardActivity;
import com.rennevel.aldalor.netauction.ui.pay.BankActivity;

/**
 * 添加银行卡页标题栏右侧“支持银行”：打开支持的银行列表。
 */
public class BankTitleClickListener implements View.OnClickListener {
    private final AddBankCardActivity activity;

    public BankTitleClickListener(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        // The add-card screen is not finished, so leaving the bank list returns to it.
        activity.startActivity(new Intent(activity, BankActivity.class));
    }
}
