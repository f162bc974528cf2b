/*
 * Builds one CheckPerformanceFragment tab per detection category and tracks which page is being
 * left, so that page can show its image-required tips. setupPagerAdapter loads the categories once
 * and stores them in DetectDataManager, and initData then watches page changes. currentPage is
 * taken from the adapter when a drag starts or on the first scroll. When the page changes, that
 * captured page is told to show its tips and is then replaced.
 */
package unnamed;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.core.model.BaseDetectCategoryBean;

import java.util.List;

public class DetectTabFragment extends TabPagerFragment {
    private CheckPerformanceFragment currentPage;

    private int currentIndex = 0;

    @Override
    protected void setupPagerAdapter(TabPagerAdapter adapter) {
        DetectCategoryLoader categoryLoader = new DetectCategoryLoader();
        List<BaseDetectCategoryBean> categories = categoryLoader.loadCategories();
        // The list goes into the DetectDataManager singleton before any tab is added.
        DetectDataManager.getInstance().setCategories(categories);
        int categoryCount = categories.size();
        BaseDetectCategoryBean category;
        Bundle args;

        for (int i = 0; i < categoryCount; i++) {
            category = categories.get(i);
            args = new Bundle();
            // Each tab's fragment receives its category id under the "sortId" key.
            args.putString("sortId", category.getId());

            String name = category.getName();

            // The last category's tab is added with an extra false argument; every other tab uses
            // the shorter overload.
            if (i == categoryCount - 1) {
                adapter.addTab(name, name, CheckPerformanceFragment.class, args, false);
            } else {
                adapter.addTab(name, name, CheckPerformanceFragment.class, args);
            }
        }
    }

    @Override
    protected void initData() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Example: on page 0 the user drags, so currentPage becomes fragment 0. Selecting
                // page 1 makes fragment 0 show its tips, then currentPage becomes the adapter's
                // current fragment and currentIndex becomes 1.
                if (currentIndex != arg0) {
                    if (currentPage != null) {
                        currentPage.showImageRequiredTips();

                        currentPage = null;
                        currentPage = (CheckPerformanceFragment) pagerAdapter.getCurrentFragment();
                    }
                    currentIndex = arg0;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Fills currentPage lazily if no drag has set it yet, so the first page change
                // still has a page to notify.
                if (currentPage == null) {
                    currentPage = (CheckPerformanceFragment) pagerAdapter.getCurrentFragment();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    currentPage = null;
                    currentPage = (CheckPerformanceFragment) pagerAdapter.getCurrentFragment();
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }
}
