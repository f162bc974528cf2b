/*
 * Handles the response for one page of the transaction list and writes it into the fragment's
 * shared state: the row list, the page count, the lazy-loaded flag, the adapter and the progress
 * layout. A page-1 response replaces the rows, and any later page appends to them. The page count
 * is recomputed from the server's total on every success. How a failure is shown depends on
 * isScrollStop, which the creator of the callback sets.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.bean.Transaction;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ItemTransactionFragment;

import java.util.List;

/**
 * 一页交易记录（每页 10 条）的结果：第 1 页替换列表，之后追加；按返回的总条数算总页数。
 * 加载成功后标记已加载，切回该页时不再重复请求。isScrollStop 为 true 的（滑动加载）失败只提示。
 */
public class TransactionCallback extends RequestCallback<Result<TransactionCallback.TransactionPage>> {

    /**
     * Must equal the page size that the listeners pass to onStateChanged, or the computed page
     * count will not match the pages actually requested.
     */
    private static final int PAGE_SIZE = 10;

    private final ItemTransactionFragment fragment;
    /**
     * True for scroll-triggered loads. An error then only shows a toast and keeps the rows already
     * loaded, instead of replacing the list with the error page.
     */
    private final boolean isScrollStop;

    public TransactionCallback(ItemTransactionFragment fragment, boolean isScrollStop) {
        this.fragment = fragment;
        this.isScrollStop = isScrollStop;
    }

    /** 一页交易：总条数和本页记录 */
    public static class TransactionPage {
        private int total;
        private List<Transaction> transactions;

        public int getTotal() {
            return total;
        }

        public List<Transaction> getTransactions() {
            return transactions;
        }
    }

    @Override
    protected void onSuccess(Result<TransactionPage> result) {
        // On a null result or a nonzero code, the server message is shown, or fixed text when
        // there is no result. The view returns to content so the spinner does not stay up. The
        // rows and the lazy flag are left untouched.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", fragment.getActivity());
            ItemTransactionFragment.getProgressLayout(fragment).showContent();
            return;
        }
        TransactionPage page = result.getResultData();
        List<Transaction> transactions = ItemTransactionFragment.getTransactions(fragment);
        // Page 1 means a first load or a reload, so the old rows are dropped before adding; any
        // other page appends.
        if (ItemTransactionFragment.getCurrentPage(fragment) == 1) {
            transactions.clear();
        }
        if (page != null && page.getTransactions() != null) {
            transactions.addAll(page.getTransactions());
        }
        // Ceiling division: a total of 23 gives (23 + 9) / 10 = 3 pages, 20 gives 2, and 0 gives
        // 0. Without a page object, the number of rows now held is used instead.
        int total = page != null ? page.getTotal() : transactions.size();
        ItemTransactionFragment.setPageCount(fragment, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        ItemTransactionFragment.getAdapter(fragment).notifyDataSetChanged();
        // Set only on success; the refresh and load-more listeners clear it before each new
        // request.
        ItemTransactionFragment.setLazyLoaded(fragment, true);
        ItemTransactionFragment.getProgressLayout(fragment).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        if (isScrollStop) {
            ToastHelper.showToast("您的网络不太顺畅~", fragment.getActivity());
        } else {
            ItemTransactionFragment.getProgressLayout(fragment).showDefaultError(true);
        }
    }

    @Override
    public void onFinish() {
        // Ends the pull-to-refresh animation, which neither onSuccess nor onError does.
        ItemTransactionFragment.getListView(fragment).onRefreshComplete();
    }
}
