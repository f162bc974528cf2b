/*
 * Requests the next page of 10 attention cars when the second-to-last row becomes visible.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 滑到倒数第二条时加载下一页，已全部加载时不再请求。
 */
public class AttentionLoadMoreListener implements PullToRefreshAdapterViewBase.OnLastSecondItemVisibleListener {
    private final MyAttentionFragment fragment;

    public AttentionLoadMoreListener(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastSecondItemVisible() {
        // Nothing is requested once the loaded count reaches totalCount, and nothing while
        // totalCount is 0.
        if (MyAttentionFragment.getAuctions(fragment).size() < fragment.totalCount) {
            MyAttentionFragment.setLazyLoaded(fragment, false);
            fragment.onStateChanged(MyAttentionFragment.getCurrentPage(fragment) + 1, 10, true);
        }
    }
}
