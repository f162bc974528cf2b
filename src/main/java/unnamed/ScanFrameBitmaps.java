/*
 * Static bitmap helpers for the liveness scan frame: placing the face frame, drawable to bitmap
 * conversion, scaling, copying, layering and recycling. A caller can convert drawables with
 * toBitmap, scale them to the view size, layer mask and frame with compose, and free bitmaps with
 * recycle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 活体检测扫描框用到的位图处理。
 */
public class ScanFrameBitmaps {

    /**
     * 人脸框在 width x height 区域内的位置：左右各留 margin，按人脸框图的宽高比算高度，整体居中。
     */
    public static Rect faceFrameRect(int width, int height, int frameWidth, int frameHeight, int margin) {
        // Width is clamped to at least 1, so a margin of half the width or more still yields a
        // valid rect.
        int w = Math.max(1, width - 2 * margin);
        // Height keeps the frame image's aspect with integer math. For example width 1080 and
        // margin 90 give w 900, and a 600x800 frame gives h 1200. A zero frameWidth falls back to
        // a square.
        int h = frameWidth > 0 ? w * frameHeight / frameWidth : w;
        int left = (width - w) / 2;
        // top goes negative when h exceeds height, e.g. height 1000 and h 1200 give -100, so an
        // oversized frame stays centered.
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /** Drawable 画成 Bitmap，null 时为 null */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as is; copyMutable gives a copy that can be
        // drawn on.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and clamping to 1 keeps createBitmap from
        // rejecting the size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** 按宽度等比缩放 */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0) {
            return bitmap;
        }
        // Height keeps the aspect with integer math, e.g. 400x300 scaled to width 200 gives 150,
        // and never drops below 1.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 缩放到 width x height 铺满 */
    public static Bitmap scaleToSize(int width, int height, Bitmap bitmap) {
        if (bitmap == null) {
            // A null source yields a blank, fully transparent bitmap of the target size.
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 复制一份可绘制的位图 */
    public static Bitmap copyMutable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** 背景上居中叠加遮罩和人脸框，合成新的位图 */
    public static Bitmap compose(Bitmap mask, Bitmap background, Bitmap frame) {
        // Drawing on a copy leaves the background unchanged. The mask is drawn before the frame,
        // so the frame lies on top.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        drawCentered(canvas, mask, result);
        drawCentered(canvas, frame, result);
        return result;
    }

    private static void drawCentered(Canvas canvas, Bitmap bitmap, Bitmap target) {
        if (bitmap == null) {
            return;
        }
        // The offsets are negative when the overlay is larger than the target, which crops it
        // evenly on both sides.
        canvas.drawBitmap(bitmap, (target.getWidth() - bitmap.getWidth()) / 2f,
                (target.getHeight() - bitmap.getHeight()) / 2f, null);
    }

    /** 回收位图，null 或已回收时不做事 */
    public static void recycle(Bitmap bitmap) {
        // The isRecycled check makes repeated calls on the same bitmap harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
