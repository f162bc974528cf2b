/*
 * On the pull-down gesture, clears the lazy-loaded flag and requests page 1 with 10 cars.
 * AttentionPageCallback clears the list for page 1 and ends the refresh in onFinish.
 */
package unnamed;


import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 下拉刷新关注列表：从第 1 页重新加载。
 */
public class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
    private final MyAttentionFragment fragment;

    public AttentionRefreshListener(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        MyAttentionFragment.setLazyLoaded(fragment, false);
        fragment.onStateChanged(1, 10, false);
    }
}
