package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 下拉刷新关注列表：从第 1 页重新加载。
 */
public class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final MyAttentionFragment fragment;

    public AttentionRefreshListener(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        MyAttentionFragment.setLazyLoaded(fragment, false);
        fragment.onStateChanged(1, 10, false);
    }
}
