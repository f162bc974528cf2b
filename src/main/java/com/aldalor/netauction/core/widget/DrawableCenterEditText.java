/*
 * EditText that centers its left compound drawable and hint as one block. Before the normal draw,
 * it shifts the canvas right by half the width left over after hint width, drawable width and
 * drawable padding.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 居中的图标和文字, 使之总在中间
 */
public class DrawableCenterEditText extends AppCompatEditText {
    public DrawableCenterEditText(Context context) {
        super(context);
    }

    public DrawableCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // The array order is left, top, right, bottom, so index 0 is the left drawable; other
        // drawables are not counted.
        if (null != drawables) {
            Drawable drawableLeft = drawables[0];
            if (null != drawableLeft) {
                // Measures the hint rather than typed text, so the shift stays the same while the
                // user types.
                float textWidth = getPaint().measureText(getHint().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
                // For example, width 300 and a 130-wide block shift the drawing right by 85 px.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
