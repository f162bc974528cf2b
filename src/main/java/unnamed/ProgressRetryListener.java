/*
 * Retry click handler that reloads the auction list from its first page.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 出错页点“重新加载”：从第 1 页重新加载拍卖列表。
 */
public class ProgressRetryListener implements View.OnClickListener {

    private final CommonFragment fragment;

    public ProgressRetryListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Page 1 with a page size of 10; the last flag is false here, while the pull-to-refresh
        // path passes true.
        fragment.onStateChanged(1, 10, false);
    }
}
