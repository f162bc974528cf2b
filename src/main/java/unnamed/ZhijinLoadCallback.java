/*
 * Handles the answer to one page request for 置金 records. It writes into MyZhiJinActivity's list,
 * page counter, adapter, list view and progress layout through that class's static accessors. The
 * page number is recorded only on success, so a failed pull-up asks again for the same next page.
 * The footer and the pull mode show whether more pages can follow.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.bean.Zhijin;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyZhiJinActivity;

import java.util.List;

/**
 * 一页置金记录（每页 10 条）的结果：第 1 页替换列表，之后追加；不满一页时加上“没有更多”的页脚并关掉上拉。
 * toDismiss 为 false 的加载（首次、重试）显示加载中和出错页，刷新时只收起刷新头。
 */
public class ZhijinLoadCallback extends RequestCallback<Result<List<Zhijin>>> {

    private static final int PAGE_SIZE = 10;

    private final MyZhiJinActivity activity;
    private final int targetPage;
    private final boolean toDismiss;

    public ZhijinLoadCallback(MyZhiJinActivity activity, int targetPage, boolean toDismiss) {
        this.activity = activity;
        this.targetPage = targetPage;
        this.toDismiss = toDismiss;
    }

    @Override
    public void onStart() {
        if (!toDismiss) {
            MyZhiJinActivity.getProgressLayout(activity).showProgress();
        }
    }

    @Override
    protected void onSuccess(Result<List<Zhijin>> result) {
        // A missing result or a nonzero resultCode counts as failure. The server's message, or
        // 接口异常 when there is no result, is toasted and the content is shown again, leaving the
        // list and the page untouched.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            MyZhiJinActivity.getProgressLayout(activity).showContent();
            return;
        }
        List<Zhijin> records = result.getResultData();
        List<Zhijin> items = MyZhiJinActivity.getItems(activity);
        if (targetPage == 1) {
            items.clear();
        }
        if (records != null) {
            items.addAll(records);
        }
        MyZhiJinActivity.setPage(activity, targetPage);
        MyZhiJinActivity.getAdapter(activity).notifyDataSetChanged();

        ListView list = MyZhiJinActivity.getListView(activity).getRefreshableView();
        // Removing the footer first keeps it from being added twice when several short pages
        // arrive in a row.
        list.removeFooterView(MyZhiJinActivity.getFooterView(activity));
        // Example: 10 records keep both pull directions; 7 records, or none, add the footer and
        // leave only pull-down.
        if (records == null || records.size() < PAGE_SIZE) {
            list.addFooterView(MyZhiJinActivity.getFooterView(activity));
            MyZhiJinActivity.getListView(activity).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            MyZhiJinActivity.getListView(activity).setMode(PullToRefreshBase.Mode.BOTH);
        }
        MyZhiJinActivity.getProgressLayout(activity).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        if (toDismiss) {
            ToastHelper.showToast("您的网络不太顺畅~", activity);
        } else {
            MyZhiJinActivity.getProgressLayout(activity).showDefaultError(true);
        }
    }

    @Override
    public void onFinish() {
        MyZhiJinActivity.getListView(activity).onRefreshComplete();
    }
}
