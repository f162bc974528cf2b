/*
 * An image view whose measured size keeps the proportion ratioWidth:ratioHeight. Base picks the
 * leading side, either from the measure spec or from a size fixed in code, and the other side is
 * derived from it. The ratio and base come from XML attributes at construction.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;

import com.rennevel.aldalor.netauction.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RatioImageView extends AppCompatImageView {
    @Base
    private int base;

    /**
     * A 1:1 ratio applies when no attributes are given.
     */
    private int ratioHeight = 1;
    private int ratioWidth = 1;

    /**
     * 0 means the size from the measure spec is used instead.
     */
    private int fixedWidth;
    private int fixedHeight;

    private void loadAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RatioImageView);
            ratioWidth = ta.getInt(1, 1);
            ratioHeight = ta.getInt(2, 1);
            base = ta.getInt(0, 0);
            ta.recycle();
        }
    }

    public RatioImageView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        // Division happens in float before truncation; e.g. width 300 with ratio 4:3 gives height
        // 300 / 4 * 3 = 225.
        if (base == 0) {
            width = fixedWidth != 0 ? fixedWidth : MeasureSpec.getSize(widthMeasureSpec);
            height = (int) (width / (float) ratioWidth * ratioHeight);
        }

        // Example: height 200 with ratio 16:9 gives width 200 / 9 * 16 = 355.5, truncated to 355.
        if (base == 1) {
            height = fixedHeight != 0 ? fixedHeight : MeasureSpec.getSize(heightMeasureSpec);
            width = (int) (height / (float) ratioHeight * ratioWidth);
        }

        // A base other than 0 or 1 leaves both sides at 0.
        setMeasuredDimension(width, height);
    }

    public void setWidth(int width) {
        // Sets the fixed width and also switches base to 0, and setBase triggers the relayout.
        this.fixedWidth = width;
        setBase(0);
    }

    public void setHeight(int height) {
        this.fixedHeight = height;
        setBase(1);
    }

    public
    @Base
    int getBase() {
        return base;
    }

    public void setBase(@Base int base) {
        this.base = base;
        requestLayout();
    }

    // 0: height follows width, 1: width follows height
    @IntDef(flag = false, value = {
            0,
            1}
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface Base {
    }
}
