/*
 * Loads a sticker image by resource id and wraps it as a fixed StickerDrawable or a draggable
 * StickerItem. It then adds it to the overlay and appends it to one static list shared by all
 * callers. clear empties that list without touching the overlay.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.rennevel.aldalor.widget.sticker.MyImageViewDrawableOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 在照片图层上放贴纸，并记住放过的贴纸，换照片时清掉。
 */
public class StickerHelper {

    /** 贴纸被拖到新位置 */
    public interface OnStickerMoveListener {
        void onStickerMoved(float x, float y);
    }

    /**
     * Static, so it lasts as long as the process and keeps every added sticker until clear runs.
     */
    private static final List<Object> stickers = new ArrayList<>();

    /** 在 (x, y) 画一张固定的贴纸 */
    public static StickerDrawable create(float x, float y, MyImageViewDrawableOverlay overlay, Context context,
                                         StickerConfig config, OnStickerMoveListener listener) {
        Drawable drawable = ContextCompat.getDrawable(context, config.getResId());
        StickerDrawable sticker = new StickerDrawable(drawable, x, y);
        overlay.addSticker(sticker);
        stickers.add(sticker);
        return sticker;
    }

    /** 在 (x, y) 放一张可拖动的贴纸 */
    public static StickerItem addSticker(int x, int y, MyImageViewDrawableOverlay overlay, Context context,
                                         StickerParams params, OnStickerMoveListener listener) {
        // ContextCompat.getDrawable throws if the resource id does not exist, so nothing is added
        // in that case.
        Drawable drawable = ContextCompat.getDrawable(context, params.getConfig().getResId());
        StickerItem item = new StickerItem(context, drawable, x, y);
        item.setOnStickerMoveListener(listener);
        overlay.addSticker(item);
        stickers.add(item);
        return item;
    }

    /** 忘掉放过的贴纸（贴纸本身由调用方从图层移除） */
    public static void clear() {
        stickers.clear();
    }

    public static void clearStickers() {
        clear();
    }
}
