/*
 * Immutable holder for one sticker's configuration, set once at construction.
 */
package unnamed;

/**
 * 放一张贴纸的参数：用哪种贴纸。
 */
public class StickerParams {

    private final StickerConfig config;

    public StickerParams(StickerConfig config) {
        this.config = config;
    }

    public StickerConfig getConfig() {
        return config;
    }
}
