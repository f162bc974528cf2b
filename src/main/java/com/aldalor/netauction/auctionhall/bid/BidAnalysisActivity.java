/*
 * Shows bid and win analysis over three time ranges, with one BidAnalysisFragment for each index
 * 0, 1 and 2, labelled half a month, one month and three months. initViews builds the fragments
 * and their titles in the same order, gives both lists to a FragmentListPagerAdapter on the
 * ViewPager, and then links the TabLayout to that pager.
 */
package com.aldalor.netauction.auctionhall.bid;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.BidAnalysisFragment;
import unnamed.FragmentListPagerAdapter;
import androidx.fragment.app.Fragment;
import unnamed.TimingTracker;

/**
 * 竞拍分析
 **/
public class BidAnalysisActivity extends BaseActionBarActivity {
    /**
     * The list order is the page and tab order; the titles list in initViews must have the same
     * length and order.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_analysis);
        setTitleBar("出价与中标分析", 0, "", 0, true);
        initViews();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    protected void initViews() {
        fragments.add(BidAnalysisFragment.newInstance(0));
        fragments.add(BidAnalysisFragment.newInstance(1));
        fragments.add(BidAnalysisFragment.newInstance(2));

        List<String> tabs = new ArrayList<>();
        tabs.add("近半月");
        tabs.add("近一月");
        tabs.add("近三月");

        // Each title in tabs is paired by index with the fragment at the same index in fragments.
        pagerAdapter = new FragmentListPagerAdapter<>(getSupportFragmentManager(), fragments, tabs, this);
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setCustomView(false);
        tabLayout.setShrinkIndicator(true);
        tabLayout.setMaxTextRatio(1.4f);
        tabLayout.setupWithViewPager(viewPager);
        // Selecting a tab moves the pager to that tab's index. Unselect and reselect do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
