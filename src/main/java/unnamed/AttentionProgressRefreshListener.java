/*
 * On a tap of reload, shows the progress view and then requests page 1 with 10 cars, clearing the
 * lazy-loaded flag first as the other load triggers do.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 出错页点“重新加载”：从第 1 页重新加载。
 */
public class AttentionProgressRefreshListener implements View.OnClickListener {
    private final MyAttentionFragment fragment;

    public AttentionProgressRefreshListener(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MyAttentionFragment.getProgressLayout(fragment).showProgress();
        MyAttentionFragment.setLazyLoaded(fragment, false);
        fragment.onStateChanged(1, 10, false);
    }
}
