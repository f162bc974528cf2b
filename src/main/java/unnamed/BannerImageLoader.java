/*
 * Adapts the banner library's image loader so banner slides load through the app's cache manager,
 * accepting either a BannerInfo or a plain URL string.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.BannerInfo;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    private final AppCacheManager imageLoader;
    public BannerImageLoader(Context context) {
        imageLoader = AppCacheManager.getInstance(context);
    }

    @Override
    public void displayImage(final Context context, Object o, ImageView imageView) {
        // Any other object type throws ClassCastException; a null object gives a null URL.
        String url = o instanceof BannerInfo ? ((BannerInfo) o).getImgUrl() : (String) o;
        // default_item is passed for both drawable arguments.
        imageLoader.loadImage(url,imageView,R.drawable.default_item,R.drawable.default_item);
    }
}
