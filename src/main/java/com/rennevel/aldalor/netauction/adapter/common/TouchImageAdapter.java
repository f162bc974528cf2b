/*
 * Pages a list of Defect images through a ViewPager using zoomable TouchImageView pages. The
 * constructor builds the image loader and display options once. createImageView then sets each
 * page's fit mode, starts its image load, adds it at full size and attaches a
 * TouchImageClickListener built from this adapter. destroyItem removes the view that
 * instantiateItem returned.
 */
package com.rennevel.aldalor.netauction.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.framework.FinalBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.aldalor.netauction.core.widget.TouchImageView;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import unnamed.TouchImageClickListener;

public class TouchImageAdapter extends PagerAdapter {

    private DisplayImageOptions displayOptions;
    private List<Defect> defects;
    private Context context;
    private FinalBitmap bitmap;
    /**
     * Stays null unless the three-argument constructor is used; createImageView passes it on as it
     * is.
     */
    private TouchImageView.FitMode fitMode;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so the constructor must receive a non-null list.
        return defects.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createImageView(container, position);
    }

    public interface ImageClickListener {
        void onImageClick(View view);
    }

    private ImageClickListener clickListener;

    /**
     * Static accessor that reads the private click listener of the given adapter; it returns null
     * until setClickListener is called.
     */
    public static ImageClickListener getClickListener(TouchImageAdapter adapter) {
        return adapter.clickListener;
    }

    public void setClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return defects.get(position).getMs();
    }

    public View createImageView(ViewGroup container, int position) {
        // The view is built with the container's context, not with the stored context field.
        TouchImageView view = new TouchImageView(container.getContext());
        view.setFitModen(fitMode);
        Defect defect = defects.get(position);
        bitmap.display(view, defect.getImg(), displayOptions);
        // MATCH_PARENT in both directions makes each page fill the pager.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(new TouchImageClickListener(this));
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public TouchImageAdapter(List<Defect> defects, Context context) {
        this.defects = defects;
        this.context = context;
        bitmap = FinalBitmap.create(context);
        // All pages share these options: cached in memory and on disc, a 500 ms fade-in,
        // default_empty for an empty URL, and default_item while loading or on failure.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .showImageForEmptyUri(R.drawable.default_empty)
                .showStubImage(R.drawable.default_item)
                .showImageOnFail(R.drawable.default_item).build();
    }

    /**
     * Calls the two-argument constructor first so the loader and options exist, then records the
     * fit mode.
     */
    public TouchImageAdapter(List<Defect> defects, Context context, TouchImageView.FitMode fitMode) {
        this(defects, context);
        this.fitMode = fitMode;
    }
}
