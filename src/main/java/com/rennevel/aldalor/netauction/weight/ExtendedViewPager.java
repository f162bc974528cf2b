/*
 * ViewPager that leaves horizontal drags to a TouchImageView child while the image can still pan,
 * and turns pages only once it cannot.
 */
package com.rennevel.aldalor.netauction.weight;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.aldalor.netauction.core.widget.TouchImageView;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }


    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected boolean canScroll(View view, boolean checkView, int dx, int x,
                                int y) {
        // Returning true keeps the drag with the child. The drag delta is negated before asking
        // canPanHorizontally.
        if (view instanceof TouchImageView) {
            return ((TouchImageView) view).canPanHorizontally(-dx);
        }
        return super.canScroll(view, checkView, dx, x, y);
    }
}
