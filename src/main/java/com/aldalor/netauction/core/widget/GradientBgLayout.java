/*
 * A LinearLayout that, after its normal onDraw, paints a rectangle filled with a two-color linear
 * gradient from a small top offset down to its bottom edge, across its full width.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import unnamed.DensityUtils;

public class GradientBgLayout extends LinearLayout {
    public GradientBgLayout(Context context) {
        super(context);
    }

    public GradientBgLayout(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    public GradientBgLayout(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width=getWidth();
        // 6.5dp converted to pixels; the rectangle and the gradient both start this far below the
        // top, leaving that strip unpainted here.
        int status=DensityUtils.dp2px(getContext(),6.5f);
        int height=getHeight();
        int start=Color.parseColor("#33A3DE");
        int end=Color.parseColor("#3D4AB3");
        Paint mPaint=new Paint();
        // The gradient line runs from (0, offset) to (width, height), so colors change along the
        // diagonal; null positions spread the two colors evenly and CLAMP repeats the end colors
        // past those points.
        mPaint.setShader(new LinearGradient(0,status,width,height, new int[] { start,end}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, status, width, height, mPaint);
    }
}
