/*
 * Runs the app's four-tab main screen and sends incoming intents, activity results, permission
 * results and back presses on to the tab fragments and three helper objects. onCreate reads the
 * launch extras first, because the new-user flag and reward are passed into the HomePresenter
 * constructor; it then builds the PushRouteHandler, the HomePresenter and the CityFilterBinder and
 * routes the launch intent. initContent builds the tabs, and each tab fragment is reused from the
 * fragment manager by tag when one already exists. onNewIntent stores the new intent and then
 * either picks a tab, opens the order screen or routes the intent through a new handler. onDestroy
 * cancels this screen's requests, logs out and clears a stored flag.
 */
package com.aldalor.netauction.auctionhall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.baidu.mobstat.IIgnoreAutoTrace;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.Tab2Activity;
import com.aldalor.netauction.account.mycenter.PersonalFragment2;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.MyTransOrderActivity;
import com.aldalor.netauction.core.model.StatusInfo;
import com.aldalor.netauction.core.service.ScheduleService;
import com.aldalor.netauction.home.HomeFragment;
import com.umeng.message.PushAgent;

import unnamed.ActivityConfigRegistry;
import unnamed.ApiManager;
import unnamed.AppContext;
import unnamed.AuctionHallFragment;
import unnamed.AuctionListFragment4;
import unnamed.BaseFragment2;
import unnamed.CarAuctionHelper;
import unnamed.CityFilterBinder;
import unnamed.HomePresenter;
import unnamed.InputMethodUtils;
import unnamed.ManageVehiclesFragment;
import androidx.fragment.app.Fragment;
import unnamed.PushRouteHandler;
import unnamed.TimingTracker;

/**
 * 主页面
 **/
