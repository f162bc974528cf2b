/*
 * Handles the response to saving a car-source subscription rule for the settings activity it was
 * given: a zero result code counts as success, while any other code or a network error only shows
 * a message.
 */
package unnamed;

import com.aldalor.netauction.account.mycenter.carsource.CarSourceSettingActivity;
import com.aldalor.netauction.core.model.Result;

/**
 * 保存车源订阅规则的结果：成功时提示并关闭页面（返回 RESULT_OK），失败时提示原因。
 */
public class OrderRuleCallback extends RequestCallback<Result<Object>> {

    private final CarSourceSettingActivity activity;

    public OrderRuleCallback(CarSourceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        // A null result returns without any message; a non-zero code goes to
        // AppUtils.handleResultError, which reports it.
        if (result == null || result.getResultCode() != 0) {
            if (result != null) {
                AppUtils.handleResultError(result, activity);
            }
            return;
        }
        ToastHelper.showToast("订阅成功", activity);
        // The result is set before finish so that the calling screen receives RESULT_OK.
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }
}
