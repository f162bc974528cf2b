/*
 * Runs on every layout pass of the auction list. When the last row is visible and currentPage is
 * below loadedPageCount, it asks the fragment for the next page of 10. requestedPage remembers the
 * last page asked for, so repeated layouts don't request it again.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 拍卖列表布局完成后，若已加载的车不满一屏（滑不到倒数第二条）而还有下一页，就加载下一页。
 * 每页只请求一次。
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CommonFragment fragment;
    private int requestedPage;

    public GlobalLayoutListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        SwipeMenuListView listView = fragment.swipeListView;
        // A missing or empty list has nothing to fill, so no page is requested.
        if (listView == null || listView.getCount() == 0) {
            return;
        }
        int next = fragment.currentPage + 1;
        // Example: currentPage 1, loadedPageCount 3, and the last visible position equals count-1,
        // so page 2 is requested once. A later layout with currentPage still 1 finds next ==
        // requestedPage and skips.
        if (listView.getLastVisiblePosition() >= listView.getCount() - 1
                && fragment.currentPage < fragment.loadedPageCount && next != requestedPage) {
            requestedPage = next;
            fragment.onStateChanged(next, 10, false);
        }
    }
}
