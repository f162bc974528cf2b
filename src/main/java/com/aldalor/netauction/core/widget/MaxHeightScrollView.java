/*
 * Limits a ScrollView to at most maxHeight pixels, 360 unless changed, by measuring with an
 * AT_MOST spec of that height in place of the parent's.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 最大高度可设置的ScrollView
 */
public class MaxHeightScrollView extends ScrollView {
    private Context context;
    private int maxHeight = 360;

    public MaxHeightScrollView(Context context) {
        super(context);
        initContext(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context=context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The incoming spec is replaced, not combined, so a parent's exact or larger limit is
        // ignored and content shorter than maxHeight wraps.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        // Takes effect at the next measure pass; the value is in pixels.
        this.maxHeight = maxHeight;
    }
}
