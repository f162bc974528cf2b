/*
 * Feeds a list of fragments to a ViewPager through FragmentPagerAdapter and lets the whole list be
 * swapped at runtime. Each page the pager instantiates has its tag recorded. setFragments removes
 * those fragments from the FragmentManager in one synchronous transaction, installs the new list
 * and asks the pager to rebuild. Because getItemPosition answers POSITION_NONE, every existing
 * page counts as gone, so the pager requests fresh items from the new list.
 */
package com.aldalor.netauction.core.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;

/**
 * 当切换数据源的时候需要重写item(replace)时使用此类
 */
public class FixedFragmentPageAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<? extends Fragment> fragments;
    /**
     * Tags of every page instantiated since the last swap, consumed and cleared by setFragments.
     */
    private List<String> fragmentTags = new ArrayList<>();

    public FixedFragmentPageAdapter(FragmentManager mFragmentManager, List<? extends Fragment> fragments) {
        super(mFragmentManager);
        this.fragmentManager = mFragmentManager;
        this.fragments = fragments;
    }

    /**
     * 重绘节点上的fragment;
     * <p/>
     * 首先移除上个<code>fragments</code>的所有fragments;
     * 将当前的<code>fragments</code>设置到此类中,作为<code>FragmentPagerAdapter</code>的数据源;
     */
    public void setFragments(List<? extends Fragment> fragments) {
        if (fragmentTags != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentTags.size(); i++) {
                String fragmentTag = fragmentTags.get(i);
                Fragment lastFragment = fragmentManager.findFragmentByTag(fragmentTag);
                ft.remove(lastFragment);
            }
            ft.commit();
            // The removal must finish before notifyDataSetChanged; otherwise FragmentPagerAdapter
            // would find the old fragment under the same tag and reattach it instead of asking
            // getItem for the new one.
            fragmentManager.executePendingTransactions();
            fragmentTags.clear();
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to destroy and re-instantiate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the tag the superclass gives the fragment, e.g. container id 7 and position 2
        // give "android:switcher:7:2", since getItemId defaults to the position.
        fragmentTags.add(makeSwitcherTag(container.getId(), getItemId(position)));
        return (Fragment) super.instantiateItem(container, position);
    }

    private String makeSwitcherTag(int viewId, long id) {
        // Same pattern FragmentPagerAdapter uses internally, so findFragmentByTag in setFragments
        // locates the fragments it added.
        return "android:switcher" + ":" + viewId + ":" + id;
    }

}
