/*
 * Pull-to-refresh resets pageIndex to 1 and reloads page 1 with the fragment's page size, passing
 * true to mark a refresh.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.base.BasePageListFragment;

/**
 * 分页列表下拉刷新：从第 1 页重新加载。
 */
public class ListRefreshListener implements PullToRefreshBase.OnRefreshListener {

    private final BasePageListFragment fragment;

    public ListRefreshListener(BasePageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // pageIndex is set before the request, so the counter already reads 1 while the reload
        // runs.
        fragment.pageIndex = 1;
        fragment.onStateChanged(1, fragment.pageSize, true);
    }
}
