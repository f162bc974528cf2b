/*
 * Connects the pulls on the deposit list to MyBaoZhengJinActivity.loadPage with toDismiss true, so
 * the list stays visible. Pull-down reloads page 1, and pull-up asks for the page after the last
 * one loaded.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyBaoZhengJinActivity;

/**
 * 下拉重新取第 1 页，上拉取下一页。
 */
public class BaozhengjinRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final MyBaoZhengJinActivity activity;

    public BaozhengjinRefreshListener(MyBaoZhengJinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MyBaoZhengJinActivity.loadPage(activity, 1, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // getPage only moves on when a page has arrived, so after a failure the same next page is
        // requested again.
        MyBaoZhengJinActivity.loadPage(activity, MyBaoZhengJinActivity.getPage(activity) + 1, true);
    }
}
