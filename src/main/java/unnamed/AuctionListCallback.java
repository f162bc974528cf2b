/*
 * Handles one response for a page of the auction list in a CommonFragment: onStart may show a
 * loading dialog, onSuccess fills the fragment's shared auction list and page count, onError shows
 * an error view or a toast, and onFinish always closes the dialog and the pull-to-refresh.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

import java.util.List;

/**
 * 拍卖列表一页（每页 10 辆）的结果：第 1 页替换列表，之后追加；按返回的总条数算出总页数
 * （loadedPageCount，翻页监听据此判断还有没有下一页）。下拉刷新时显示加载框，失败时提示。
 */
public class AuctionListCallback extends RequestCallback<Result<AuctionListCallback.AuctionPage>> {
    private static final int PAGE_SIZE = 10;
    private final CommonFragment fragment;
    private final boolean firstRefresh;

    public AuctionListCallback(CommonFragment fragment, boolean firstRefresh) {
        this.fragment = fragment;
        this.firstRefresh = firstRefresh;
    }

    /** 一页拍卖车：总条数和本页的车 */
    public static class AuctionPage {
        private int total;
        private List<Auction> auctions;

        public int getTotal() {
            return total;
        }

        public List<Auction> getAuctions() {
            return auctions;
        }
    }

    @Override
    public void onStart() {
        // Only a first refresh shows the dialog, but onFinish dismisses it either way.
        if (firstRefresh) {
            CommonFragment.getLoadingDialog(fragment).show();
        }
    }

    @Override
    protected void onSuccess(Result<AuctionPage> result) {
        if (fragment.getActivity() == null) {
            return;
        }
        // A null result or a non-zero code keeps the current list and shows the server's message,
        // or a fixed one when there is none.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null && result.getResultMessage() != null ? result.getResultMessage() : "接口异常",
                    fragment.getActivity());
            CommonFragment.getProgressLayout(fragment).showContent();
            return;
        }
        AuctionPage page = result.getResultData();
        List<Auction> auctions = CommonFragment.getAuctions(fragment);
        // currentPage is read when the response arrives: page 1 replaces the list, and any later
        // page appends to it.
        if (fragment.currentPage == 1) {
            auctions.clear();
        }
        if (page != null && page.getAuctions() != null) {
            auctions.addAll(page.getAuctions());
        }
        // Rounds up to whole pages: total 23 gives (23 + 9) / 10 = 3, and total 20 gives 2. With
        // no page data, the number of cars already loaded is used as the total.
        int total = page != null ? page.getTotal() : auctions.size();
        fragment.loadedPageCount = (total + PAGE_SIZE - 1) / PAGE_SIZE;
        CommonFragment.getAdapter(fragment).notifyDataSetChanged();
        CommonFragment.getProgressLayout(fragment).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        if (fragment.getActivity() == null) {
            return;
        }
        // Only a first page with nothing loaded switches to the full error view; otherwise the
        // loaded cars stay and a toast shows.
        if (fragment.currentPage == 1 && CommonFragment.getAuctions(fragment).isEmpty()) {
            CommonFragment.getProgressLayout(fragment).showDefaultError(true);
        } else {
            ToastHelper.showToast("您的网络不太顺畅~", fragment.getActivity());
        }
    }

    @Override
    public void onFinish() {
        CommonFragment.getLoadingDialog(fragment).dismiss();
        CommonFragment.getRefreshListView(fragment).onRefreshComplete();
    }
}
