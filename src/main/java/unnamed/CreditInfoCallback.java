/*
 * Fills the more-info page from saved loan data, or shows an error toast.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.ApplyCreditInfo;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;

/**
 * 已保存的置车贷资料：有资料时填入“更多信息”页；读取失败时只提示。
 */
public class CreditInfoCallback extends RequestCallback<ApplyCreditInfo> {

    private final ApplyCreditActivity activity;

    public CreditInfoCallback(ApplyCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(ApplyCreditInfo info) {
        // A null result (nothing saved) leaves the page unchanged and shows no message.
        if (info != null) {
            ApplyCreditActivity.showCreditInfo(activity, info);
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // Falls back to a fixed message when the server gives none.
        ToastHelper.showToast(msg != null ? msg : "获取置车贷信息失败", activity);
    }
}
