/*
 * Builds a tabbed pager whose tab titles come from a string resource array, with each title
 * matched by index to a fragment class. The fragment also clears the pager's focus whenever a new
 * page is selected.
 */
package unnamed;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.R;

public class StandardFragment extends TabPagerFragment {


    @Override
    protected void initListeners() {

    }

    @Override
    protected void setupPagerAdapter(TabPagerAdapter tabAdapter) {
        String[] titles = getResources().getStringArray(R.array.media_viewpage_arrays);
        // Titles are matched to classes by index, so the title array may have at most as many
        // entries as this array.
        Class[] clss = new Class[]{GeneralPictureFragment.class};

        for (int i = 0; i < titles.length; i++) {
            Bundle bd = new Bundle();
            // The last tab is added through the overload with an extra false argument; every other
            // tab uses the four-argument form.
            if (i == titles.length - 1) {
                tabAdapter.addTab(titles[i], titles[i], clss[i], bd, false);
            } else {
                tabAdapter.addTab(titles[i], titles[i], clss[i], bd);
            }
        }
    }

    @Override
    protected void initData() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Dropping focus when a page is selected keeps a view on the previous page from
                // holding focus.
                viewPager.clearFocus();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
}
