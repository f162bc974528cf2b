/*
 * Thin wrapper that gives each caller its own AppCacheManager and forwards display calls to it,
 * either from a URL with a default image or from a local file at a given size.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public class ImageLoader {
    private AppCacheManager loader;

    private ImageLoader(Context context) {
        loader = new AppCacheManager(context);
    }

    public static ImageLoader newInstance(Context context) {
        return new ImageLoader(context);
    }

    /**
     * 显示图片
     * @param url 图片URL
     * @param view 显示图片的ImageView
     * @param defImgId 默认图片ID
     */
    public void display(String url, ImageView view, int defImgId) {
        // defImgId is passed for both of the last two arguments.
        loader.display(url, view, defImgId, defImgId);
    }

    /**
     * 直接加载File文件
     */
    public void display(File file, ImageView view, int width, int height) {
        loader.display(file, view, width, height);
    }


}
