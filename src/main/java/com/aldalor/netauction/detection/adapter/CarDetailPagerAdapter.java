/*
 * Pages through a list of Image records, one center-cropped ImageView per page, loaded from each
 * record's image URL. Tapping a page opens BrowseImageActivity with the whole list and the tapped
 * index.
 */
package com.aldalor.netauction.detection.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Image;
import com.aldalor.netauction.detection.activity.BrowseImageActivity;

import java.io.Serializable;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.ClickTracker;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 车辆详情适配器
 *
 */
public class CarDetailPagerAdapter extends PagerAdapter {

    private Context context;

    private List<Image> images;

    private ImageLoader imageLoader;

    public CarDetailPagerAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        imageLoader = ImageLoader.newInstance(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the page count.
        return images.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String thumbUrl = images.get(position).getImg();
        // default_item is shown until the image has loaded.
        imageLoader.display(thumbUrl, imageView, R.drawable.default_item);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Intent intent = new Intent(context, BrowseImageActivity.class);
                // The cast needs the runtime List to be Serializable, or the tap throws
                // ClassCastException.
                intent.putExtra(Image.class.getSimpleName(), (Serializable) images);
                intent.putExtra("INDEX_OF_IMAGES", position);
                context.startActivity(intent);
            }
        });
        // The ImageView itself is the page key, matched by identity in isViewFromObject and
        // removed in destroyItem.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
