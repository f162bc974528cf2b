/*
 * Retry click handler bound to one of two screens: with a paged-list fragment it shows the
 * progress view and reloads from page 1, otherwise it asks the order detail screen to reload.
 */
package unnamed;

import android.view.View;

import com.aldalor.netauction.account.mycenter.activity.OrderDetailActivity;
import com.rennevel.aldalor.netauction.ui.base.BasePageListFragment;

/**
 * 出错页点“重新加载”：分页列表从第 1 页重新加载；订单详情页重新请求订单详情。
 */
public class ProgressRefreshListener implements View.OnClickListener {

    /**
     * Only one of these two is set, depending on which constructor was used; onClick checks the
     * fragment first.
     */
    private BasePageListFragment fragment;
    private OrderDetailActivity activity;

    public ProgressRefreshListener(BasePageListFragment fragment) {
        this.fragment = fragment;
    }

    public ProgressRefreshListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            fragment.progressLayout.showProgress();
            // The page counter is reset along with the request, so the fragment's own paging state
            // matches the page being loaded.
            fragment.pageIndex = 1;
            fragment.onStateChanged(1, fragment.pageSize, false);
        } else {
            activity.onOrderChanged();
        }
    }
}
