/*
 * Vertical pull-to-refresh around a ScrollView. On API 9 and later it builds an inner ScrollView
 * subclass that passes every overScrollBy call to OverScrollHelper with the current over-scroll
 * range. Pull start is ready at scroll position 0, and pull end is ready once the view is scrolled
 * to the bottom of its single child.
 */
package com.aldalor.framework.view.pullrefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.aldalor.framework.R;

import unnamed.OverScrollHelper;

/**
 * 下拉刷新ScrollView
 */
 
@SuppressWarnings("deprecation")
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return createScrollView(context, attrs);
	}

	protected ScrollView createScrollView(Context context, AttributeSet attrs) {
		ScrollView scrollView;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			scrollView = new InternalScrollViewSDK9(context, attrs);
		} else {
			scrollView = new ScrollView(context, attrs);
		}

		// Gives the scroll view a fixed id.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = refreshableView.getChildAt(0);
		if (null != scrollViewChild) {
                // With a 1500 px child and a 600 px tall widget, pull end becomes ready at scrollY
                // 900 or more; with no child it is never ready.
                return refreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends ScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The superclass result is kept and returned unchanged; the helper call only adds pull
			// handling on top.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
					isTouchEvent);

			// Does all of the hard work...
			OverScrollHelper.onOverScrolled(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY, getOverScrollRange(), isTouchEvent);

			return returnValue;
		}

		private int getOverScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// Scroll range is child height minus inner height, floored at 0, e.g. 1500 − (600
				// − 20 − 20) = 940; content shorter than the view gives 0.
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}

}
