/*
 * Back action of the add-bank-card title bar: on a click it hides the soft keyboard through
 * AppUtils and then finishes AddBankCardActivity.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.pay.AddBankCardActivity;

/**
 * 添加银行卡页标题栏返回：收起键盘并关闭页面。
 */
public class BankTitleCallback implements View.OnClickListener {
    private final AddBankCardActivity activity;

    public BankTitleCallback(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideSoftInput(activity);
        activity.finish();
    }
}
