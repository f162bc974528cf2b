/*
 * Pages through full-size images, one zoomable PhotoView per page, with the URLs supplied by
 * subclasses. instantiateItem builds a view, adds it to the container, starts loading the image
 * for that position with placeholder drawables, and passes taps to the optional click listener
 * after logging them. destroyItem removes the same view, which works because the view itself
 * serves as the page key checked by isViewFromObject.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.rennevel.aldalor.netauction.R;

/**
 * 加载大图
 */
public abstract class PhotoPagerAdapter extends PagerAdapter {
    private ImageLoader2 imageLoader;
    private Context context;

    public interface PhotoClickListener {
        void onClick(View v);
    }

    private PhotoClickListener clickListener;

    public PhotoPagerAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader2.create(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPhotoView(container, position);
    }

    public View createPhotoView(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(context);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // getPlaceholderRes lets subclasses change the last drawable passed to the loader.
        imageLoader.loadImage(getImageUrl(position), imageView, R.drawable.default_item, R.drawable.default_item, getPlaceholderRes());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The listener is read at tap time, so it can be set or replaced after pages
                // exist.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setClickListener(PhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected int getPlaceholderRes() {
        return R.drawable.default_item;
    }

    protected abstract String getImageUrl(int position);

    @Override
    public int getCount() {
        // Returns 0 here, so the pager shows no pages until a subclass overrides this.
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
