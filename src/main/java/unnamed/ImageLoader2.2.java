package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Thin facade: every overload forwards its arguments unchanged to an AppCacheManager. Each create
 * call builds a new AppCacheManager; nothing is shared between instances.
 */
public class ImageLoader2 {

    private FooterView loader;

    private ImageLoader2(Context context) {
        loader = new AppCacheManager(context);
    }

    public static ImageLoader2 create(Context context) {
        return new ImageLoader2(context);
    }

    public void loadImage(String url, ImageView view,
                          int dst_left, int dst_top) {
        loader.loadImage(url, view, dst_left, dst_top);
    }

    public void loadImage(String url, ImageView view,
                          int dst_left, int dst_top, int roundPx) {
        loader.loadImage(url, view, dst_left, dst_top, roundPx);
    }

    public void loadImage(File url, ImageView view,
                          int dst_left, int dst_top, int roundPx) {
        loader.loadImage(url, view, dst_left, dst_top, roundPx);
    }

    public void loadImage(Context context, String url, int width, int height, AppCacheManager.ImageLoadCallback callback) {
        loader.loadImage(context, url, width, height, callback);
    }
}
