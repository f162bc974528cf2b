/*
 * Hosts a tabbed pager of ItemTransactionFragment children, one per transaction status, and the
 * region filter they share. The child set and the title array are both chosen from from and buyer
 * mode, so tabs and pages line up by position. Children read the regions through getRegions and
 * report the waiting count back through updateTabCounts. loadData, or a region pick that returns,
 * reloads every child from page 1. The selected tab is kept in tabIndex and restored after
 * recreation.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.base.BaseFragment;
import com.aldalor.netauction.core.common.TabLayoutCustomAdapter;
import com.aldalor.netauction.core.common.ViewPageAdapter;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.TabItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuctionNavigator;
import unnamed.PageNames;
import unnamed.RegionPicker;

/**
 * My transaction fragment.
 */
public class TransactionFragment extends BaseFragment implements RegionPicker.Callback {
    /**
     * Three titles for the three non-buyer children with statuses 6, 0 and 1.
     */
    private static final String[] TAB_TITLES_PRIMARY = {
            "\u7b49\u5f85\u52a0\u4ef7",
            "\u672a\u5b8c\u6210\u4ea4\u6613",
            "\u5df2\u5b8c\u6210\u4ea4\u6613"};
    /**
     * Four titles for the buyer children with statuses 6, 0, 2 and 1.
     */
    private static final String[] TAB_TITLES_EXTENDED = {
            "\u7b49\u5f85\u52a0\u4ef7",
            "\u6211\u62cd\u4e0b\u7684",
            "\u6211\u53d1\u5e03\u7684",
            "\u5df2\u5b8c\u6210\u4ea4\u6613"};
    /**
     * Two titles for the children with statuses 0 and 2, used when from is 1.
     */
    private static final String[] TAB_TITLES_COMPACT = {
            "\u6211\u62cd\u4e0b\u7684",
            "\u6211\u53d1\u5e03\u7684"};

    /**
     * Children in tab order. getPageTitle and createTabItems index the title arrays by the same
     * position, so any reordering must be made in both places.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int tabIndex = 0;
    private TabLayoutCustomAdapter tabAdapter;
    private int from;
    /**
     * Shared region filter; it starts empty and is replaced by the picker result or by setRegions.
     */
    private List<Region> regions=new ArrayList<>();

    /**
     * Creates a transaction fragment.
     *
     * @return Fragment instance.
     */
    public static TransactionFragment newInstance(int from, int tab) {
        TransactionFragment fragment = new TransactionFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putInt("tabIndex", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindViews(View view) {
        // When from is 1, it is passed on to each child as its source; the other branches leave
        // the child's source at 0.
        if (from == 1) {
            fragments.add(ItemTransactionFragment.newInstance(0, from).setParent(this));
            fragments.add(ItemTransactionFragment.newInstance(2, from).setParent(this));
        } else {
            if (AuctionNavigator.isBuyerMode()) {
                fragments.add(ItemTransactionFragment.newInstance(6).setParent(this));
                fragments.add(ItemTransactionFragment.newInstance(0).setParent(this));
                fragments.add(ItemTransactionFragment.newInstance(2).setParent(this));
                fragments.add(ItemTransactionFragment.newInstance(1).setParent(this));
            } else {
                fragments.add(ItemTransactionFragment.newInstance(6).setParent(this));
                fragments.add(ItemTransactionFragment.newInstance(0).setParent(this));
                fragments.add(ItemTransactionFragment.newInstance(1).setParent(this));
            }
        }

        pagerAdapter = new ViewPageAdapter(getChildFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Same array choice as createTabItems, so page titles and tab items agree.
                if (from == 1) {
                    return TAB_TITLES_COMPACT[position];
                }
                return AuctionNavigator.isBuyerMode()
                        ? TAB_TITLES_EXTENDED[position]
                        : TAB_TITLES_PRIMARY[position];
            }
        };
        // Tabs start with a count of 0 until a child calls updateTabCounts.
        List<TabItem> tabItems = createTabItems(0);
        tabAdapter = new TabLayoutCustomAdapter(tabItems, getActivity());
        viewPager = (ViewPager) view.findViewById(R.id.vp_transaction);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) view.findViewById(R.id.transTab);
        tabLayout.setCustomView(true);
        tabLayout.setTabAdapter(tabAdapter, true);
        tabAdapter.notifyDataSetChanged();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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

        // Keeps the tab strip in step with swipes, while the tab listener above moves the pager on
        // taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Restores the tab from the arguments or saved state once the views exist.
        selectTab(tabIndex);
    }

    private List<TabItem> createTabItems(int waitNum) {
        List<TabItem> tabItems = new ArrayList<>();
        String[] titles = from == 1 ?
                TAB_TITLES_COMPACT : (AuctionNavigator.isBuyerMode() ? TAB_TITLES_EXTENDED
                : TAB_TITLES_PRIMARY);
        for (String title : titles) {
            TabItem tabItem = new TabItem(title);
            // Only the title equal to the first entry of the primary and extended arrays gets the
            // count. No compact title matches it, so when from is 1 no tab shows a count.
            if ("\u7b49\u5f85\u52a0\u4ef7".equals(title)) {
                tabItem.count = waitNum;
            }
            tabItems.add(tabItem);
        }
        return tabItems;
    }

    public void selectTab(int tabIndex) {
        // Does nothing before bindViews or when the index falls outside 0 to tab count minus 1;
        // for example, 3 with three tabs is ignored.
        if (viewPager != null && tabLayout != null) {
            if (tabIndex >= 0 && tabIndex < tabLayout.getTabCount()) {
                viewPager.setCurrentItem(tabIndex);
                tabLayout.setScrollPosition(tabIndex, 0f, true);
            }
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        AuctionNavigator.trackPageStart(PageNames.Page.TRANSACTION);
    }

    @Override
    public void loadData() {
        // Every child is assumed to be an ItemTransactionFragment; null entries are skipped.
        for (int i = 0; i < fragments.size(); i++) {
            if (null != fragments.get(i)) {
                ((ItemTransactionFragment) fragments.get(i)).loadPage(1, 10, false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked cities replace the shared list before each child reloads page 1
                    // with them.
                    regions = (List<Region>) data.getSerializableExtra("currentCitys");
                    for (int i =0;i<fragments.size();i++) {
                        ((ItemTransactionFragment) fragments.get(i)).loadPage(1, 10, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.activity_order;
        from = getArguments().getInt("from", 0);
        tabIndex = getArguments().getInt("tabIndex", 0);
        // Saved state overrides the tabIndex argument; from always comes from the arguments.
        if (null != savedInstanceState) {
            tabIndex = savedInstanceState.getInt("tabIndex");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("tabIndex", tabIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with trackPageStart in onResume.
        AuctionNavigator.trackPageEnd(PageNames.Page.TRANSACTION);
    }

    @Override
    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    /**
     * Needs bindViews to have run, since tabAdapter is set there. A positive count jumps to tab 0,
     * which holds the status-6 child in both layouts that include that child.
     */
    public void updateTabCounts(int waitConfirmNum) {
        tabAdapter.setItems(createTabItems(waitConfirmNum));
        tabAdapter.notifyDataSetChanged();
        if (waitConfirmNum>0) {
            selectTab(0);
        }
    }
}
