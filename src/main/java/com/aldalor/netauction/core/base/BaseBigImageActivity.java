/*
 * Shows a full-screen, swipeable image gallery. onCreate puts the gallery layout inside the base
 * bar layout, hides the base toolbar, and connects a pager to the adapter returned by
 * createAdapter. The gallery's own title text follows the selected page through getPageTitle, and
 * its own back button finishes the activity.
 */
package com.aldalor.netauction.core.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ExtendedViewPager;

import unnamed.PhotoPagerAdapter;
import unnamed.ClickTracker;
import unnamed.TextFormatter;
import unnamed.TimingTracker;

/**
 * Base implementation for activity of Big Image gallery.
 */
public abstract class BaseBigImageActivity extends BaseActionBarActivity {

    private ExtendedViewPager viewPager;
    private View thumbnailList;
    private ImageButton backButton;
    private TextView titleText;
    protected int currentIndex;
    protected PhotoPagerAdapter adapter;
    private boolean ready = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        // Applied before super.onCreate, so it takes effect ahead of the base setup and the
        // content view.
        TextFormatter.applyWindowStyle(true, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_layout);
        // The gallery layout brings its own back button and title, so the shared bar and status
        // bar placeholder are hidden, and page tracking stays off.
        hideToolbar();
        trackPage = false;
        viewPager = (ExtendedViewPager) findViewById(R.id.gesture_imageview);
        thumbnailList = findViewById(R.id.thumbnail);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        titleText = (TextView) findViewById(R.id.title);
        // createAdapter runs before the first page is chosen, so a subclass can set currentIndex
        // there; otherwise currentIndex is 0 and the first image opens.
        adapter = createAdapter();
        thumbnailList.setVisibility(View.GONE);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        titleText.setText(getPageTitle(currentIndex));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The title follows the selected page, using the same getPageTitle mapping as the
                // initial title.
                titleText.setText(getPageTitle(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Any scroll movement hides the thumbnail strip.
                thumbnailList.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        adapter.setClickListener(new PhotoPagerAdapter.PhotoClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                finish();
            }
        });
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Maps a pager position to the text shown in the gallery title, both for the first page and
     * for each later selection.
     */
    protected abstract String getPageTitle(int position);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = this.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            //here is land
        } else {
            //here is port
        }
    }

    /**
     * Called once from onCreate; the result is kept in adapter and set on the pager.
     */
    protected abstract PhotoPagerAdapter createAdapter();
}
