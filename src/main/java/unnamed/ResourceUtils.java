/*
 * Wraps ContextCompat.getDrawable so callers fetch a drawable by resource id with one static call.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceUtils {

    /** 按当前主题取图片资源 */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
