/*
 * Applies one page of the attention response to the fragment. It replaces or extends the
 * fragment's auctions list, updates totalCount, refreshes the adapter and shows the content. The
 * fragment's current page decides between replacing and appending, so that page must already be
 * set when the response arrives. Failures split on isScrollStop: a scroll load keeps the list and
 * shows a toast, and any other load shows the error view.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

import java.util.List;

/**
 * 一页关注的车（每页 10 条）的结果：第 1 页替换列表，之后追加；记下总条数。
 * 加载成功后标记已加载；isScrollStop 为 true 的（滑动加载）失败只提示。
 */
public class AttentionPageCallback extends RequestCallback<Result<AttentionPageCallback.CollectPage>> {
    private final MyAttentionFragment fragment;
    private final boolean isScrollStop;

    public AttentionPageCallback(MyAttentionFragment fragment, boolean isScrollStop) {
        this.fragment = fragment;
        this.isScrollStop = isScrollStop;
    }

    /** 一页关注：总条数和本页的车 */
    public static class CollectPage {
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
    protected void onSuccess(Result<CollectPage> result) {
        // A non-zero code shows the server message, and a null result shows a fixed text. The list
        // and the lazy-loaded flag stay as they were.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", fragment.getActivity());
            MyAttentionFragment.getProgressLayout(fragment).showContent();
            return;
        }
        CollectPage page = result.getResultData();
        List<Auction> auctions = MyAttentionFragment.getAuctions(fragment);
        // Example: page 1 with 10 cars clears the list and then adds 10. Page 2 with 10 more
        // leaves 20.
        if (MyAttentionFragment.getCurrentPage(fragment) == 1) {
            auctions.clear();
        }
        if (page != null && page.getAuctions() != null) {
            auctions.addAll(page.getAuctions());
        }
        // Without page data totalCount becomes the loaded count. The loaded size is then no longer
        // below it, so the listeners stop loading more.
        fragment.totalCount = page != null ? page.getTotal() : auctions.size();
        MyAttentionFragment.getAdapter(fragment).notifyDataSetChanged();
        // The flag is set only here. The load triggers clear it before they request.
        MyAttentionFragment.setLazyLoaded(fragment, true);
        MyAttentionFragment.getProgressLayout(fragment).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        if (isScrollStop) {
            ToastHelper.showToast("您的网络不太顺畅~", fragment.getActivity());
        } else {
            MyAttentionFragment.getProgressLayout(fragment).showDefaultError(true);
        }
    }

    @Override
    public void onFinish() {
        // The pull-to-refresh animation ends in onFinish, not in onSuccess or onError.
        MyAttentionFragment.getRefreshListView(fragment).onRefreshComplete();
    }
}
