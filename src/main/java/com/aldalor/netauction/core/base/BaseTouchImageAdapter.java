/*
 * Pager adapter that builds one zoomable TouchImageView for each page. Each image is loaded from
 * the subclass's getImageUrl, with getDefaultImageResId as its placeholder. Views are added to the
 * container in instantiateItem and removed in destroyItem, and the view itself is the page key. A
 * click is tracked and then passed to an optional listener, and a confirmed single tap finishes
 * the host Activity. getCount returns 0 here, so a subclass must override it for any page to
 * appear.
 */
package com.aldalor.netauction.core.base;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.TouchImageView;

import androidx.viewpager.widget.PagerAdapter;
import unnamed.ClickTracker;
import unnamed.ImageLoader;

public abstract class BaseTouchImageAdapter extends PagerAdapter {

    private ImageLoader imageLoader;
    private TouchImageView.FitMode fitMode;
    private OnImageClickListener clickListener;
    private Context context;

    /**
     * Leaves context and imageLoader unset; createItemView calls imageLoader, so pages need the
     * Context constructor.
     */
    public BaseTouchImageAdapter() {}

    public BaseTouchImageAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.newInstance(context);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page's view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View createItemView(ViewGroup container, int position) {
        TouchImageView imageView = new TouchImageView(container.getContext());
        imageView.setFitModen(fitMode);
        // Subclasses choose the placeholder (loading and failure) through getDefaultImageResId.
        imageLoader.display(getImageUrl(position), imageView, getDefaultImageResId());
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the image fills the pager in both
        // directions.
        container.addView(imageView, -1, -1);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap is consumed even when the context is not an Activity, in which case
                // nothing happens.
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returning false leaves double taps unhandled by this listener.
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        return imageView;
    }

    /**
     * Override to use a different placeholder for the images.
     */
    protected int getDefaultImageResId() {
        return R.drawable.default_item;
    }

    public abstract String getImageUrl(int position);

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnImageClickListener {
        void onClick(View v);
    }

}
