/*
 * Shows the user's extended-warranty orders as five tabbed lists, one YanBaoOrderListFragment per
 * status title, inside a pager whose swiping is turned off so that only tab selection changes the
 * page. onCreate builds the fragments, adapter and tabs in initViews, then applyRedTheme registers
 * a BroadcastReceiver that getPageKey unregisters from onDestroy. When a new intent reaches the
 * running activity, only the fragment on the current page is refreshed.
 */
package com.aldalor.netauction.yanbao.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuctionConstants;
import unnamed.BaseFragment2;
import unnamed.FragmentListPagerAdapter;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.YanBaoOrderListFragment;

public class MyYanBaoOrderActivity extends BaseActionBarActivity {

    public static final String TAG = "MyYanBaoOrderActivity";

    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Order matters: title i labels page i, and initViews creates fragment i from TYPE_MAP.get(i),
     * so reordering or adding titles changes which list each tab shows.
     */
    private final String[] titles = {"待支付","待检测","待激活","已延保","已失效"};
    /**
     * Filled once by initViews in the same order as titles; onNewIntent indexes it with the
     * pager's current item.
     */
    private List<YanBaoOrderListFragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter adapter;
    /**
     * Set in applyRedTheme; getPageKey unregisters it only when it is non-null.
     */
    private BroadcastReceiver receiver;

    /**
     * 以Activity或Fragment启动本Activity
     */
    public static void start(Activity activity, BaseFragment2 fragment) {
        // The intent is always built from activity, so activity is needed even when a fragment
        // does the launch.
        Intent intent = new Intent(activity, MyYanBaoOrderActivity.class);
        if (fragment != null) { // 以Fragment启动
            fragment.startActivity(intent);
        } else { // 以Activity启动
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing pair brackets all of onCreate's setup, so anything added before
        // stopActivityTiming is counted in it.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yan_bao_order);
        setTitleBar("我的延保订单", 0, null, 0);

        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // The map is read with keys 0 through titles.length - 1, which is 0 to 4 for the five
        // titles.
        for (int i = 0;i < titles.length;i++) {
            YanBaoOrderListFragment fragment = YanBaoOrderListFragment.newInstance(AuctionConstants.LabelTypeMap.TYPE_MAP.get(i));
            fragments.add(fragment);
        }

        //初始化FragmentListPagerAdapter
        adapter = new FragmentListPagerAdapter(getSupportFragmentManager(),fragments) {

            @Override
            public CharSequence getPageTitle(int position) {
                // Positions past the titles array get an empty title rather than an out-of-bounds
                // error.
                if (position < titles.length) {
                    return titles[position];
                } else {
                    return "";
                }

            }
        };


        //viewPager设置adapter
        viewPager = (NoScrollViewPager) this.findViewById(R.id.vp);
        // Swiping is off, so the tab listener below is what moves the pager.
        viewPager.setNoScroll(true);
        viewPager.setAdapter(adapter);
        //tabLayout设置属性，与viewPager关联
        tabLayout  = (TabLayout) this.findViewById(R.id.tab);
        tabLayout.setCustomView(false);
        tabLayout.setShrinkIndicator(true);
        tabLayout.setMaxTextRatio(1.4f);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the tab the user picks; unselecting or reselecting a tab does
                // nothing.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void applyRedTheme() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        switch (action) {

                        }
                    }
                }
            }

        };
        IntentFilter intentFilter = new IntentFilter();

        // Registered on the activity itself, so it must be unregistered in onDestroy through
        // getPageKey or the activity leaks the receiver.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver set up in applyRedTheme.
        getPageKey();
    }


    private void getPageKey() {
        if(receiver != null){
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes only the visible page; the checks skip the call when the list is empty, the
        // pager is not set up, or the current index is past the end of fragments.
        if (TextFormatter.isNotEmpty(fragments) && viewPager != null
                && viewPager.getCurrentItem() < fragments.size()) {
            YanBaoOrderListFragment yanBaoOrderListFragment = fragments.get(viewPager.getCurrentItem());
            yanBaoOrderListFragment.refresh();
        }
    }
}