public class MainActivity extends Tab2Activity implements IIgnoreAutoTrace {
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Only starts MainActivity from the given activity, with no extras; it changes no window or
     * status bar settings.
     */
    public static void setTranslucentStatus(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The "page" extra is read only in onNewIntent: a value from 0 to 3 selects that tab there,
     * and any other value lets the intent go on to push routing.
     */
    public static void startWithPage(Activity activity, Integer page) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    /**
     * Zero means no back press has been recorded yet; onKeyDown stores the time of the press that
     * opens the three-second exit window.
     */
    private long lastBackPressTime = 0;

    private HomePresenter startupHelper;
    private CityFilterBinder transactionHelper;
    private PushRouteHandler intentRouter;

    //新用户与特殊用户
    private boolean showRegisterMemberDialog;
    /**
     * Copied from the launch intent in readIntentExtras and is null when that extra is absent.
     */
    private StatusInfo.PerfectByTypeReward perfectByTypeReward;

    /**
     * The steps run in a fixed order: the extras are read before HomePresenter is built, and the
     * router is built before the presenter because the presenter receives it in its constructor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        // Registered under the simple class name; onDestroy removes it with the same key.
        AppContext.getInstance().addActivity(getClass().getSimpleName(), this);
        PushAgent.getInstance(this).onAppStart();
        readIntentExtras();

        intentRouter = new PushRouteHandler(this, this);
        startupHelper = new HomePresenter(this, this, rootView,
                intentRouter, showRegisterMemberDialog, perfectByTypeReward);
        transactionHelper = new CityFilterBinder(this, this);

        // 启动初始检查和初始页决策
        intentRouter.route(getIntent());
        intentRouter.isSpecialRoute();

        ActivityConfigRegistry.getInstance().loadConfigs(this);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != startupHelper) {
            startupHelper.checkMessageBadge();
        }
    }

    @Override
    public void initContent() {
        // During the promotion period the tabs get seasonal icon and text-colour selectors; the
        // labels, positions and fragments are the same in both branches.
        if (CarAuctionHelper.isInPromotionPeriod()) {
            addTab(new TabItem2("首页", R.drawable.selector_framework_tab0_new_year, 0), R.style.MainTabText, R.color.selector_main_tab_new_year, getTabView(0));
            addTab(new TabItem2("收车", R.drawable.selector_framework_tab1_new_year, 1), R.style.MainTabText, R.color.selector_main_tab_new_year, getTabView(1));
            addTab(new TabItem2("卖车", R.drawable.selector_framework_tab5_new_year, 2), R.style.MainTabText, R.color.selector_main_tab_new_year, getTabView(2));
            addTab(new TabItem2("我的", R.drawable.selector_framework_tab4_new_year, 3), R.style.MainTabText, R.color.selector_main_tab_new_year, getTabView(3));
        } else {
            addTab(new TabItem2("首页", R.drawable.selector_framework_tab0, 0), R.style.MainTabText, R.color.selector_main_tab, getTabView(0));
            addTab(new TabItem2("收车", R.drawable.selector_framework_tab1, 1), R.style.MainTabText, R.color.selector_main_tab, getTabView(1));
            addTab(new TabItem2("卖车", R.drawable.selector_framework_tab5, 2), R.style.MainTabText, R.color.selector_main_tab, getTabView(2));
            addTab(new TabItem2("我的", R.drawable.selector_framework_tab4, 3), R.style.MainTabText, R.color.selector_main_tab, getTabView(3));
        }

        onTabsReady();
    }

    private void onTabsReady() {

    }

    /**
     * Looks the fragment up by its tag first, so an instance that already exists, such as one
     * restored after the activity is recreated, is reused and no duplicate is made. Positions
     * outside 0 to 3 return null.
     */
    public Fragment getTabView(int pos) {
        Fragment pf = getSupportFragmentManager().findFragmentByTag(getFragmentTag(pos));
        if (pf != null) {
            return pf;
        }

        switch (pos) {
            case 0:
                pf = HomeFragment.newInstance();
                break;
            case 1:
                pf = AuctionHallFragment.newInstance();
                break;
            case 2:
                pf = ManageVehiclesFragment.newInstance();
                break;
            case 3:
                pf = PersonalFragment2.newInstance();
                break;
        }
        return pf;
    }

    @Override
    public void onTabSelected(int position) {
        // Tabs 0 and 3 set a transparent status bar. Tab 3 also refreshes its fragment, which must
        // be a BaseFragment2 for the cast to succeed.
        if (3 == position) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (findTabFragment(position) != null) {
                ((BaseFragment2) findTabFragment(position)).refreshData();
            }
        } else if (1 == position || 2 == position) {
            // setStatusBarColor exists only from Lollipop on. Tab 1 gets the opaque colour
            // 0xFF00A7EA and tab 2 gets 0, which is the same value as Color.TRANSPARENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(1 == position ? 0xFF00A7EA : 0);
            }
            Fragment fragment = findTabFragment(position);
            // Only a fragment of type AuctionListFragment4 gets handlePendingTab; any other type
            // is skipped without an error.
            if (fragment != null && fragment instanceof AuctionListFragment4) {
                ((AuctionListFragment4) findTabFragment(position)).handlePendingTab();
            }
            // Of the two middle tabs, only tab 2 refreshes its data when it is selected.
            if (findTabFragment(position) != null && 2 == position) {
                ((BaseFragment2) findTabFragment(position)).refreshData();
            }
        } else if (position == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onTabReselected(int position, Bundle data) {
        // When a tab is selected again, any bundle passed in becomes the fragment's arguments
        // before the refresh. Fragments that are not BaseFragment2 are ignored.
        Fragment cur = findTabFragment(position);
        if (cur instanceof BaseFragment2) {
            if (data != null) {
                cur.setArguments(data);
            }
            ((BaseFragment2) cur).refreshData();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            //新用户
            showRegisterMemberDialog = intent.getBooleanExtra("isShowRegisterMemberDialog", false);
            perfectByTypeReward = (StatusInfo.PerfectByTypeReward) intent.getSerializableExtra("perfectByTypeReward");
        }
    }

    /**
     * The position parameter is not used; the view is bound against the tab returned by
     * getCurrentTab.
     */
    public void bindStatusView(int position, TextView view) {
        transactionHelper.bindCityView(getCurrentTab(), view);
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before super.onDestroy. Both the full and the simple class name
        // are passed as tags, so a request sent under either one is matched.
        InputMethodUtils.clearInputMethodReferences(this);
        //同一个activity 使用相同的tag来cancel同一个请求
        ApiManager.getInstance().cancelByTags(getClass().getName(), getClass().getSimpleName());

        super.onDestroy();

        AppContext.getInstance().removeActivity(getClass().getSimpleName());
        // Destroying this screen always logs the user out and then removes isAlreadyOpen from the
        // "credit" preferences; commit writes the change synchronously.
        AppContext.getInstance().logout();

        SharedPreferences sharedPreferences = getSharedPreferences("credit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("isAlreadyOpen");
        editor.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Worked example: a first press at 10000 ms shows the toast. A second press at
                // 12500 ms is 2500 ms later, which is within 3000 ms, so it goes to super and
                // exits. A second press at 14000 ms is 4000 ms later, so it restarts the window
                // and shows the toast again.
                if (lastBackPressTime == 0) {
                    // 第一次点击
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    // 第二次点击
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastBackPressTime > 3000) {
                        lastBackPressTime = nowTime;
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }

        }
        // Every key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped for every request code. Codes 100, 55 and 1001
        // are passed to the city binder, the tab-1 hall fragment and the presenter; 187 opens the
        // order list.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                transactionHelper.onActivityResult(requestCode, resultCode, data);
                break;
            case 55:
                Fragment fragment = findTabFragment(1);
                if (fragment instanceof AuctionHallFragment) {
                    ((AuctionHallFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 187:
                openTransOrders(0);
                break;
            case 1001:
                startupHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent and not the launch intent.
        setIntent(intent);
        // An intent from BidSuccessActivity leaves the current tab as it is.
        if (intent != null && "BidSuccessActivity".equals(intent.getStringExtra("from"))) {
        	return;
        }
        if ("transition".equals(intent.getStringExtra("to"))) {
            openTransOrders(0);
            return;
        }
        // 先看是否指定启动页
        Integer page = intent.getIntExtra("page", -1);
        // When the "page" extra is missing, getIntExtra returns -1, which fails the range check
        // and lets the intent go on to routing.
        if (page != null && page >= 0 && page <= 3) {
            selectTab(page);
            return;
        }

        // 否则作为消息处理
        intentRouter = new PushRouteHandler(this, this);
        // Each message intent gets a new PushRouteHandler, which replaces the one kept in the
        // field.
        intentRouter.route(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and only request code 0 is acted on.
        // ScheduleService is started with ACTION 0 either way; STATUS -1 is added when the
        // permission is denied or the results array is empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 0) {
                Intent scheduleIntent = new Intent(this, ScheduleService.class);
                scheduleIntent.putExtra("ACTION", 0);
                startService(scheduleIntent);
            }
        } else {
            if (requestCode == 0) {
                Intent scheduleIntent = new Intent(this, ScheduleService.class);
                scheduleIntent.putExtra("ACTION", 0);
                scheduleIntent.putExtra("STATUS", -1);
                startService(scheduleIntent);
            }
        }
    }

    private void openTransOrders(int pageSelected) {
        MyTransOrderActivity.start(this);
    }
}
