/*
 * On each scroll it reads the fragment's loadedPageCount and currentPage and works out which page
 * holds the last visible row. It then shows "page/pages" on the fragment's indicator, and hides
 * the indicator when scrolling goes idle.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 滚动拍卖列表时在页码指示器上显示“当前页/已加载页数”，停下后隐藏。
 */
public class ScrollListener implements AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 10;

    private final CommonFragment fragment;

    public ScrollListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    private TextView indicator() {
        // Looked up on every call; null whenever the fragment has no view.
        return fragment.getView() == null ? null : (TextView) fragment.getView().findViewById(R.id.pagerindiate);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        TextView indicator = indicator();
        if (indicator != null && scrollState == SCROLL_STATE_IDLE) {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        TextView indicator = indicator();
        int pages = Math.max(fragment.loadedPageCount, fragment.currentPage);
        // Nothing is shown until a page count exists and the list holds more rows than fit on
        // screen.
        if (indicator == null || pages <= 0 || visibleItemCount == 0 || totalItemCount <= visibleItemCount) {
            return;
        }
        // Example: first visible 12 with 8 visible gives (12 + 8 - 1) / 10 + 1 = 2, capped at the
        // page count.
        int page = Math.min(pages, (firstVisibleItem + visibleItemCount - 1) / PAGE_SIZE + 1);
        indicator.setText(page + "/" + pages);
        indicator.setVisibility(View.VISIBLE);
    }
}
