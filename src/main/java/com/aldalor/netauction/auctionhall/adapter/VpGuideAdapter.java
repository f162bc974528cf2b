/*
 * Serves a fixed list of prebuilt page views to a ViewPager: each page is looked up by position,
 * added to the container when requested, removed again on destroy, and the view itself is the key
 * the pager tracks.
 */
package com.aldalor.netauction.auctionhall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class VpGuideAdapter extends PagerAdapter {
    private List<View> views;
    private Context context;

    public VpGuideAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity is enough here because instantiateItem returns the very view it added.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
