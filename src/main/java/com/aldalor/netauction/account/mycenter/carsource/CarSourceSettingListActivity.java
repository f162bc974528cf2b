/*
 * Shows the user's saved subscription rules in a list with no paging. loadPage asks BuyerApi for
 * every rule at once. RuleListCallback reaches this screen's `rules` list and adapter, and reports
 * success, failure and completion through the static dispatch methods. The action-bar button opens
 * CarSourceSettingActivity to add a rule. Page start and end statistics are paired in onResume and
 * onPause.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.RuleBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.RuleListCallback;
import unnamed.RuleListAdapter;
import unnamed.BuyerApi;
import unnamed.StatConstants;

public class CarSourceSettingListActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * The same list instance backs RuleListAdapter, and the callback reaches it through getRules.
     */
    private List<RuleBean> rules = new ArrayList<>();

    // 供外部回调访问的方法
    public static List getRules(CarSourceSettingListActivity activity) {
        return activity.rules;
    }

    /**
     * These static bridges let the callback drive the base list's load lifecycle;
     * showLoadingIndicator is passed straight through from loadPage.
     */
    public static void dispatchLoadSuccess(CarSourceSettingListActivity activity, boolean showLoadingIndicator) {
        activity.onLoadSuccess(showLoadingIndicator);
    }

    public static void dispatchLoadFailure(CarSourceSettingListActivity activity, boolean showLoadingIndicator,
                                           Throwable error, int code, String message) {
        activity.onLoadError(showLoadingIndicator, error, code, message);
    }

    public static BaseListAdapter getAdapter(CarSourceSettingListActivity activity) {
        return (BaseListAdapter) activity.adapter;
    }

    public static void dispatchLoadComplete(CarSourceSettingListActivity activity, boolean showLoadingIndicator) {
        activity.onLoadFinished(showLoadingIndicator);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_fragment_pagerlist_layout);
        setTitleBar("车源订阅", 0, "添加", 0);
        // Only the middle action listener is set, and onClick handles only actionbar_btn2.
        setActionButtonListeners(null, this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, StatConstants.PageNames.CAR_SOURCE_SETTING_LIST);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageNames.CAR_SOURCE_SETTING_LIST);
    }

    @Override
    protected void initExtraViews() {
        super.initExtraViews();
        // Pull-to-refresh and load-more are off because loadPage ignores pageNo and pageSize and
        // always fetches everything.
        this.autoLoadMore = false;
        getRefreshView().setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void initListeners() {
        emptyText = "没有数据";
        super.initListeners();
        // The initial fetch; the page arguments 1 and 10 have no effect, since loadPage does not
        // use them.
        loadPage(1, 10, false);
    }

    @Override
    protected BaseListAdapter createListAdapter() {
        // Returns the adapter that already exists, if any, so repeated calls do not detach the
        // list from `rules`.
        return adapter == null ? new RuleListAdapter(this, rules) : (BaseListAdapter) adapter;
    }

    @Override
    protected void loadPage(int pageNo, int pageSize, boolean showLoadingIndicator) {
        BuyerApi.getInstance().getSubscriptionRules(this.getClass().getSimpleName(),
                new RuleListCallback(this, showLoadingIndicator));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn2:
                StatService.onEvent(this, "profile_clicked", "添加订阅");

                Intent intent = new Intent(this, CarSourceSettingActivity.class);
                startActivity(intent);
                break;
        }
    }
}
