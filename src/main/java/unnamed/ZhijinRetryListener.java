/*
 * Reloads from page 1 with toDismiss false, so the loading page shows and a failure brings the
 * error page back.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyZhiJinActivity;

/**
 * 出错页点“重新加载”：从第 1 页重新取。
 */
public class ZhijinRetryListener implements View.OnClickListener {

    private final MyZhiJinActivity activity;

    public ZhijinRetryListener(MyZhiJinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyZhiJinActivity.loadPage(activity, 1, false);
    }
}
