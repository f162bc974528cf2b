/*
 * Click handler for the reload button on the rules error page.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingListActivity;

/**
 * 出错页点“重新加载”：显示加载中后重新取订阅规则。
 */
public class RulesProgressRefreshListener implements View.OnClickListener {

    private final CarSourceSettingListActivity activity;

    public RulesProgressRefreshListener(CarSourceSettingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // true makes loadRules show the loading page, while pull-to-refresh passes false.
        CarSourceSettingListActivity.loadRules(activity, true);
    }
}
