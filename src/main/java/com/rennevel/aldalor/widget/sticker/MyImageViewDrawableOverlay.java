/*
 * Layers stickers over the layout's background. View stickers become child views; Drawable
 * stickers are kept in a list, given this view as their callback and painted in onDraw. onDraw
 * runs after the background and before the children, so drawable stickers sit under view stickers,
 * and they draw at whatever bounds the caller gave them.
 */
package com.rennevel.aldalor.widget.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片（作为背景）上叠加贴纸的图层：贴纸可以是子View（可拖动的贴纸控件），
 * 也可以是画在照片上方的Drawable；截图时连同贴纸一起保存。
 */
public class MyImageViewDrawableOverlay extends FrameLayout {

    private final List<Drawable> overlayDrawables = new ArrayList<>();

    public MyImageViewDrawableOverlay(Context context) {
        this(context, null);
    }

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call, drawable stickers would never be
        // painted.
        setWillNotDraw(false);
    }

    /**
     * 加一个贴纸：View作为子控件加入，Drawable画在照片上方
     */
    public void addSticker(Object sticker) {
        if (sticker instanceof View) {
            addView((View) sticker);
        } else if (sticker instanceof Drawable) {
            Drawable drawable = (Drawable) sticker;
            // The callback plus verifyDrawable let a drawable's own invalidation redraw this view.
            drawable.setCallback(this);
            overlayDrawables.add(drawable);
            invalidate();
        }
    }

    /**
     * 移除{@link #addSticker(Object)}加入的贴纸
     */
    public void removeSticker(Object sticker) {
        if (sticker instanceof View) {
            removeView((View) sticker);
        } else if (sticker instanceof Drawable && overlayDrawables.remove(sticker)) {
            ((Drawable) sticker).setCallback(null);
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return overlayDrawables.contains(who) || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Drawable drawable : overlayDrawables) {
            drawable.draw(canvas);
        }
    }
}
