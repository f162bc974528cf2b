/*
 * Handles the bank-card lookup on the add-card page. The loading dialog is shown in onStart and
 * closed in onFinish. The result is handed straight to the page's showCardInfo without any
 * checking here, and errors go to the shared error display.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.BankCard;
import com.rennevel.aldalor.netauction.ui.pay.AddBankCardActivity;

/**
 * 添加银行卡页校验卡号：查询期间显示加载框，查到的卡（不支持或查询失败时为 null）交给页面展示。
 */
public class CardNumberVerifyCallback extends RequestCallback<BankCard> {

    private final AddBankCardActivity activity;

    public CardNumberVerifyCallback(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        AddBankCardActivity.getLoadingDialog(activity).show();
    }

    @Override
    protected void onSuccess(BankCard card) {
        AddBankCardActivity.showCardInfo(activity, card);
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ErrorHandler.showError(error, code, msg);
    }

    @Override
    public void onFinish() {
        AddBankCardActivity.getLoadingDialog(activity).dismiss();
    }
}
