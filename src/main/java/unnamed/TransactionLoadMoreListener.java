/*
 * Requests the next page of transactions when the list nears its end, comparing the fragment's
 * current page with its page count.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ItemTransactionFragment;

/**
 * 滑到倒数第二条时加载下一页，已是最后一页时不加载。
 */
public class TransactionLoadMoreListener implements PullToRefreshAdapterViewBase.OnLastSecondItemVisibleListener {

    private final ItemTransactionFragment fragment;

    public TransactionLoadMoreListener(ItemTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastSecondItemVisible() {
        int current = ItemTransactionFragment.getCurrentPage(fragment);
        // With a page count of 3 and current page 2, page 3 is requested. At page 3, or before any
        // page count is known, nothing happens.
        if (current < ItemTransactionFragment.getPageCount(fragment)) {
            // The flag is cleared before the request. The page size 10 matches the size
            // TransactionCallback divides by.
            ItemTransactionFragment.setLazyLoaded(fragment, false);
            fragment.onStateChanged(current + 1, 10, true);
        }
    }
}
