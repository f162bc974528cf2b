/*
 * Requests the auction list's next page of 10 rows when the second-to-last row becomes visible, if
 * currentPage is still below loadedPageCount.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 拍卖列表滑到倒数第二条时加载下一页，已是最后一页时不加载。
 */
public class LastSecondItemListener implements PullToRefreshAdapterViewBase.OnLastSecondItemVisibleListener {

    private final CommonFragment fragment;

    public LastSecondItemListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastSecondItemVisible() {
        // The check uses only the fragment's counters; this listener keeps no state of its own.
        if (fragment.currentPage < fragment.loadedPageCount) {
            fragment.onStateChanged(fragment.currentPage + 1, 10, false);
        }
    }
}
