/*
 * Handles the subscription-rule response for CarSourceSettingListActivity. It refills the
 * activity's list in place and leaves every other view change to the activity's dispatch methods,
 * passing showLoadingIndicator to each. Success, both kinds of failure, and completion each reach
 * one dispatch call.
 */
package unnamed;

import com.aldalor.netauction.account.mycenter.carsource.CarSourceSettingListActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.RuleBean;

import java.util.List;

/**
 * 订阅规则列表的结果：整表替换后通知页面成功、失败、结束。
 */
public class RuleListCallback extends RequestCallback<Result<List<RuleBean>>> {

    private final CarSourceSettingListActivity activity;
    private final boolean showLoadingIndicator;

    public RuleListCallback(CarSourceSettingListActivity activity, boolean showLoadingIndicator) {
        this.activity = activity;
        this.showLoadingIndicator = showLoadingIndicator;
    }

    @Override
    protected void onSuccess(Result<List<RuleBean>> result) {
        // A null result or a non-zero code is reported as a load failure with no Throwable. A null
        // result gives code -1 and a null message.
        if (result == null || result.getResultCode() != 0) {
            TextFormatter.showResultError(result, activity);
            CarSourceSettingListActivity.dispatchLoadFailure(activity, showLoadingIndicator, null,
                    result != null ? result.getResultCode() : -1, result != null ? result.getResultMessage() : null);
            return;
        }
        List<RuleBean> rules = CarSourceSettingListActivity.getRules(activity);
        // The same list object is cleared and refilled; null data leaves it empty.
        rules.clear();
        if (result.getResultData() != null) {
            rules.addAll(result.getResultData());
        }
        CarSourceSettingListActivity.getAdapter(activity).notifyDataSetChanged();
        CarSourceSettingListActivity.dispatchLoadSuccess(activity, showLoadingIndicator);
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // Transport and parse errors go to the same dispatch as a bad result code, but carry the
        // Throwable.
        CarSourceSettingListActivity.dispatchLoadFailure(activity, showLoadingIndicator, error, code, msg);
    }

    @Override
    public void onFinish() {
        // Reached after both success and error, since RequestCallback posts onFinish after either.
        CarSourceSettingListActivity.dispatchLoadComplete(activity, showLoadingIndicator);
    }
}
