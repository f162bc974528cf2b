/*
 * Supplies the pages of an image carousel: each page is a FrameLayout with a centre-cropped image
 * loaded from the item's link and the item's title overlaid at the bottom-left. The list passed to
 * the constructor backs every page. Tapping an image opens BigImageActivity with that same list,
 * the tapped item's type, and its offset among images of that type as worked out by
 * positionInType.
 */
package com.aldalor.netauction.detection.update.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.BigImageActivity;
import com.aldalor.netauction.core.model.ImageInfos;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import unnamed.ClickTracker;
import unnamed.DensityUtils;
import unnamed.ImageLoader;

public class CarDetailNew2PagerAdapter extends PagerAdapter {

    private Context context;
    private List<ImageInfos.ImageInfo> images;
    private ImageLoader imageLoader;

    public CarDetailNew2PagerAdapter(Context context, List<ImageInfos.ImageInfo> images) {
        super();
        this.context = context;
        this.images = images;
        // One loader is created per adapter and shared by every page it builds.
        imageLoader = ImageLoader.newInstance(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = new FrameLayout(context);
        ImageView iv = new ImageView(container.getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = images.get(position).link;
        imageLoader.display(url, iv, R.drawable.default_item);
        ((FrameLayout) view).addView(iv, -1, -1);
        TextView tv = new TextView(container.getContext());
        tv.setText(images.get(position).title);
        tv.setTextColor(context.getResources().getColor(com.welvarex.card.R.color.white));
        tv.setTextSize(12);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.START | Gravity.BOTTOM;
        // Both margins are converted from 10 dp, so the title keeps the same inset on every screen
        // density.
        lp.leftMargin = DensityUtils.dip2px(context, 10);
        lp.bottomMargin = DensityUtils.dip2px(context, 10);
        tv.setLayoutParams(lp);
        ((FrameLayout) view).addView(tv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                StatService.onEvent(context, "car_detail_clicked", "顶部图片");
                ImageInfos imageInfos = new ImageInfos();
                imageInfos.type = images.get(position).type;
                // The viewer receives an index counted from the first entry of this type, not the
                // raw pager position.
                imageInfos.index = positionInType(position, imageInfos.type);
                imageInfos.list = images;
                // The cast requires the adapter to have been built with an Activity as its
                // context.
                BigImageActivity.start((Activity) context, imageInfos);
            }
        });
        // The page is added to the container here and removed in destroyItem; isViewFromObject
        // matches pages by identity, so the returned key must be this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    // Offset of the position from the first image of the given type
    private int positionInType(int position, int type) {
        // Example: types [1, 1, 2, 2, 2], position 3, type 2; the first type-2 entry is at index
        // 2, so the result is 3 - 2 = 1. The result is the image's rank within its type only while
        // images of one type sit next to each other. It stays 0 when no image has the type.
        int ret = 0;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).type == type) {
                ret = position - i;
                break;
            }
        }
        return ret;
    }
}
