/*
 * Maps the two pull gestures to MyZhiJinActivity.loadPage with toDismiss true, so neither one
 * shows the full loading page.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyZhiJinActivity;

/**
 * 下拉重新取第 1 页，上拉取下一页。
 */
public class ZhijinRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final MyZhiJinActivity activity;

    public ZhijinRefreshListener(MyZhiJinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MyZhiJinActivity.loadPage(activity, 1, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the page stored by the last successful load; after page 2 has arrived, this asks
        // for page 3.
        MyZhiJinActivity.loadPage(activity, MyZhiJinActivity.getPage(activity) + 1, true);
    }
}
