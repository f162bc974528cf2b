/*
 * Immutable holder for the drawable resource id a sticker is loaded from.
 */
package unnamed;

/**
 * 一种贴纸：图片资源。
 */
public class StickerConfig {

    private final int resId;

    public StickerConfig(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
