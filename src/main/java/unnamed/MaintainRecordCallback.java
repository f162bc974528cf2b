/*
 * Handles the maintenance record request from the car detail screen. A result with code 0 and data
 * opens MaintenanceActivity, any other result shows a toast, and a network error shows a fixed
 * message.
 */
package unnamed;

import android.content.Intent;

import com.rennevel.aldalor.netauction.bean.PayMaintenance;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.report.CarDetailActivity;
import com.rennevel.aldalor.netauction.ui.report.MaintenanceActivity;

/**
 * 车辆维修保养记录的结果：有记录时打开维保记录页，否则提示原因。
 */
public class MaintainRecordCallback extends RequestCallback<Result<PayMaintenance>> {

    private final CarDetailActivity activity;

    public MaintainRecordCallback(CarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<PayMaintenance> result) {
        // A null result, a nonzero code or null data all count as having no record.
        if (result == null || result.getResultCode() != 0 || result.getResultData() == null) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "暂无维保记录", activity);
            return;
        }
        Intent intent = new Intent(activity, MaintenanceActivity.class);
        // The extra's key is the simple class name "PayMaintenance", so the receiving screen has
        // to read it with that same key.
        intent.putExtra(PayMaintenance.class.getSimpleName(), result.getResultData());
        activity.startActivity(intent);
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }
}
