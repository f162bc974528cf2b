/*
 * Shows the user's logistics orders split across five tabs. Each tab is a LogisticsOrderFragment
 * built with an index from 0 to 4, and the adapter's getPageTitle maps the same indexes to the
 * five tab titles. The pager has swiping turned off with setNoScroll(true), so the tab-selected
 * listener is what moves the pager to a page.
 */
package com.aldalor.netauction.account.mycenter.mylogisticsorder;

import android.os.Bundle;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentListPagerAdapter;
import unnamed.LogisticsOrderFragment;
import unnamed.TimingTracker;

public class MyLogisticsOrderActivity extends BaseActionBarActivity {


    private NoScrollViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * List position doubles as the tab position, so the order items are added in must match the
     * cases in getPageTitle.
     */
    public List<LogisticsOrderFragment> tabItems = new ArrayList<>();
    private TabLayout tabLayout;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_logistics_order);
        setTitleBar(getString(R.string.title_my_logistics_order_activity), 0, "", 0, true);
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }


    private void initViews() {
        // Each fragment's argument equals its list index, for example newInstance(2) sits at
        // position 2 and gets the third title; reordering these lines would put the wrong title on
        // each list.
        tabItems.add(LogisticsOrderFragment.newInstance(0));
        tabItems.add(LogisticsOrderFragment.newInstance(1));
        tabItems.add(LogisticsOrderFragment.newInstance(2));
        tabItems.add(LogisticsOrderFragment.newInstance(3));
        tabItems.add(LogisticsOrderFragment.newInstance(4));
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), tabItems) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Any position outside 0 to 4 falls through the switch and gets an empty title.
                String retVal = "";
                switch (position) {
                    case 0:
                        retVal = getString(R.string.title_tab_wait_pay);
                        break;
                    case 1:
                        retVal = getString(R.string.title_tab_wait_auction);
                        break;
                    case 2:
                        retVal = getString(R.string.title_tab_in_auction);
                        break;
                    case 3:
                        retVal = getString(R.string.title_tab_wait_take_vehicles);
                        break;
                    case 4:
                        retVal = getString(R.string.title_tab_finish);
                        break;
                }
                return retVal;
            }
        };
        viewPager = (NoScrollViewPager) findViewById(R.id.vp);
        // Swiping is off here, so page changes come from the tab listener set below.
        viewPager.setNoScroll(true);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setCustomView(false);
        tabLayout.setShrinkIndicator(true);
        tabLayout.setMaxTextRatio(1.4f);
        // The tabs are bound only after the adapter is attached to the pager on the line above.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's index is used directly as the pager page, which holds because tabs and
                // pages come from the same five-item adapter.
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
}
