/*
 * Sets up a tab pager of scene photo pages, taking the tab titles from a string array and pairing
 * each title by index with a fragment class. Focus is cleared from the pager whenever a page is
 * selected.
 */
package com.rennevel.aldalor.module.detect.detectbegin;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseViewPageFragment;
import unnamed.GeneralPictureFragment;
import unnamed.TabPagerAdapter;

/**
 * 扫车场景照片
 */
public class CarSceneFragment extends BaseViewPageFragment {

    @Override
    protected void setupPages(TabPagerAdapter adapter) {
        // Titles and classes are matched by position, so the length of the title array decides how
        // many tabs are added, and clz needs at least that many entries.
        String[] titles = getResources().getStringArray(R.array.media_viewpage_arrays);
        Class<?>[] clz = new Class<?>[]{
                                           GeneralPictureFragment.class
        };
        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = new Bundle();
            // Only the last tab uses the addTab overload with the extra false argument; every tab
            // gets its own empty Bundle.
            if (i == titles.length - 1) {
                adapter.addTab(titles[i], titles[i], clz[i], bundle, false);
            } else {
                adapter.addTab(titles[i], titles[i], clz[i], bundle);
            }
        }
    }

    @Override
    public void initListener() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The scroll callbacks are left empty; only page selection has an effect.
                viewPager.clearFocus();
            }
        });
    }

    @Override
    public void initData() {
    }
}
