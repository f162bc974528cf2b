/*
 * Shows a current-page and loaded-pages indicator while the bid list scrolls, and hides it when
 * scrolling stops.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BiddenActivity;

/**
 * 滚动时在页码指示器上显示“当前页/已加载页数”，停下后隐藏。
 */
public class BiddenOnScrollListener implements AbsListView.OnScrollListener {
    private static final int PAGE_SIZE = 10;
    private final BiddenActivity activity;

    public BiddenOnScrollListener(BiddenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            BiddenActivity.getPageIndicator(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int pageCount = BiddenActivity.getPage(activity);
        // Nothing is shown before any page has loaded, or when all rows fit on screen and there is
        // nothing to scroll through.
        if (pageCount <= 0 || visibleItemCount == 0 || totalItemCount <= visibleItemCount) {
            return;
        }
        // The page is the one holding the last visible row, at 10 rows per page. For example,
        // first 12 with 6 visible gives row 17, so 17/10+1 = 2, shown as 2/3 when three pages are
        // loaded. The cap keeps extra rows such as the footer from pushing the number past the
        // loaded count.
        int page = Math.min(pageCount, (firstVisibleItem + visibleItemCount - 1) / PAGE_SIZE + 1);
        BiddenActivity.getPageIndicator(activity).setText(page + "/" + pageCount);
        BiddenActivity.getPageIndicator(activity).setVisibility(View.VISIBLE);
    }
}
