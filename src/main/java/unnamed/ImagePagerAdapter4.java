/*
 * Supplies ViewPager pages for a list of captioned images. Each page is built in code as a frame
 * that holds a center-cropped image, loaded with a placeholder, and the image's title at the
 * bottom left. Tapping the image opens BigImageActivity with the whole list, the image's type and
 * its index within that type, and records an event. destroyItem removes the frame that
 * instantiateItem added.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.BigImageActivity;
import com.aldalor.netauction.core.model.ImageInfos;

import java.util.List;

/**
 * 详情 图片列表
 */

public class ImagePagerAdapter4 extends PagerAdapter {
    private Context context;
    private List<ImageInfos.ImageInfo> images;
    private ImageLoader2 imageLoader;

    /**
     * context must be an Activity, because the click handler casts it to start the full-screen
     * viewer.
     */
    public ImagePagerAdapter4(Context context, List<ImageInfos.ImageInfo> images) {
        this.context = context;
        this.images = images;
        imageLoader = ImageLoader2.create(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the frame view itself as
        // the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        FrameLayout frame = new FrameLayout(context);

        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageInfos.ImageInfo imageData = images.get(position);
        String url = imageData.link;
        imageLoader.loadImage(url, imageView, R.drawable.default_item, R.drawable.default_item);
        frame.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView textView = new TextView(container.getContext());
        String title = imageData.title;
        textView.setText(title);
        textView.setTextColor(context.getResources().getColor(com.welvarex.card.R.color.white));
        textView.setTextSize(12);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.BOTTOM | Gravity.START;
        // Left and bottom margins of 10dp keep the caption off the image edge.
        textParams.leftMargin = DensityUtils.dip2px(context, 10);
        textParams.bottomMargin = DensityUtils.dip2px(context, 10);
        textView.setLayoutParams(textParams);
        frame.addView(textView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                ImageInfos infos = new ImageInfos();
                infos.type = images.get(position).type;
                infos.index = getPositionInType(position, infos.type);
                infos.list = images;
                BigImageActivity.start((Activity) context, infos);
                AppUtils.recordEvent(PreferenceKeys.Event.DETAIL_IMAGE_CLICK);
            }
        });

        container.addView(frame);
        return frame;
    }

    /**
     * Returns the offset from the first image of the same type. For example, types A, A, B, B, B
     * at position 3 (type B, first B at index 2) give 1. This equals the index within the type
     * only when images of the same type are contiguous; when no image matches, it returns 0.
     */
    private int getPositionInType(int currentPosition, int type) {
        int position = 0;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).type == type) {
                position = currentPosition - i;
                break;
            }
        }
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
