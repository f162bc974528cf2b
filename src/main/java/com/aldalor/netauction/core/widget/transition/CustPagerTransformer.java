/*
 * Scales each ViewPager page down and shifts it by how far its center lies from the pager's
 * center, working from layout and scroll positions rather than the position argument.
 */
package com.aldalor.netauction.core.widget.transition;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;

public class CustPagerTransformer implements ViewPager.PageTransformer {

    private int maxTranslation;
    private ViewPager viewPager;

    public CustPagerTransformer(Context context) {
        maxTranslation = dpToPx(context, 120);
    }

    @Override
    public void transformPage(View view, float p) {
        if ( viewPager == null ) {
            // The parent pager is read on the first call and kept for all later pages.
            viewPager = (ViewPager) view.getParent();
        }

        int rawX = (view.getLeft() - viewPager.getScrollX()) + (view.getMeasuredWidth() / 2) - ( viewPager.getMeasuredWidth() / 2 );
        // Example: a page centered one full pager width to the right gives offset 0.38, so scale
        // 0.62 and a shift of 0.38 × maxTranslation back toward the center.
        float offset = rawX * 0.38f / viewPager.getMeasuredWidth();

        float scaleFactor = 1-Math.abs(offset);

        Log.i("123", "view="+view+";scaleFactor="+scaleFactor+";p="+p);

        if ( scaleFactor > 0 ) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setTranslationX(-maxTranslation * offset);
        }
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f); }

}
