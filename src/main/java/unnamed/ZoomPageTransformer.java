/*
 * Shrinks and fades each ViewPager page by its distance from the centre, using factor = 1 -
 * |position|.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 左右翻页时两侧的页缩小、变淡，居中的页原样显示。
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    public ZoomPageTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(MIN_ALPHA);
            return;
        }
        // Example: position 0.5 gives factor 0.5, scale 0.85 + 0.15 × 0.5 = 0.925 and alpha 0.6 +
        // 0.4 × 0.5 = 0.8. Pages more than one page away keep the minimum values.
        float factor = 1 - Math.abs(position);
        float scale = MIN_SCALE + (1 - MIN_SCALE) * factor;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * factor);
    }
}
