/*
 * Handles the result of loading a brand's car models, acting on ModelSelectActivity's model list,
 * adapter, progress layout and refresh list view through its static accessors. The spinner and the
 * full error page are used only while the list is empty, so a refresh over rows already shown
 * keeps them and reports a network failure by toast.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.CarModel;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ModelSelectActivity;

import java.util.List;

/**
 * 品牌下车型列表的结果：替换列表内容。列表为空时显示加载中，出错时显示出错页，下拉刷新时收起刷新头。
 */
public class ModelCallback extends RequestCallback<Result<List<CarModel>>> {

    private final ModelSelectActivity activity;

    public ModelCallback(ModelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (ModelSelectActivity.getCarModels(activity).isEmpty()) {
            ModelSelectActivity.getProgressLayout(activity).showProgress();
        }
    }

    @Override
    protected void onSuccess(Result<List<CarModel>> result) {
        // A null result or a non-zero code toasts the server message, or a fixed text when the
        // result is null, and returns to content with the current rows untouched.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            ModelSelectActivity.getProgressLayout(activity).showContent();
            return;
        }
        List<CarModel> models = ModelSelectActivity.getCarModels(activity);
        models.clear();
        // Null data leaves the list cleared.
        if (result.getResultData() != null) {
            models.addAll(result.getResultData());
        }
        ModelSelectActivity.getAdapter(activity).notifyDataSetChanged();
        ModelSelectActivity.getProgressLayout(activity).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        if (ModelSelectActivity.getCarModels(activity).isEmpty()) {
            ModelSelectActivity.getProgressLayout(activity).showDefaultError(true);
        } else {
            ToastHelper.showToast("您的网络不太顺畅~", activity);
        }
    }

    @Override
    public void onFinish() {
        // Collapses the pull-to-refresh header; the progress layout is settled by onSuccess and
        // onError.
        ModelSelectActivity.getListView(activity).onRefreshComplete();
    }
}
