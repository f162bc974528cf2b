/*
 * Caps a NestedScrollView's height at maxHeight pixels, 360 by default, by replacing the parent's
 * height spec with an AT_MOST spec of that size.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MaxHeightNestedScrollView extends NestedScrollView {
    private Context context;
    private int maxHeight = 360;

    public MaxHeightNestedScrollView(Context context) {
        super(context);
        initContext(context);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }



    private void initContext(Context context) {
        this.context=context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's spec is discarded, so even an exact height above maxHeight is reduced, and
        // shorter content wraps.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        // The new value is used at the next measure pass.
        this.maxHeight = maxHeight;
    }
}
