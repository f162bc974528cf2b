/*
 * Back action of the deposit top-up title bar: on a click it hides the soft keyboard through
 * AppUtils and then finishes BaoZhengJinChooserActivity.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BaoZhengJinChooserActivity;

/**
 * 充值保证金页标题栏返回：收起键盘并关闭页面。
 */
public class BaoZhengJinTitleBarAction implements View.OnClickListener {
    private final BaoZhengJinChooserActivity activity;

    public BaoZhengJinTitleBarAction(BaoZhengJinChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideSoftInput(activity);
        activity.finish();
    }
}
