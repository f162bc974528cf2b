/*
 * Draws one drawable resource at its intrinsic size with its top-left corner at (x, y) pixels;
 * setSticker replaces the drawable and its position together, and resource id 0 clears it.
 */
package com.rennevel.aldalor.widget.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 拍照取景时固定位置的贴纸提示：把图片资源画在(x, y)处（像素，左上角），不可拖动
 */
public class StickerFixView extends View {

    private Drawable sticker;
    private float stickerX;
    private float stickerY;

    public StickerFixView(Context context) {
        this(context, null);
    }

    public StickerFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param resId 贴纸图片，0为不显示
     */
    public void setSticker(float x, float y, int resId) {
        stickerX = x;
        stickerY = y;
        sticker = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        if (sticker != null) {
            // Bounds start at the origin; the position is applied by translating the canvas in
            // onDraw.
            sticker.setBounds(0, 0, sticker.getIntrinsicWidth(), sticker.getIntrinsicHeight());
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sticker does not affect the size: for exact or AT_MOST specs, getDefaultSize returns
        // the spec size, so wrap_content fills the available space, and only an unspecified spec
        // gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sticker == null) {
            return;
        }
        // save and restore keep the translation from affecting anything drawn afterwards.
        canvas.save();
        canvas.translate(stickerX, stickerY);
        sticker.draw(canvas);
        canvas.restore();
    }
}
