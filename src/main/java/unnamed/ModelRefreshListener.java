/*
 * Reloads the current brand's car models when the list is pulled down. No spinner is shown here,
 * and the header is collapsed elsewhere, for example by ModelCallback.onFinish.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ModelSelectActivity;

/**
 * 车型列表下拉刷新：重新加载该品牌的车型。
 */
public class ModelRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final ModelSelectActivity activity;

    public ModelRefreshListener(ModelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ModelSelectActivity.loadModels(activity, ModelSelectActivity.getBrandId(activity));
    }
}
