/*
 * Pull-to-refresh listener for the subscription rules list.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingListActivity;

/**
 * 下拉刷新订阅规则，不显示加载中页。
 */
public class RulesRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final CarSourceSettingListActivity activity;

    public RulesRefreshListener(CarSourceSettingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // false means loadRules does not show the full loading page, since the pull-to-refresh
        // view shows the progress itself.
        CarSourceSettingListActivity.loadRules(activity, false);
    }
}
