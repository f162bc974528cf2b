/*
 * Shows the image URLs passed in the launching intent as a swipeable full-screen gallery that
 * opens on the picture the user tapped. onCreate reads the URL list and the start position, then
 * initViews builds a pool of four ImageViews and attaches the adapter. The adapter maps each page
 * position onto a pooled view by modulo and asks the image loader to fill that view from the URL
 * at the same position.
 */
package com.aldalor.netauction.logistics.slidepictures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader2;
import androidx.viewpager.widget.PagerAdapter;
import unnamed.TimingTracker;

public class SlidePicturesViewPagerActivity extends AppCompatActivity {

    private ArrayList<String> urlList = new ArrayList<>();
    private ImageLoader2 imageLoader;
    private ViewPager viewPager;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Holds -1 only until onCreate reads the intent, which falls back to 0 when the extra is
     * missing.
     */
    private int clickedPosition = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_pictures_view_pager);
        Intent intent = getIntent();
        if(intent!=null) {
            // Replaces the empty default list, and the adapter's getCount reads its size from this
            // list.
            urlList = intent.getStringArrayListExtra("urlList");
            clickedPosition = intent.getIntExtra("smallPictureClickedPosition",0);
        }

        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_pictures);

        // 4 reusable ImageViews shared by all pages
        for (int i = 0; i < 4; i++) {
            // All four views share this activity's context, so each can be added to any page
            // container.
            ImageView imageView = new ImageView(SlidePicturesViewPagerActivity.this);
            imageViews.add(imageView);
        }
        viewPager.setAdapter(new SlidePicturesAdapter());
        viewPager.setCurrentItem(clickedPosition);//每次进来从点击的那张图片开始

        imageLoader = ImageLoader2.create(this);


    }

    class SlidePicturesAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view is picked by modulo. For example, page 5 gets slot 5 % 4 = 1, the same slot
            // as page 1. With the pager's default of one kept page on each side, at most three
            // pages are alive at once, and any four consecutive positions fall into four distinct
            // slots, so live pages never share a view.
            int tmp =  position % imageViews.size();
            ImageView imageView = imageViews.get(tmp);
            imageView.setLayoutParams(params);
            String url = urlList.get(position);
            imageLoader.loadImage(url,imageView,R.drawable.default_item,R.drawable.default_item);

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The slot is found again by the same modulo instead of using object, which gives the
            // same view that instantiateItem returned for this position.
            int tmp =  position % imageViews.size();
            ImageView imageView = imageViews.get(tmp);
            container.removeView(imageView);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough here.
            return view == object;
        }
    }

}
