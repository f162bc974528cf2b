/*
 * Pager adapter with a page count fixed at construction. For each page it adds a full-size,
 * stretched ImageView to the container and then hands the view to an ImageDisplayer to fill. The
 * displayer is called without a position, so any per-page difference must come from the
 * displayer's own state.
 */
package com.rennevel.aldalor.netauction.adapter.auction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 图片页适配器：页数固定，每页一个ImageView，内容交给{@link ImageDisplayer}加载
 */
public class CommonPagerAdapter extends PagerAdapter {

    /**
     * 向某页的控件加载图片
     */
    public interface ImageDisplayer {
        /**
         * Called once for each newly created page, after the view is already attached to the
         * container.
         */
        void displayImage(View view);
    }

    /**
     * Never changes, so notifyDataSetChanged cannot change the number of pages.
     */
    private final int count;
    private final ImageDisplayer displayer;

    public CommonPagerAdapter(int count, ImageDisplayer displayer) {
        this.count = count;
        this.displayer = displayer;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // FIT_XY stretches the image to the page size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The position is not passed on, so each page gets an identical call.
        displayer.displayImage(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
