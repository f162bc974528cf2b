/*
 * Full-screen image viewer built in code: a black FrameLayout holds a HackyViewPager whose adapter
 * creates one TouchImageView per URL, loaded with Glide, and a translucent title bar sits on top.
 * onCreate reads the URL and caption lists and the start index from the intent, clamps the index
 * and shows that page; each page selection then sets the title to "(index+1)/count  caption".
 * Tapping an image finishes the activity.
 */
package com.rennevel.aldalor.widget.imageview;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.core.widget.TouchImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：extras "picUrls"（图片地址或本地路径）、"names"（各图说明）、"position"（起始序号，字符串），
 * 左右滑动翻页，双指缩放，顶部显示“序号/总数 说明”，点图片返回。
 */
public class ViewPagerForImageActivity extends AppCompatActivity {

    /**
     * Starts as an empty list, so a missing extra gives an empty pager rather than a null list.
     */
    private List<String> urls = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private TextView titleView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // instanceof also rejects null and leaves the default; the element types are not
            // checked here.
            if (extras.getSerializable("picUrls") instanceof List) {
                urls = (List<String>) extras.getSerializable("picUrls");
            }
            if (extras.getSerializable("names") instanceof List) {
                names = (List<String>) extras.getSerializable("names");
            }
        }
        int position = 0;
        try {
            // parseInt throws NumberFormatException for a null or non-numeric string too, so a
            // missing extra starts at 0.
            position = Integer.parseInt(getIntent().getStringExtra("position"));
        } catch (NumberFormatException e) {
            // 缺省从第一张开始
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        HackyViewPager viewPager = new HackyViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        // An alpha of 0x66 is about 40% opaque black behind the title text.
        titleView.setBackgroundColor(0x66000000);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Out-of-range starts fall back to 0; for example, 5 with 3 URLs, or any negative value.
        if (position < 0 || position >= urls.size()) {
            position = 0;
        }
        viewPager.setCurrentItem(position, false);
        // setCurrentItem reports no selection when the item is already current (0 on a new pager),
        // so the title is set directly.
        showTitle(position);
    }

    private void showTitle(int position) {
        if (urls.isEmpty()) {
            titleView.setText("");
            return;
        }
        // Captions may be fewer than images; a missing or empty caption shows only the counter.
        // Example: position 1, 3 URLs and caption "Front" give "2/3  Front".
        String name = position < names.size() ? names.get(position) : null;
        titleView.setText((position + 1) + "/" + urls.size() + (TextUtils.isEmpty(name) ? "" : "  " + name));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(container.getContext());
            // Glide.with(activity) ties the load to this activity's lifecycle.
            Glide.with(ViewPagerForImageActivity.this).load(urls.get(position)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view itself is the page key, which both isViewFromObject and destroyItem rely
            // on.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
