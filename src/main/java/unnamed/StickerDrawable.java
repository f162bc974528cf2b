/*
 * Wraps another drawable and draws it at its intrinsic size with the top-left corner at (x, y). It
 * moves the sticker by translating the canvas instead of changing the wrapped drawable's bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 画在照片图层上的贴纸：左上角在 (x, y)，按贴纸图片原大小画。
 */
public class StickerDrawable extends Drawable {

    private final Drawable sticker;
    private float x;
    private float y;

    public StickerDrawable(Drawable sticker, float x, float y) {
        this.sticker = sticker;
        this.x = x;
        this.y = y;
        // Bounds are set once here and never change; the position lives only in x and y.
        sticker.setBounds(0, 0, sticker.getIntrinsicWidth(), sticker.getIntrinsicHeight());
    }

    /** 移到新位置 */
    public void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
        // Triggers a redraw through the drawable callback, so the host view must have set one for
        // the move to show.
        invalidateSelf();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restoreToCount keep the translation from affecting later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.translate(x, y);
        sticker.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return sticker.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return sticker.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        sticker.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        sticker.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
