/*
 * TextView drawn in fake bold: each of the three constructors turns on setFakeBoldText on the
 * view's own TextPaint after super returns.
 */
package com.rennevel.aldalor.netauction.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 加粗的TextView
 */
public class BoldTextView  extends TextView {

    /**
     * Field initializers run after the super constructor, so getPaint() already returns the view's
     * paint when the constructor bodies use it.
     */
    private TextPaint paint = this.getPaint();

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setFakeBoldText(true);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setFakeBoldText(true);

    }

    public BoldTextView(Context context) {
        super(context);
        paint.setFakeBoldText(true);

    }
}
