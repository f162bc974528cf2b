/*
 * Immutable settings for DetectSessionManager, built with Builder. Width and height choose the
 * decode size and are part of the cache key. cacheOnDisk keeps or drops a downloaded file after
 * decoding. The two resource ids pick what is shown while loading and when there is no image or
 * loading fails.
 */
package unnamed;

/**
 * 检测图片的显示配置：解码的目标宽高（px，0 为原图）、网络图是否缓存到磁盘、加载中和无图/失败时的图片。
 */
public class DisplayOptions {

    private final int width;
    private final int height;
    private final boolean cacheOnDisk;
    private final int placeholder;
    private final int defaultImage;

    /**
     * All values are copied from the builder, so later builder changes do not affect an options
     * object already built.
     */
    private DisplayOptions(Builder builder) {
        width = builder.width;
        height = builder.height;
        cacheOnDisk = builder.cacheOnDisk;
        placeholder = builder.placeholder;
        defaultImage = builder.defaultImage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public static class Builder {
        /**
         * 0 in either dimension means decode at full size.
         */
        private int width;
        private int height;
        /**
         * Defaults to keeping downloaded files; only an explicit false makes each decode delete
         * its file.
         */
        private boolean cacheOnDisk = true;
        /**
         * A resource id of 0 means "none" for both images, and the loader then leaves the view or
         * clears it.
         */
        private int placeholder;
        private int defaultImage;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        /** 加载过程中显示的图片 */
        public Builder setPlaceholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        /** 没有图片或加载失败时显示的图片 */
        public Builder setDefaultImage(int resId) {
            this.defaultImage = resId;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
