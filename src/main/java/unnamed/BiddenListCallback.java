/*
 * Applies one page of bid records to BiddenActivity's shared list, adapter, footer and pull mode.
 * onStart sets the loading flag; onFinish clears it and ends the pull-to-refresh animation. Page 1
 * replaces the list and later pages append. The stored page number moves to targetPage only after
 * a successful reply, so a failed next-page request leaves it unchanged.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.bean.Bidden;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BiddenActivity;

import java.util.List;

/**
 * 一页出价记录（每页 10 条）的结果：第 1 页替换列表，之后追加；不满一页时加上“没有更多”的页脚并关掉上拉。
 * 请求期间标记加载中，needToast 为 true 的（刷新、翻页）失败只提示，否则显示出错页。
 */
public class BiddenListCallback extends RequestCallback<Result<List<Bidden>>> {
    private static final int PAGE_SIZE = 10;
    private final BiddenActivity activity;
    private final int targetPage;
    private final boolean needToast;

    public BiddenListCallback(BiddenActivity activity, int targetPage, boolean needToast) {
        this.activity = activity;
        this.targetPage = targetPage;
        this.needToast = needToast;
    }

    @Override
    public void onStart() {
        BiddenActivity.setLoading(activity, true);
    }

    @Override
    protected void onSuccess(Result<List<Bidden>> result) {
        // A server-side failure shows the content view rather than the error page, so rows already
        // loaded stay visible.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            BiddenActivity.getProgressLayout(activity).showContent();
            return;
        }
        List<Bidden> records = result.getResultData();
        List<Bidden> bids = BiddenActivity.getBidList(activity);
        if (targetPage == 1) {
            bids.clear();
        }
        if (records != null) {
            bids.addAll(records);
        }
        BiddenActivity.setPage(activity, targetPage);
        BiddenActivity.getAdapter(activity).notifyDataSetChanged();
        ListView list = BiddenActivity.getSwipeListView(activity);
        // Removing the footer first means it is never added twice. It also disappears when a
        // refresh returns a full page.
        list.removeFooterView(BiddenActivity.getNomoreFooter(activity));
        // Fewer than PAGE_SIZE records means there are no more pages. For example, 7 records on
        // page 3 adds the footer and limits the list to pull-from-start, so only pull-down refresh
        // remains. A null list is treated as empty.
        if (records == null || records.size() < PAGE_SIZE) {
            list.addFooterView(BiddenActivity.getNomoreFooter(activity));
            BiddenActivity.getPullToRefreshListView(activity).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        BiddenActivity.getProgressLayout(activity).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // The needToast flag is fixed when the callback is created. It chooses between a toast,
        // which keeps the current rows on screen, and the full error view with retry.
        if (needToast) {
            ToastHelper.showToast("您的网络不太顺畅~", activity);
        } else {
            BiddenActivity.getProgressLayout(activity).showDefaultError(true);
        }
    }

    @Override
    public void onFinish() {
        BiddenActivity.setLoading(activity, false);
        BiddenActivity.getPullToRefreshListView(activity).onRefreshComplete();
    }
}
