/*
 * Shows the user's car subscriptions as tabs, one AuctionListFragment per rule, with entry points
 * to add and edit rules. loadSubscriptions fetches the first page of up to 10 rules and switches
 * between the empty view and the content. It then hands the rules to showScreens, which refills
 * the tabItems and screens lists that the pager adapter built in initTabs also holds.
 * selectedScreen remembers the chosen tab's subscription id, so a reload returns to the same rule
 * while it still exists. Both child screens return RESULT_OK after changes, which triggers a
 * reload here.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.RuleBean;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.model.SubscriptionsModel;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AuctionListFragment;
import unnamed.BuyerApi;
import unnamed.ResponseCallback;
import unnamed.ScreenPagerAdapter;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class CarSubscriptionListActivity extends BaseWhiteThemeActivity {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_edit)
    View tvEdit;

    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;
    @BindView(R.id.fl_add_sub)
    FrameLayout flAddSub;
    @BindView(R.id.fl_add_sub_empty)
    View flAddSubEmpty;

    @BindView(R.id.ll_car_sub_empty)
    View llCarSubEmpty;
    @BindView(R.id.ll_content)
    View llContent;

    /**
     * Built in initTabs over tabItems and screens; it must exist before the first load result,
     * because showScreens calls setItems on it.
     */
    private ScreenPagerAdapter<Screen> pagerAdapter;
    private int currentTabIndex;
    private List<AuctionListFragment> tabItems = new ArrayList<>();
    private List<Screen> screens = new ArrayList<>();
    /**
     * Last tab the user picked; after each reload it is matched by subscription id, not by
     * position.
     */
    private Screen selectedScreen;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CarSubscriptionListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_source_list_layout);
        ButterKnife.bind(this);
        setTitleBar("我的订阅",0,"",0);
        initData();
        initRefreshListener();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initRefreshListener() {
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                loadSubscriptions();
            }
        });
    }

    private void initData() {
        // initTabs runs first so that pagerAdapter exists when the load result arrives.
        initTabs();
        loadSubscriptions();
    }

    @OnClick({R.id.tv_edit, R.id.fl_add_sub, R.id.fl_add_sub_empty})
    public void onViewClicked(View view) {

        StatService2.logViewClick(view);

        switch (view.getId()) {
            case R.id.tv_edit:
                // Request code 1 is used for both the edit and the add screen, so onActivityResult
                // reloads after either returns RESULT_OK.
                startActivityForResult(new Intent(CarSubscriptionListActivity.this, CarSubscriptionEidtActivity.class), 1);
                break;
            case R.id.fl_add_sub:
            case R.id.fl_add_sub_empty:
                startActivityForResult(new Intent(CarSubscriptionListActivity.this, CarSubscriptionActivity.class), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1) {
            loadSubscriptions();
        }

    }

    private void loadSubscriptions() {
        // Always requests page 1 with a page size of 10.
        BuyerApi.getInstance().buyerSubscriptionList(getClass().getSimpleName(), 1, 10, new ResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                handleResult((Result<SubscriptionsModel>) data);
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onFailure(Throwable throwable, int responseCode, String errMesg) {
                progressLayout.showDefaultError(true);
            }

            public void handleResult(Result<SubscriptionsModel> result) {
                progressLayout.showContent();
                if (result.getResultCode() == 0) {
                    SubscriptionsModel resultData = result.getResultData();
                    // A missing or empty list shows the empty view and returns, leaving the tabs
                    // from the previous load as they were.
                    if (resultData == null || isListEmpty(resultData.getSubscriptions())) {
                        llCarSubEmpty.setVisibility(View.VISIBLE);
                        llContent.setVisibility(View.GONE);
                        return;
                    } else {
                        llCarSubEmpty.setVisibility(View.GONE);
                        llContent.setVisibility(View.VISIBLE);
                    }
                    List<Screen> list = toScreens(resultData.getSubscriptions());
                    // Skips building fragments once the activity is finishing, since the response
                    // can arrive after the user has left.
                    if (AppUtils.isActivityFinishing(CarSubscriptionListActivity.this)) {
                        return;
                    }
                    showScreens(list);
                } else {
                    AppUtils.showResultError(result, CarSubscriptionListActivity.this.getContext());
                }

            }
        });
    }

    private boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    private List<Screen> toScreens(List<RuleBean> list) {
        ArrayList<Screen> screenList = new ArrayList<>();
        Screen sc;
        for (RuleBean bean : list) {
            sc = new Screen();
            sc.setName(getFirstBrandName(bean.getBrandModels()));
            sc.setId(bean.getSubscriptionId());

            screenList.add(sc);
        }
        return screenList;
    }

    private void showScreens(List<Screen> list) {

        if (list != null) {

            // screens and tabItems are cleared and refilled in place, so they stay the same list
            // objects that were passed to the pager adapter.
            screens.clear();
            screens.addAll(list);

            // Five or more rules hide the add button, matching the limit on the edit screen.
            if (list.size() >= 5) {
                flAddSub.setVisibility(View.GONE);
            } else {
                flAddSub.setVisibility(View.VISIBLE);
            }

            tabItems.clear();

            currentTabIndex = 0;

            for (int i = 0; i < list.size(); i++) {
                Screen screen = list.get(i);
                AuctionListFragment auctionListFragment = AuctionListFragment.newInstance(screen, i);
                tabItems.add(auctionListFragment);

                // For example, with selected id b and new ids [c, b], currentTabIndex becomes 1;
                // if b is no longer present it stays 0.
                if (selectedScreen != null && TextUtils.equals(screen.getId(), selectedScreen.getId())) {
                    currentTabIndex = i;
                }
            }

            pagerAdapter.setItems(tabItems);

            viewPager.setCurrentItem(currentTabIndex);
        }
    }

    /**
     * Returns an empty string when the rule has no brand models; a null list is not handled.
     */
    private String getFirstBrandName(List<RuleBean.BrandAndModel> brandModels) {

        if (brandModels.size() > 0) {
            return brandModels.get(0).getBrandName();
        } else {
            return "";
        }
    }

    private void initTabs() {
        pagerAdapter = new ScreenPagerAdapter<Screen>(getSupportFragmentManager(), tabItems, screens, getContext());
        viewPager.setAdapter(pagerAdapter);
        tab.setCustomView(false);
        tab.setTabMode(0);

        tab.setupWithViewPager(viewPager);

        // Keeps currentTabIndex and selectedScreen in step with the user's choice; screens.get
        // relies on tab positions matching the screens list.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());

                currentTabIndex = tab.getPosition();

                selectedScreen = screens.get(currentTabIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
