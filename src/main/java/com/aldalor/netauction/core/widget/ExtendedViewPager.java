/*
 * Lets a ViewPager ask a TouchImageView child whether it can still pan sideways, so paging waits
 * until the image can pan no further in the drag direction.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
	 * 由 TouchImageView 判断能否继续横向滚动
	 */
	@Override
	public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof TouchImageView) {
			// dx is the ViewPager's scroll delta; its sign is flipped before asking the image,
			// which reports whether it can pan that way.
			return ((TouchImageView) v).canPanHorizontally(-dx);
		} else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
}
