/*
 * Applies the result of one page request for the deposit records of MyBaoZhengJinActivity. It
 * edits the activity's item list, page number and pull-to-refresh mode. toDismiss chooses how the
 * request shows itself: false shows the progress view and the error page, true keeps the list on
 * screen and only toasts on a network error. The refresh header is closed when any request ends.
 */
package unnamed;


import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.bean.Baozhengjin;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyBaoZhengJinActivity;

import java.util.List;

/**
 * 一页保证金记录（每页 10 条）的结果：第 1 页替换列表，之后追加；不满一页时关掉上拉。
 * toDismiss 为 false 的加载（首次、重试）显示加载中和出错页，刷新时只收起刷新头。
 */
public class BaozhengjinLoadCallback extends RequestCallback<Result<List<Baozhengjin>>> {

    private static final int PAGE_SIZE = 10;

    private final MyBaoZhengJinActivity activity;
    private final int targetPage;
    private final boolean toDismiss;

    public BaozhengjinLoadCallback(MyBaoZhengJinActivity activity, int targetPage, boolean toDismiss) {
        this.activity = activity;
        this.targetPage = targetPage;
        this.toDismiss = toDismiss;
    }

    @Override
    public void onStart() {
        if (!toDismiss) {
            MyBaoZhengJinActivity.getProgressLayout(activity).showProgress();
        }
    }

    @Override
    protected void onSuccess(Result<List<Baozhengjin>> result) {
        // A missing result or a non-zero code toasts the server message, or "接口异常" when there is
        // none, and keeps the current rows unchanged.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            MyBaoZhengJinActivity.getProgressLayout(activity).showContent();
            return;
        }
        List<Baozhengjin> records = result.getResultData();
        List<Baozhengjin> items = MyBaoZhengJinActivity.getItems(activity);
        // Page 1 replaces the list, and later pages are appended to it.
        if (targetPage == 1) {
            items.clear();
        }
        if (records != null) {
            items.addAll(records);
        }
        // The page number only advances after a success, so a failed pull-up asks for the same
        // page again.
        MyBaoZhengJinActivity.setPage(activity, targetPage);
        MyBaoZhengJinActivity.getAdapter(activity).notifyDataSetChanged();

        // A short page marks the end. For example, 7 records leave only pull-down enabled, while
        // exactly 10 records turn pull-up back on.
        if (records == null || records.size() < PAGE_SIZE) {
            MyBaoZhengJinActivity.getListView(activity).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            MyBaoZhengJinActivity.getListView(activity).setMode(PullToRefreshBase.Mode.BOTH);
        }
        MyBaoZhengJinActivity.getProgressLayout(activity).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        if (toDismiss) {
            ToastHelper.showToast("您的网络不太顺畅~", activity);
        } else {
            MyBaoZhengJinActivity.getProgressLayout(activity).showDefaultError(true);
        }
    }

    @Override
    public void onFinish() {
        // Runs after both success and error, so the refresh header never stays open.
        MyBaoZhengJinActivity.getListView(activity).onRefreshComplete();
    }
}
