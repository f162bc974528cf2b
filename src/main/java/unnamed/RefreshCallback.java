/*
 * Handles the result of re-checking the application status; only result code 0 with data true
 * changes the screen, any other outcome leaves it as it is.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;

/**
 * 重新查询申请状态：已提交过申请（返回 true）时页面转为“开通中”。
 */
public class RefreshCallback extends RequestCallback<Result<Boolean>> {

    private final ApplyCreditActivity activity;

    public RefreshCallback(ApplyCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<Boolean> result) {
        // Boolean.TRUE.equals avoids unboxing, so a null data field and false both fall through
        // with no change; any nonzero result code is ignored.
        if (result != null && result.getResultCode() == 0 && Boolean.TRUE.equals(result.getResultData())) {
            ApplyCreditActivity.showApplying(activity);
        }
    }
}
