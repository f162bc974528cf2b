/*
 * PagerAdapter over a fixed list of prebuilt views. Each page's key object is the view itself, so
 * isViewFromObject is an identity check. instantiateItem adds the view at a position to the
 * container and destroyItem removes it. A null list gives zero pages.
 */
package com.rennevel.aldalor.core.baseui;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class BasePageAdapter extends PagerAdapter {

    private List<View> views;

    public BasePageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if(views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
