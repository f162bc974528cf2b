/*
 * Shows a list of Defect images in a ViewPager, one stretched ImageView per page. Each image is
 * loaded through FinalBitmap with the shared displayOptions, and each defect's ms text is used as
 * the page title.
 */
package com.rennevel.aldalor.netauction.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.framework.FinalBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class ImagePagerAdapter extends PagerAdapter {

    DisplayImageOptions displayOptions;
    private List<Defect> defects;
    private Context context;
    private FinalBitmap bitmap;

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return defects == null ? 0 : defects.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the view itself, so an identity check is enough.
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return defects.get(position).getMs();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        // FIT_XY stretches the image to fill both dimensions without keeping its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmap.display(view, defects.get(position).getImg(), displayOptions);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
