/*
 * Handles the result of submitting a car-source subscription. A null result or a non-zero code
 * shows the server message or a fallback and keeps the page open. Success shows a toast and closes
 * the settings page.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingActivity;

/**
 * 车源订阅提交的结果：成功后提示并关闭订阅设置页。
 */
public class CarSourceOrderCallback extends RequestCallback<Result<Object>> {

    private final CarSourceSettingActivity activity;

    public CarSourceOrderCallback(CarSourceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "订阅失败", activity);
            return;
        }
        ToastHelper.showToast("订阅成功", activity);
        // The result is set before finish so the screen that opened this page receives RESULT_OK.
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ErrorHandler.showError(error, code, msg);
    }
}
