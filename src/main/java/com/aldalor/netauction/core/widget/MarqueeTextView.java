/*
 * Scrolls a single line of text across the view with a linear Scroller. startScroll works out the
 * start and end offsets from the current text and view widths, and computeScroll moves the offset
 * on each frame. When a pass ends, the scroll mode decides whether a new pass starts or scrolling
 * stops. paused keeps computeScroll idle before startScroll and after resetScroll.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行滚动文字：startScroll后文字在rndDuration毫秒内从一侧移到另一侧。
 * SCROLL_FOREVER循环滚动，SCROLL_ONCE只滚一遍。
 */
public class MarqueeTextView extends AppCompatTextView {

    public static final int SCROLL_FOREVER = 100;
    public static final int SCROLL_ONCE = 101;

    /** 文字从右边进入，向左移动 */
    public static final int RIGHT_TO_LEFT = 99;
    /** 文字从左边进入，向右移动 */
    public static final int LEFT_TO_RIGHT = 98;

    private Scroller scroller;
    private int rndDuration = 10000;
    private int scrollMode = SCROLL_FOREVER;
    private int scrollDirection = RIGHT_TO_LEFT;
    /** true: the scroll stops when the text's end reaches the view's end instead of leaving it. */
    private boolean isScrollToEnd;
    /**
     * Starts true so no scrolling happens before the first startScroll.
     */
    private boolean paused = true;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(null);
        // Lays the text out at full width instead of wrapping or cutting it, so it can scroll.
        setHorizontallyScrolling(true);
    }

    public void setRndDuration(int duration) {
        this.rndDuration = duration;
    }

    public void setScrollMode(int mode) {
        this.scrollMode = mode;
    }

    public void setSrollDirection(int direction) {
        this.scrollDirection = direction;
    }

    public void setIsScrollToEnd(boolean isScrollToEnd) {
        this.isScrollToEnd = isScrollToEnd;
    }

    /** Stops any scroll and puts the text back at its start position. */
    public void resetScroll() {
        paused = true;
        if (scroller != null) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    public void startScroll() {
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
        }
        paused = false;
        // Reads the laid-out width, so this must run after layout to give a real distance.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int textWidth = (int) getPaint().measureText(getText().toString());
        int from, distance;
        if (scrollDirection == LEFT_TO_RIGHT) {
            // E.g. view 300, text 100: from 100, text just past the left edge, to -300, or to -200
            // with isScrollToEnd, where the text's end meets the right edge.
            from = textWidth;
            int to = isScrollToEnd ? Math.min(0, textWidth - viewWidth) : -viewWidth;
            distance = to - from;
        } else {
            // A positive offset moves the text left. E.g. view 300, text 500: from -300, text just
            // past the right edge, to 500, 800px in all, or to 200 with isScrollToEnd.
            from = -viewWidth;
            int to = isScrollToEnd ? Math.max(0, textWidth - viewWidth) : textWidth;
            distance = to - from;
        }
        scroller.startScroll(from, 0, distance, 0, rndDuration);
        scrollTo(from, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null || paused) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        } else if (scrollMode == SCROLL_FOREVER) {
            // Each new pass measures again, so changes to the text or size take effect on the next
            // pass.
            startScroll();
        } else {
            // The text stays at the end offset until resetScroll or startScroll.
            paused = true;
        }
    }
}
