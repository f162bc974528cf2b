/*
 * Handles the subscription-rule response for CarSourceSettingListActivity. onStart may show the
 * progress layout. onSuccess either shows the server's message or refills the activity's rule list
 * and adapter. onError shows the error layout, and onFinish ends the pull-to-refresh. Each
 * override replaces the head of a RequestCallback chain, so the methods later in those chains are
 * not reached.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.bean.RuleBean;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingListActivity;

import java.util.List;

/**
 * 订阅规则列表的结果：替换列表；没有规则时显示无数据提示图。showProgress 时先显示加载中。
 */
public class RuleCallback extends RequestCallback<Result<List<RuleBean>>> {

    private final CarSourceSettingListActivity activity;
    /**
     * Read only in onStart; the other handlers act the same either way.
     */
    private final boolean showProgress;

    public RuleCallback(CarSourceSettingListActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onStart() {
        if (showProgress) {
            CarSourceSettingListActivity.getProgressLayout(activity).showProgress();
        }
    }

    @Override
    protected void onSuccess(Result<List<RuleBean>> result) {
        // A missing result or a non-zero result code counts as a failure even though the HTTP call
        // worked. The old rows are kept, and showContent takes down any progress page.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            CarSourceSettingListActivity.getProgressLayout(activity).showContent();
            return;
        }
        List<RuleBean> rules = CarSourceSettingListActivity.getRuleBeans(activity);
        // The activity's list is changed in place, not replaced. Null data leaves it empty, which
        // then shows the no-data image.
        rules.clear();
        if (result.getResultData() != null) {
            rules.addAll(result.getResultData());
        }
        CarSourceSettingListActivity.getAdapter(activity).notifyDataSetChanged();
        CarSourceSettingListActivity.getNoDataTipImage(activity)
                .setVisibility(rules.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        CarSourceSettingListActivity.getProgressLayout(activity).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        CarSourceSettingListActivity.getProgressLayout(activity).showDefaultError(true);
    }

    @Override
    public void onFinish() {
        // Runs after success and after error alike, since RequestCallback posts onFinish after
        // either.
        CarSourceSettingListActivity.getListView(activity).onRefreshComplete();
    }
}
