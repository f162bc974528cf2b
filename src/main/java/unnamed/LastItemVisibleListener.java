/*
 * Loads the next page when the second-to-last row comes into view, if the fragment reports more
 * pages. Resetting the footer's padding to 0 makes the loading footer visible.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.rennevel.aldalor.netauction.ui.base.BasePageListFragment;

/**
 * 分页列表滑到倒数第二条时，还有下一页就露出“加载中”页脚并加载下一页。
 */
public class LastItemVisibleListener implements PullToRefreshAdapterViewBase.OnLastSecondItemVisibleListener {

    private final BasePageListFragment fragment;

    public LastItemVisibleListener(BasePageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastSecondItemVisible() {
        if (fragment.hasMorePages) {
            fragment.footerView.setPadding(0, 0, 0, 0);
            // Asks for pageIndex + 1 with the fragment's page size; false marks a page load, while
            // ListRefreshListener passes true.
            fragment.onStateChanged(fragment.pageIndex + 1, fragment.pageSize, false);
        }
    }
}
