/*
 * Hosts a tabbed pager of ItemTransactionFragment lists, one per transaction status, and keeps the
 * city filter they share. initView chooses the tabs from the source flag and the seller check,
 * gives each child this fragment as its parent, and links a TabLayout to the ViewPager. Children
 * read the filter back through getRegions when they load. A city-picker result with request code
 * 100 replaces the regions and reloads every child from page 1. The selected tab index is kept
 * across recreation in the saved state.
 */
package com.aldalor.netauction.account.myorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.account.mycenter.activity.ItemTransactionFragment;
import com.aldalor.netauction.core.base.BaseFragment;
import com.aldalor.netauction.core.common.ViewPageAdapter;
import com.aldalor.netauction.core.model.Region;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityFilterBinder;
import unnamed.AppUtils;
import unnamed.StatKeys;

public class TransactionFragment extends BaseFragment implements CityFilterBinder.RegionProvider {



    /**
     * Titles for the default non-seller case, paired with statuses 0 and 1 in initView.
     */
    private static final String incompleteTabTitles[] = {"未完成交易", "已完成交易"};

    /**
     * Titles for sellers, paired with statuses 0, 2 and 1 in that order.
     */
    private static final String sellerTabTitles[] = {"我拍下的", "我发布的", "已完成交易"};

    /**
     * Titles used when the source flag is 1, paired with statuses 0 and 2.
     */
    private static final String buyerTabTitles[] = {"我拍下的", "我发布的"};

    private int from;

    private ViewPager viewPager;

    /**
     * 订单模块分类列表
     */
    protected List<Fragment> fragments = new ArrayList<>();

    private FragmentPagerAdapter pagerAdapter;

    private TabLayout tabLayout;

    /**
     * Index of the tab to show; restored in onCreate and updated on each tab selection.
     */
    private int tabIndex = 0;

    /**
     * Regions from the city picker. The list starts empty and is read by each child when it builds
     * its request.
     */
    private List<Region> cities = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置布局文件
        layoutId = R.layout.activity_order;
        // The source flag defaults to 0 when the arguments do not carry it.
        from = getArguments().getInt("from", 0);
        if (savedInstanceState != null) {
            this.tabIndex = savedInstanceState.getInt("tabIndex");
        }
        super.onCreate(savedInstanceState);
    }

    public static TransactionFragment newInstance(int from) {
        TransactionFragment fragment = new TransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onPageStart(StatKeys.Page.TRANSACTION_LIST);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.onPageEnd(StatKeys.Page.TRANSACTION_LIST);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View rootView) {
        // The page list here and the title array chosen in getPageTitle follow the same branches,
        // so each position has a title; for example, a seller with source 0 gets three pages,
        // statuses 0, 2 and 1, titled from sellerTabTitles.
        if (from == 1) {
            fragments.add(ItemTransactionFragment.newInstance(0, from).setParentFragment(this));
            fragments.add(ItemTransactionFragment.newInstance(2, from).setParentFragment(this));
        } else {
            if (AppUtils.isSeller()) {
                fragments.add(ItemTransactionFragment.newInstance(0).setParentFragment(this));
                fragments.add(ItemTransactionFragment.newInstance(2).setParentFragment(this));
                fragments.add(ItemTransactionFragment.newInstance(1).setParentFragment(this));
            } else {
                fragments.add(ItemTransactionFragment.newInstance(0).setParentFragment(this));
                fragments.add(ItemTransactionFragment.newInstance(1).setParentFragment(this));
            }
        }

        pagerAdapter = new ViewPageAdapter(getChildFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                if (from == 1) {
                    return buyerTabTitles[position];
                } else {
                    // isSeller is asked again for each title, so it must give the same answer as
                    // when the pages were built.
                    if (AppUtils.isSeller())
                        return sellerTabTitles[position];
                    else
                        return incompleteTabTitles[position];
                }
            }
        };

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_transaction);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) rootView.findViewById(R.id.transTab);

        tabLayout.setCustomView(false);
        tabLayout.setShrinkIndicator(true);
        tabLayout.setMaxTextRatio(1.4f);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the index so it can be saved, then moves the pager to match.
                tabIndex = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Applies the restored or default index once the pager and tabs are set up.
        selectTab(tabIndex);
    }

    public void selectTab(int index) {
        // Does nothing before initView has created the views.
        if (viewPager != null && tabLayout != null) {
            viewPager.setCurrentItem(index);
            tabLayout.setScrollPosition(index, 0, true);
        }
    }

    @Override
    public void refresh() {
        for (int i = 0; i < fragments.size(); i++) {
            // Reloads every child from page 1; the cast relies on every page being an
            // ItemTransactionFragment.
            if (fragments.get(i) != null)
                ((ItemTransactionFragment) fragments.get(i)).loadData(1, 10, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Takes the picked regions from the "currentCitys" extra before reloading, so each
            // child's next request uses them.
            cities = (List<Region>) data.getSerializableExtra("currentCitys");
            for (int i = 0; i < fragments.size(); i++) {
                ((ItemTransactionFragment) fragments.get(i)).loadData(1, 10, false);
            }
        }
    }

    @Override
    public List<Region> getRegions() {
        return cities;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabIndex", tabIndex);
    }

    public void setCities(List<Region> cities) {
        this.cities = cities;
    }
}
