/*
 * Hosts three child lists — recommendations, subscriptions and follows — in a `ViewPager` that
 * cannot be swiped, with titles taken from `TAB_TITLES` by position. `bindViews` creates the
 * children in title order, wires the pager adapter and links the tab bar. Selecting a tab switches
 * the page and sends a StatService start/end pair for that tab. `loadData` reloads page 1 of
 * whichever child the adapter reports as primary.
 */
package com.aldalor.netauction.account.mycenter.myfollows;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.base.BaseFragment;
import com.aldalor.netauction.core.common.ViewPageAdapter;
import com.aldalor.netauction.core.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class SubFollowFragment extends BaseFragment {
    /**
     * Swiping is disabled in `bindViews`, so only tab taps change the page.
     */
    private NoScrollViewPager viewPager;
    private ViewPageAdapter pagerAdapter;
    private TabLayout tabLayout;

    /**
     * Index i is titled `TAB_TITLES[i]`, so the order here must match the title array.
     */
    protected List<Fragment> fragments = new ArrayList<>();

    private static final String[] TAB_TITLES = { "好车推荐", "我的订阅", "我的关注" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.frament_my_sub_follow;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindViews(View view) {
        // Added in the order 0 recommend, 1 subscriptions, 2 follows, matching the three titles.
        fragments.add(new RecommendFragment());
        fragments.add(new MySubFragment());
        fragments.add(new MyFollowsFragment());

        pagerAdapter = new ViewPageAdapter(getChildFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Exactly three fragments are added, so `position` stays within 0–2 of the
                // three-entry array.
                return TAB_TITLES[position];
            }
        };

        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp);
        viewPager.setNoScroll(true);
        viewPager.setAdapter(pagerAdapter);


        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        tabLayout.setCustomView(false);
        tabLayout.setShrinkIndicator(true);
        tabLayout.setMaxTextRatio(1.4f);
        // The pager is linked first; the custom listener set next then drives page switching
        // itself.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager directly, since the pager ignores swipes.
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    // Start and end are sent back to back in one callback, recording a visit each
                    // time a tab is selected.
                    StatService.onPageStart(getActivity(),"订阅与关注-好车推荐");
                    StatService.onPageEnd(getActivity(),"订阅与关注-好车推荐");
                }else if (tab.getPosition() == 1) {
                    StatService.onPageStart(getActivity(),"订阅与关注-我的订阅列表");
                    StatService.onPageEnd(getActivity(),"订阅与关注-我的订阅列表");
                }else if (tab.getPosition() == 2) {
                    StatService.onPageStart(getActivity(),"订阅与关注-我的关注列表");
                    StatService.onPageEnd(getActivity(),"订阅与关注-我的关注列表");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void loadData() {
        // Nothing is reloaded when the adapter reports no primary fragment.
        Fragment f = pagerAdapter.getPrimaryFragment();
        if (f != null) {
            // Every child reloads page 1 with ten rows; each child's own guard skips the call if a
            // request is already running.
            if (f instanceof MySubFragment) {
                ((MySubFragment) f).loadPage(1, 10, false);
            } else if(f instanceof MyFollowsFragment) {
                ((MyFollowsFragment) f).loadPage(1, 10, false);
            }else if (f instanceof RecommendFragment){
                ((RecommendFragment) f).loadPage(1, 10, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
