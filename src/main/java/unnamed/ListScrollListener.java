/*
 * Shows a floating "page / pages" label while the list scrolls and hides it when scrolling stops.
 * The page comes from the last visible row and the page size, and pageIndex serves as the page
 * count.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.rennevel.aldalor.netauction.ui.base.BasePageListFragment;

/**
 * 分页列表滚动时显示当前看到的是第几页（“页码 / 已加载页数”），停下后隐藏。
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

    private final BasePageListFragment fragment;

    public ListScrollListener(BasePageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.pagerIndicator == null) {
            return;
        }
        fragment.pagerIndicator.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A page size of 0 would divide by zero, and with no visible rows there is nothing to
        // show.
        if (fragment.pagerIndicator == null || fragment.pageSize <= 0 || visibleItemCount == 0) {
            return;
        }
        int last = firstVisibleItem + visibleItemCount;
        // Rounds up: with pageSize 10, firstVisibleItem 5 and 10 visible rows, last is 15 and page
        // is (15+9)/10 = 2.
        int page = (last + fragment.pageSize - 1) / fragment.pageSize;
        // Clamped so the label never shows a page below 1 or above pageIndex.
        page = Math.max(1, Math.min(page, fragment.pageIndex));
        fragment.pagerIndicator.setText(page + " / " + fragment.pageIndex);
    }
}
