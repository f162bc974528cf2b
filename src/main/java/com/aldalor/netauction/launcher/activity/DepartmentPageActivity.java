/*
 * Shows a fixed set of full-screen images in a swipeable ViewPager, a walkthrough that ends at the
 * login screen. initViewPager creates one ImageView per drawable id. PageAdapter serves those same
 * view instances by position. The page listener attaches a click handler to the last page only
 * once that page is selected. Tapping it then opens login and finishes this activity.
 */
package com.aldalor.netauction.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;
import unnamed.TimingTracker;

public class DepartmentPageActivity extends Activity {

    private ViewPager viewPager;

    /**
     * Page order follows this array, and its length decides which page counts as the last one.
     */
    private int[] imageResIds = new int[]{
            R.drawable.the_one,
            R.drawable.two,
            R.drawable.three,
            R.drawable.four
    };
    /**
     * Built once, with one view per entry of imageResIds at the same index. The adapter adds these
     * views to the pager and removes them again instead of creating new ones.
     */
    private List<ImageView> pageViews = new ArrayList<ImageView>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_page);
        initViewPager();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.department_viewpager);

        for (int i = 0; i < imageResIds.length; i++) {
            ImageView view = new ImageView(this);
            view.setImageResource(imageResIds[i]);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(view);
        }
        PageAdapter adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // only the last page leads on to the login screen
                if (position == imageResIds.length - 1) {
                    // With four images this happens at position 3. Selecting the page again just
                    // replaces the listener with an identical one.
                    pageViews.get(position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            startActivity(new Intent(com.aldalor.netauction.launcher.activity.DepartmentPageActivity.this, LoginActivity.class));
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works as an identity check because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            // The same view instance is added each time, which works because destroyItem removes
            // it from the container first.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position and ignores the object argument, which holds the same view.
            container.removeView(pageViews.get(position));
        }
    }


}
