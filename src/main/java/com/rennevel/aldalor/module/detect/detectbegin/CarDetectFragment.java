/*
 * Builds one tab per inspection category returned by DetectCategoryLoader and stores the list in
 * DetectDataManager. Each tab is a CarDetectItemFragment that receives the category id under
 * "sortId". A page-change listener tracks the fragment being viewed. When a different page is
 * selected, it asks the fragment being left to show which photos are still needed, then switches
 * to the adapter's current fragment.
 */
package com.rennevel.aldalor.module.detect.detectbegin;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.core.baseui.BaseViewPageFragment;
import com.rennevel.aldalor.core.model.BaseDetectCategoryBean;
import unnamed.TabPagerAdapter;

import java.util.List;

import unnamed.DetectCategoryLoader;
import unnamed.DetectDataManager;

/**
 * 顶部标签切换车检
 */
public class CarDetectFragment extends BaseViewPageFragment {

    private CarDetectItemFragment itemFragment;
    private int currentPosition=0;


    @Override
    protected void setupPages(TabPagerAdapter adapter) {
        List<BaseDetectCategoryBean> categories = new DetectCategoryLoader().loadCategories();
        DetectDataManager.getInstance().setCategories(categories);

        int count=categories.size();
        for (int i = 0; i < count; i++) {
            BaseDetectCategoryBean category = categories.get(i);

            Bundle args = new Bundle();
            args.putString("sortId", category.getId());

            String titleString = category.getName();
            // The last category is added with the addTab overload that takes a trailing false; all
            // earlier categories use the shorter overload.
            if(i==count-1){
                adapter.addTab(titleString, titleString, CarDetectItemFragment.class, args,false);
            }else{
                adapter.addTab(titleString, titleString, CarDetectItemFragment.class, args);
            }

        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so the fragment on screen is
                // captured as the user starts to drag, before the page changes.
                if (state ==1) {
                    itemFragment = null;
                    itemFragment = (CarDetectItemFragment)pagerAdapter.getCurrentFragment();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Fills in the fragment when no drag captured it first.
                if(itemFragment == null)
                    itemFragment = (CarDetectItemFragment)pagerAdapter.getCurrentFragment();
            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition starts at 0, matching the first page, and selecting the same
                // position again does nothing. With no captured fragment, only the position is
                // updated and no tips are shown.
                if(currentPosition!=position) {
                    if (itemFragment != null) {
                        //提示前一页还需要拍摄的照片
                        itemFragment.showImageTips();
                        itemFragment = null;
                        //取得当前页的fragment
                        itemFragment = (CarDetectItemFragment) pagerAdapter.getCurrentFragment();
                    }

                    currentPosition=position;
                }
            }
        });
    }

}
