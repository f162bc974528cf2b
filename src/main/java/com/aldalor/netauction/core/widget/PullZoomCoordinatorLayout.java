/*
 * Stretches a header view when the user drags downward while the header's top is not above its
 * parent, then springs it back on release. dispatchTouchEvent sees every event before the children
 * and grows the header's layout-params height by a third of each vertical move; once zooming
 * starts, the children get ACTION_CANCEL for the rest of the gesture. On up or cancel, a Scroller
 * animates the height back to the base height captured in onSizeChanged, and computeScroll applies
 * each frame. The header is found by the tag "header", and a listener hears every height change
 * and the end of the spring-back.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Pull to zoom 下拉放大效果，可拦截拖动事件，解决冲突
 */
public class PullZoomCoordinatorLayout extends CoordinatorLayout {

    private boolean headerExpanded;
    private int headerBaseHeight;
    private int touchSlop;
    private Scroller scroller;
    private View header;
    private ViewGroup.MarginLayoutParams headerParams;
    private PullZoomListener listener;
    /**
     * Drag distance is divided by this value, so a 30 px finger move adds 10 px of height.
     */
    private float pullResistance = 3.0f;
    private int scrollDuration = 500;
    private float downX;
    private float downY;
    private float initialX;
    private float lastY;
    private boolean zoomEnabled = true;
    private boolean pullEnabled = true;
    private boolean touching = false;

    /**
     * Set once the header grows past its base during a gesture and cleared on the next down; while
     * it is set, the children receive only cancel events.
     */
    boolean zooming;
    private boolean scrollAnimating;

    public PullZoomCoordinatorLayout(Context context) {
        super(context);
        init(context);
    }

    public PullZoomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullZoomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!pullEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        final float x = ev.getX();
        final float y = ev.getY();
        final float xDiff;
        final float yDiff;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = x;
                downX = x;
                lastY = y;
                downY = y;
                // A new touch during the spring-back freezes the header at its current height and
                // keeps it marked as expanded, so the next release animates from that height.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    headerExpanded = headerParams.height > headerBaseHeight;
                }
                touching = true;
                zooming = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                if (headerExpanded) {
                    final int startY = headerParams.height;
                    // The delta is base minus current height, so the scroll ends exactly at the
                    // base. From 400 with a base of 300, startScroll(0, 400, 0, -100, 500) runs
                    // from 400 to 300 over 500 ms.
                    final int endY = -(headerParams.height - headerBaseHeight);
                    scroller.startScroll(0, startY, 0, endY, scrollDuration);
                    headerExpanded = false;
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives without a preceding down through this method restarts the
                // anchors here.
                if (!touching) {
                    initialX = x;
                    downX = x;
                    lastY = y;
                    downY = y;
                    scroller.abortAnimation();
                    touching = true;
                }

                xDiff = Math.abs(x - downX);
                yDiff = Math.abs(y - downY);
                final float dX = initialX;
                final float dY = y - lastY;
                // lastY is updated before the filter below, so skipped moves never add their
                // distance later.
                lastY = y;

                // Zooming happens only while the header's top is at or below its parent's top, the
                // finger is at least touchSlop below where it went down, and the vertical travel
                // exceeds the horizontal travel.
                if (!isHeaderAtTop() || y - downY < touchSlop || yDiff <= xDiff || yDiff < touchSlop) {
                    break;
                }

                // dY is the change since the last move and can be negative, which shrinks the
                // header. Adding 0.5 rounds the result, for example 300 + 30 / 3 gives 310, and
                // the height is clamped at the base.
                int newHeight = (int) (headerParams.height + (dY / pullResistance) + 0.5);
                if (newHeight <= headerBaseHeight) {
                    newHeight = headerBaseHeight;
                    headerExpanded = false;
                } else {
                    headerExpanded = true;
                    zooming = true;
                }
                headerParams.height = newHeight;
                header.setLayoutParams(headerParams);

                if (listener != null) {
                    listener.onZoomChanged(headerBaseHeight, headerParams.height);
                }

                break;
        }

        // 放大过程中向子View分发取消事件
        if (zooming) {
            // The event is relabeled as a cancel only for the children and then restored, so the
            // caller sees the original action.
            int originalAction = ev.getAction();
            ev.setAction(MotionEvent.ACTION_CANCEL);
            boolean ret = super.dispatchTouchEvent(ev);
            ev.setAction(originalAction);
            return ret;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private boolean isHeaderAtTop() {
        // getTop is measured from the header's parent, so a header scrolled partly off its
        // parent's top blocks zooming.
        return header.getTop() >= 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // header is never cleared, so later size changes keep the first header found, while the
        // base height is re-read from its params on every size change.
        findHeaderView(this);
        if (header == null) {
            throw new IllegalStateException("header都不允许为空,请在Xml布局中设置Tag，或者使用属性设置");
        }

        headerParams = (MarginLayoutParams) header.getLayoutParams();
        headerBaseHeight = headerParams.height;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // computeScroll runs on each draw; scrollAnimating makes onZoomSettled fire once, on the
        // first frame after the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollAnimating = true;
            headerParams.height = scroller.getCurrY();
            header.setLayoutParams(headerParams);

            if (listener != null) {
                listener.onZoomChanged(headerBaseHeight, headerParams.height);
            }

            ViewCompat.postInvalidateOnAnimation(this);
        } else if (listener != null && scrollAnimating) {
            scrollAnimating = false;
            listener.onZoomSettled();
        }
    }

    //查找header布局
    private void findHeaderView(View v) {
        // The search is depth-first; once header is set, later matches are skipped, so the first
        // tagged view in child order wins.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View view = vg.getChildAt(i);
                Object tag = view.getTag();
                if (tag != null && "header".equals(tag)) {
                    if (this.header != null) {
                        continue;
                    }
                    this.header = view;
                    break;
                } else if (view instanceof ViewGroup) {
                    findHeaderView(view);
                }
            }
        } else {
            Object tag = v.getTag();
            if (tag != null && "header".equals(tag)) {
                if (this.header != null) {
                    return;
                }
                this.header = v;
            }
        }
    }

    public void setOnPullZoomListener(PullZoomListener listener) {
        this.listener = listener;
    }

    public interface PullZoomListener {

        void onZoomChanged(int initialHeight, int currentHeight);

        void onZoomSettled();
    }

}
