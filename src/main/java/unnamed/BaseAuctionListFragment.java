/*
 * Turns paged auction responses into the shared auctions list shown by a subclass's adapter. The
 * inner callback sends start and error events to the base list fragment's loading handlers. On
 * success it hides loading, updates the page count, clears the rows when page 1 arrives, appends
 * the new rows and advances page, so the next load-more asks for the following page. A failed
 * result leaves page unchanged, so the next load asks for the same page again.
 */
package unnamed;

import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAuctionListFragment extends BaseListFragment {
    protected List<Auction> auctions = new ArrayList<>();

    @Override
    protected abstract BaseRecyclerAdapter createAdapter();

    public class AuctionListCallback extends RequestCallback {

        @Override
        public void onSuccess(Object t) {
            handleAuctionResult((Result) t);
        }

        public void handleAuctionResult(Result<ListData<Auction>> result) {
            hideLoading();

            if (result.getResultCode() == 0) {
                onRefreshResult(result);

                if (page == 1) {
                    auctions.clear();
                }

                List<Auction> list = result.getResultData().getList();
                if (list != null && list.size() > 0) {
                    auctions.addAll(list);

                    // Fewer than 10 rows is a short page; on page 1 that turns load-more off and
                    // shows the footer, e.g. 4 rows makes a one-page list.
                    if (list.size() < 10) {
                        // 不足一页数据，无线滚动禁用
                        if (page == 1) {
                            adapter.setHasMore(false);
                            refreshLayout.showFooter();
                        }
                        adapter.notifyDataChanged();
                    } else {
                        adapter.notifyDataChanged();
                    }

                    page++;
                } else {
                    if (page == 1) {
                        refreshLayout.hideFooter();
                    } else {
                        adapter.setHasMore(false);
                    }
                    adapter.notifyDataChanged();
                }
            } else {
                onResultError(result, page);
            }
        }

        @Override
        public void onStart() {
            onLoadingStart();
        }

        @Override
        public void onError(Throwable cause, int statusCode, String errorMsg) {
            onLoadError(cause, statusCode, errorMsg);
        }
    }
}
