/*
 * Drives MessageCallback's paging. Each pull sets the current page first, then loads it with
 * showProgress false, so only the refresh header and toasts report progress.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MessageActivity;

/**
 * 消息列表下拉重新加载第 1 页，上拉加载下一页。
 */
public class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final MessageActivity activity;

    public MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MessageActivity.setCurrentPage(activity, 1);
        MessageActivity.loadMessages(activity, 1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request, and MessageCallback moves it back if the load
        // fails. For example, from page 2 a pull up loads page 3.
        int next = MessageActivity.getCurrentPage(activity) + 1;
        MessageActivity.setCurrentPage(activity, next);
        MessageActivity.loadMessages(activity, next, false);
    }
}
