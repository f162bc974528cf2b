/*
 * Image carousel adapter for a ViewPager. Each page is a new centre-cropped ImageView that loads
 * one Image's getImg() URL through FinalBitmap, with default_item shown while loading, for an
 * empty URI and on failure. Tapping a page opens BrowseImageActivity with a copy of the whole list
 * and the tapped position. getCount reads the shared list's current size on every call.
 */
package com.rennevel.aldalor.netauction.adapter.auction;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Image;
import com.rennevel.aldalor.netauction.framework.FinalBitmap;
import com.rennevel.aldalor.netauction.ui.common.BrowseImageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 车辆详情顶部的图片轮播：每页一张车辆/检测图片，点击进入看大图
 */
public class CarDetailPagerAdapter extends PagerAdapter {

    /**
     * Used as the starting context for BrowseImageActivity when a page is tapped.
     */
    private final Context context;
    /** 与Activity共用的同一个列表，数据变化后调用notifyDataSetChanged */
    private final List<Image> images;
    private final FinalBitmap bitmap;
    private final DisplayImageOptions displayOptions;

    public CarDetailPagerAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        // Created once per adapter and reused for every page it instantiates.
        bitmap = FinalBitmap.create(context);
        // Caches images in memory and on disc and falls back to default_item in the loading,
        // empty-URI and failure cases, so a page never shows blank.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .showStubImage(R.drawable.default_item)
                .showImageForEmptyUri(R.drawable.default_item)
                .showImageOnFail(R.drawable.default_item)
                .build();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bitmap.display(imageView, images.get(position).getImg(), displayOptions);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrowseImageActivity.class);
                // A new ArrayList is built because the extra must be Serializable. The activity
                // therefore gets a snapshot taken at tap time, not the live list.
                intent.putExtra(Image.class.getSimpleName(), (Serializable) new ArrayList<>(images));
                // position is captured when the page is created, so it must still index the same
                // image when the tap happens.
                intent.putExtra("INDEX_OF_IMAGES", position);
                context.startActivity(intent);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view; a page scrolled back into view is rebuilt and its image reloaded.
        container.removeView((View) object);
    }
}
