/*
 * Asks the fragment for the next attention page after a layout pass when the last row fits on
 * screen and fewer cars are loaded than totalCount. Layout callbacks fire repeatedly, so
 * requestedPage remembers the page already asked for.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 关注列表布局完成后，若已加载的车不满一屏而还有下一页，就加载下一页。每页只请求一次。
 */
public class AttentionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MyAttentionFragment fragment;
    private int requestedPage;

    public AttentionLayoutListener(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        SwipeMenuListView listView = MyAttentionFragment.getSwipeListView(fragment);
        if (listView == null || listView.getCount() == 0) {
            return;
        }
        int next = MyAttentionFragment.getCurrentPage(fragment) + 1;
        // Example: currentPage 1, 10 cars loaded, totalCount 25 and all rows visible give next 2.
        // Page 2 is requested once, and later layouts skip it until currentPage changes.
        if (listView.getLastVisiblePosition() >= listView.getCount() - 1
                && MyAttentionFragment.getAuctions(fragment).size() < fragment.totalCount && next != requestedPage) {
            requestedPage = next;
            MyAttentionFragment.setLazyLoaded(fragment, false);
            fragment.onStateChanged(next, 10, false);
        }
    }
}
