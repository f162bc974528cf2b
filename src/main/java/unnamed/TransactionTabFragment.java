/*
 * Hosts a ViewPager of TransactionListFragment pages under a custom TabLayout. The set of tabs
 * depends on the from flag and on whether the user is a seller. initViews creates each child with
 * setTabFragment(this), so children read the region filter through getRegions. Tab clicks move the
 * pager, pager swipes move the tabs, and the current index survives recreation. A region result on
 * code 100 replaces selectedRegions and reloads every child. Counts pushed up by the status-6
 * child rebuild the tab items so the pending tab shows a badge.
 */
package unnamed;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.TabItem;

import java.util.ArrayList;
import java.util.List;

public class TransactionTabFragment extends BaseFragment2 implements CityFilterBinder.RegionProvider {
    /**
     * Each title array must match, index by index, the children built in initViews: non-seller
     * tabs use statuses 6, 0, 1, seller tabs 6, 0, 2, 1, and from=1 tabs 0, 2.
     */
    private static final String[] defaultTabTitles = {"待处理交易", "未完成交易", "已完成交易"};
    private static final String[] fullTabTitles = {"待处理交易", "我拍下的", "我发布的", "已完成交易"};
    private static final String[] fromTabTitles = {"我拍下的", "我发布的"};

    private FragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int fromSource;
    private TabItemPagerAdapter tabItemAdapter;
    /**
     * Last pending count shown; it starts at 0, so an update of 0 before any positive one changes
     * nothing.
     */
    private int pendingCount;

    protected List<Fragment> childFragments = new ArrayList<>();
    /**
     * Taken from the arguments or saved state and updated on every tab selection;
     * onSaveInstanceState writes it out.
     */
    private int currentTabIndex = 0;
    /**
     * Read by each child on every loadPage; it stays empty until request 100 returns regions.
     */
    private List<Region> selectedRegions = new ArrayList<>();

    private static final String CUR_TAB = "tabIndex";
    private static final String FROM = "from";

    /**
     * Both values are read in onCreate, where each defaults to 0 when missing.
     */
    public static TransactionTabFragment newInstance(int from, int tabIndex) {
        TransactionTabFragment tabFragment = new TransactionTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FROM, from);
        bundle.putInt(CUR_TAB, tabIndex);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(View container) {
        // from=1 shows only two lists, statuses 0 and 2, each carrying the from flag into its
        // request.
        if (fromSource == 1) {
            childFragments.add(TransactionListFragment.newInstanceWithFrom(0, fromSource).setTabFragment(this));
            childFragments.add(TransactionListFragment.newInstanceWithFrom(2, fromSource).setTabFragment(this));
        } else {
            // Sellers get an extra status-2 page, which lines up with the four seller titles.
            if (AppUtils.isSeller()) {
                childFragments.add(TransactionListFragment.newInstance(6).setTabFragment(this));
                childFragments.add(TransactionListFragment.newInstance(0).setTabFragment(this));
                childFragments.add(TransactionListFragment.newInstance(2).setTabFragment(this));
                childFragments.add(TransactionListFragment.newInstance(1).setTabFragment(this));
            } else {
                childFragments.add(TransactionListFragment.newInstance(6).setTabFragment(this));
                childFragments.add(TransactionListFragment.newInstance(0).setTabFragment(this));
                childFragments.add(TransactionListFragment.newInstance(1).setTabFragment(this));
            }
        }

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), childFragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Repeats the branching from initViews so each position's title matches its child.
                if (fromSource == 1) {
                    return fromTabTitles[position];
                } else {
                    if (AppUtils.isSeller()) {
                        return fullTabTitles[position];
                    }
                    return defaultTabTitles[position];
                }
            }
        };
        // Initial tab items carry a count of 0; updatePendingCount later rebuilds them with the
        // real total.
        List<TabItem> tabItems = buildTabItems(0);
        tabItemAdapter = new TabItemPagerAdapter(tabItems,getActivity());
        viewPager = container.findViewById(R.id.vp_transaction);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = container.findViewById(R.id.transTab);
        tabLayout.setCustomView(true);
        tabLayout.setTabAdapter(tabItemAdapter,true);
        tabItemAdapter.notifyDataSetChanged();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab clicks record the index and move the pager; swipes flow back to the tabs
                // through the listener added just below.
                currentTabIndex = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Restores the argument or saved tab; selectTab ignores an index outside the tab range.
        selectTab(currentTabIndex);
    }

    /**
     * Builds one TabItem per title, putting countTab1 only on the pending title. For example,
     * buildTabItems(3) for a seller gives counts 3, default, default, default.
     */
    private List<TabItem> buildTabItems(int countTab1) {
        List<TabItem> tabItems = new ArrayList<>();
        String[] tabs;
        if (fromSource == 1) {
            tabs = fromTabTitles;
        } else {
            if (AppUtils.isSeller()) {
                tabs = fullTabTitles;
            } else {
                tabs = defaultTabTitles;
            }
        }

        for (String s : tabs) {
            TabItem tabItem = new TabItem(s);
            // The pending title appears in the default and seller arrays only, so for from=1 the
            // count is discarded.
            if ("待处理交易".equals(s)){
                tabItem.count = countTab1;
            }

            tabItems.add(tabItem);
        }
        return tabItems;
    }

    public void selectTab(int index) {
        // Does nothing before the views exist or for an index outside 0 to tabCount-1.
        if (viewPager == null || tabLayout == null ||
                (index < 0 || index >= tabLayout.getTabCount())) {
            return;
        }
        viewPager.setCurrentItem(index);
        // Moves the tab indicator along with the pager.
        tabLayout.setScrollPosition(index, 0, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshData() {
        // Reloads every child from page one; a child's loadPage returns early when it is detached
        // or its loaded flag is set.
        for (int i = 0; i < childFragments.size(); i++) {
            if (childFragments.get(i) != null) {
                ((TransactionListFragment) childFragments.get(i)).loadPage(1, 10, false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (Activity.RESULT_OK == resultCode) {
                    // The "currentCitys" extra replaces the region list with an unchecked cast,
                    // and every child is then reloaded so its next request carries the new
                    // regions.
                    selectedRegions = (List<Region>) data.getSerializableExtra("currentCitys");
                    for (int i = 0; i < childFragments.size(); i++) {
                        ((TransactionListFragment) childFragments.get(i)).loadPage(1, 10, false);
                    }
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutRes = R.layout.activity_order;
        fromSource = getArguments().getInt(FROM, 0);
        currentTabIndex = getArguments().getInt(CUR_TAB, 0);
        if (savedInstanceState != null) {
            // A saved index overrides the one passed in the arguments.
            currentTabIndex = savedInstanceState.getInt(CUR_TAB);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListeners() {
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CUR_TAB, currentTabIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public List<Region> getRegions() {
        return selectedRegions;
    }

    /**
     * Replaces the region list without reloading the children; they pick it up on their next
     * loadPage.
     */
    public void setSelectedRegions(List<Region> regions) {
        selectedRegions = regions;
    }

    public void updatePendingCount(int totalCount) {
        // Acts only when the count changes. For example, 0→5 rebuilds the badges and jumps to tab
        // 0, 5→5 does nothing, and 5→0 rebuilds without switching tabs. tabItemAdapter must
        // already exist from initViews.
        if(pendingCount != totalCount){
            this.pendingCount = totalCount;
            tabItemAdapter.setTabItems(buildTabItems(totalCount));
            tabItemAdapter.notifyDataSetChanged();
            if(totalCount > 0){
                selectTab(0);
            }
        }
    }
}
