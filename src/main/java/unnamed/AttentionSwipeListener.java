/*
 * Turns pull-to-refresh off while a row is swiped and back on when the swipe ends, so the two
 * gestures do not fight.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 侧滑某一行时关掉下拉刷新，滑完再打开，免得两个手势冲突。
 */
public class AttentionSwipeListener implements SwipeMenuListView.OnSwipeListener {
    private final MyAttentionFragment fragment;

    public AttentionSwipeListener(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeStart(int position) {
        MyAttentionFragment.getRefreshListView(fragment).setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onSwipeEnd(int position) {
        // The mode restored is PULL_FROM_START, whatever mode was set before the swipe.
        MyAttentionFragment.getRefreshListView(fragment).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
