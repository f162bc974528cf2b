/*
 * Retry handler for the list's error page. It shows the spinner, clears the lazy-loaded flag and
 * requests page 1 with size 10, the same request that pull-to-refresh makes.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ItemTransactionFragment;

/**
 * 出错页点“重新加载”：从第 1 页重新加载。
 */
public class TransactionProgressRefreshListener implements View.OnClickListener {

    private final ItemTransactionFragment fragment;

    public TransactionProgressRefreshListener(ItemTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The spinner replaces the error page while the request runs; TransactionCallback later
        // switches to content or back to the error page.
        ItemTransactionFragment.getProgressLayout(fragment).showProgress();
        ItemTransactionFragment.setLazyLoaded(fragment, false);
        fragment.onStateChanged(1, 10, false);
    }
}
