/*
 * Retry button of the deposit list's error page: it reloads page 1 with toDismiss false, so the
 * progress view and, on failure, the error page show again.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyBaoZhengJinActivity;

/**
 * 保证金记录加载失败后点“重新加载”：重新取第 1 页。
 */
public class BaozhengjinRetryListener implements View.OnClickListener {
    private final MyBaoZhengJinActivity activity;

    public BaozhengjinRetryListener(MyBaoZhengJinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyBaoZhengJinActivity.loadPage(activity, 1, false);
    }
}
