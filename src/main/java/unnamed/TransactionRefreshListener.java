/*
 * Pull-to-refresh handler. It clears the lazy-loaded flag and asks the fragment for page 1 with
 * size 10. That page number makes TransactionCallback replace the rows rather than append.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ItemTransactionFragment;

/**
 * 下拉刷新：从第 1 页重新加载。
 */
public class TransactionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final ItemTransactionFragment fragment;

    public TransactionRefreshListener(ItemTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Cleared before the request; TransactionCallback sets it again only when a response
        // succeeds.
        ItemTransactionFragment.setLazyLoaded(fragment, false);
        fragment.onStateChanged(1, 10, false);
    }
}
