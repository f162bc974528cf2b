/*
 * Builds the header or footer of a pull-to-refresh view as a horizontal row holding a progress
 * circle and a label. The container calls pullToRefresh, releaseToRefresh, refreshing and reset as
 * the pull changes state, and onPull while dragging. getContentSize tells it how far the user must
 * pull. The labels are fixed at construction from the mode: PULL_FROM_END gets the load-more texts
 * and every other mode gets the refresh texts. The row sits at the edge nearest the content, so
 * only it shows while the view's own height grows.
 */
package com.aldalor.framework.view.pullrefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldalor.framework.view.pullrefresh.PullToRefreshBase.Mode;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase.Orientation;

/**
 * 下拉刷新的头部/底部：一个转动的进度圈和一行提示文字
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Height of the content row in dp. At density 2 it is 112 px, which gives a 56 px progress
     * circle and a 28 px gap before the text.
     */
    private static final int CONTENT_HEIGHT_DP = 56;

    private final LinearLayout innerLayout;
    private final ProgressBar progressBar;
    private final TextView textView;
    private final Animation rotateAnimation;
    private final String pullLabel;
    private final String releaseLabel;
    private final String refreshingLabel;

    public LoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
        super(context);
        // Only PULL_FROM_END gets the load-more labels. Every other mode, including a null one,
        // gets the refresh labels.
        if (mode == Mode.PULL_FROM_END) {
            pullLabel = "上拉加载更多";
            releaseLabel = "松开加载更多";
            refreshingLabel = "正在加载...";
        } else {
            pullLabel = "下拉刷新";
            releaseLabel = "松开刷新";
            refreshingLabel = "正在刷新...";
        }
        int contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_HEIGHT_DP,
                context.getResources().getDisplayMetrics());

        innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        innerLayout.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int barSize = contentHeight / 2;
        innerLayout.addView(progressBar, new LinearLayout.LayoutParams(barSize, barSize));
        textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = barSize / 2;
        innerLayout.addView(textView, textParams);

        // The header's content sits at its bottom edge, the footer's at its top edge, so the part
        // pulled into view is the content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight);
        lp.gravity = mode == Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
        addView(innerLayout, lp);

        // Two full turns around the circle's centre every 1200 ms at a constant speed. It repeats
        // until reset clears it.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // Starts in the idle state: the pull label is shown and no spin is running.
        reset();
    }

    /** Height of the visible content, the distance to pull before a release refreshes. */
    public final int getContentSize() {
        // Before the first layout the row's height is 0, so the height from its layout params (the
        // 56 dp in px) is used instead.
        LayoutParams lp = (LayoutParams) innerLayout.getLayoutParams();
        return innerLayout.getHeight() > 0 ? innerLayout.getHeight() : lp.height;
    }

    /**
     * Resizes this whole header or footer, not the content row. It needs layout params, so the
     * view must already have been added to a parent.
     */
    public final void setHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    public final void onPull(float scaleOfLayout) {
        // Turns the circle in step with the pull. A scale of 0.5 gives 180 degrees, and 1 gives
        // one full turn.
        progressBar.setRotation(scaleOfLayout * 360f);
    }

    public final void pullToRefresh() {
        textView.setText(pullLabel);
    }

    public final void releaseToRefresh() {
        textView.setText(releaseLabel);
    }

    public final void refreshing() {
        textView.setText(refreshingLabel);
        // Clears the rotation left by onPull, so the spin starts from a level position.
        progressBar.setRotation(0f);
        progressBar.startAnimation(rotateAnimation);
    }

    public final void reset() {
        textView.setText(pullLabel);
        // Stops the spin started by refreshing. The rotation set by onPull is not reset here.
        progressBar.clearAnimation();
        progressBar.setVisibility(View.VISIBLE);
    }
}
