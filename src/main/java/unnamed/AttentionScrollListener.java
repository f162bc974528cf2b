/*
 * Shows the page of the attention list that is on screen, as current page over page count on
 * pageIndicator, while it scrolls. The indicator is hidden when scrolling stops.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 滚动时在页码指示器上显示“当前页/总页数”，停下后隐藏。
 */
public class AttentionScrollListener implements AbsListView.OnScrollListener {
    private static final int PAGE_SIZE = 10;
    private final MyAttentionFragment fragment;

    public AttentionScrollListener(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.pageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Rounds up: totalCount 25 gives (25 + 9) / 10 = 3 pages, and 0 gives 0.
        int pageCount = (fragment.totalCount + PAGE_SIZE - 1) / PAGE_SIZE;
        if (pageCount <= 0 || visibleItemCount == 0 || totalItemCount <= visibleItemCount) {
            return;
        }
        // The page is that of the last visible row: first 12 with 8 visible gives 19 / 10 + 1 = 2.
        // min caps it at pageCount.
        int page = Math.min(pageCount, (firstVisibleItem + visibleItemCount - 1) / PAGE_SIZE + 1);
        fragment.pageIndicator.setText(page + "/" + pageCount);
        fragment.pageIndicator.setVisibility(View.VISIBLE);
    }
}
