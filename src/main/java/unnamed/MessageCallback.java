/*
 * Loads one page of messages into MessageActivity's shared list. The caller has already set the
 * current page; this callback keeps it on success and steps it back by one on failure. Page 1
 * clears the list before adding, later pages append, and the adapter is notified afterwards.
 * onFinish ends the pull-to-refresh state for every load.
 */
package unnamed;

import com.aldalor.netauction.account.mycenter.model.Message;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MessageActivity;

import java.util.List;

/**
 * 一页消息的结果：第 1 页替换列表，之后追加。showProgress 为 true 的加载显示加载中和出错页，
 * 下拉/上拉刷新时只收起刷新头；加载失败时页码退回上一页。
 */
public class MessageCallback extends RequestCallback<Result<List<Message>>> {

    private final MessageActivity activity;
    private final int page;
    private final boolean showProgress;

    public MessageCallback(MessageActivity activity, int page, boolean showProgress) {
        this.activity = activity;
        this.page = page;
        this.showProgress = showProgress;
    }

    @Override
    public void onStart() {
        if (showProgress) {
            MessageActivity.getProgressLayout(activity).showProgress();
        }
    }

    @Override
    protected void onSuccess(Result<List<Message>> result) {
        // A failed result still shows the content view, so the messages already loaded stay
        // visible instead of the error page.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            restorePage();
            MessageActivity.getProgressLayout(activity).showContent();
            return;
        }
        List<Message> messages = MessageActivity.getMessages(activity);
        if (page == 1) {
            messages.clear();
        }
        // Null data on page 1 leaves an empty list. On a later page nothing is added, but the page
        // number is still kept.
        if (result.getResultData() != null) {
            messages.addAll(result.getResultData());
        }
        MessageActivity.setCurrentPage(activity, page);
        MessageActivity.getAdapter(activity).notifyDataSetChanged();
        MessageActivity.getProgressLayout(activity).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        restorePage();
        if (showProgress) {
            // Only a load that showed the progress view switches to the error page. A refresh load
            // keeps its list and only shows a toast.
            MessageActivity.getProgressLayout(activity).showDefaultError(true);
        } else {
            ToastHelper.showToast("您的网络不太顺畅~", activity);
        }
    }

    @Override
    public void onFinish() {
        MessageActivity.getListView(activity).onRefreshComplete();
    }

    private void restorePage() {
        // Page 1 is never rolled back. For example, pulling up from page 2 sets page 3 first, and
        // a failed load of page 3 sets it back to 2, so the next pull asks for 3 again.
        if (page > 1) {
            MessageActivity.setCurrentPage(activity, page - 1);
        }
    }
}
