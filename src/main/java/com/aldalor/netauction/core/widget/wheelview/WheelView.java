/*
 * Draws a vertical picker whose middle row is the selected adapter item and turns drags and flings
 * into changes of that item. Drags come through the GestureDetector straight into doScroll. Flings
 * and the final snap drive the Scroller, and scrollRunnable feeds each frame's movement into the
 * same doScroll. doScroll turns the accumulated pixel offset into whole-item steps through
 * setCurrentItem, which notifies listeners, and leaves the remainder in scrollingOffset for
 * onDraw. When motion stops, justify animates the leftover offset to zero so a row sits exactly in
 * the middle.
 */
package com.aldalor.netauction.core.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnWheelChangedListener;
import unnamed.WheelAdapter;

/**
 * 滚轮选择器：中间一行为当前项，上下滑动或甩动切换，停下后对齐到最近一项；
 * 当前项改变时回调{@link OnWheelChangedListener}。
 */
public class WheelView extends View {

    /**
     * Used when there is no adapter or it reports no positive visible count.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 300;

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Notified on every change of currentItem, including changes made mid-drag.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2.4 times the 16sp text size. It is used both for drawing and for converting scroll pixels
     * into items.
     */
    private final int itemHeight;

    /** 内容相对当前项的滚动偏移（像素），正值为向下 */
    private int scrollingOffset;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Last Scroller position read by scrollRunnable. It is reset to 0 before each fling or snap
     * because both start the Scroller at 0.
     */
    private int lastScrollY;
    /**
     * True while scrollRunnable keeps reposting itself; clearing it stops the next frame.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2.4f);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap in progress, so the finger takes over.
                if (scrolling) {
                    scroller.forceFinished(true);
                    scrolling = false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps a scrolling parent from taking the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceY is the old position minus the new one, so negating it makes a downward
                // drag positive, matching scrollingOffset.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Bounds the fling to the whole list's height in either direction; doScroll then
                // clamps at the ends.
                int max = itemHeight * getItemsCount();
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                startScrolling();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // Keeps the selection inside a shorter list, and an empty list gives 0. No listener is
        // notified here.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中第index项（越界时取最近的有效项），改变时通知监听
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range values are clamped, so 12 on a 10-item list selects 9.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so that a listener may add listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int getVisibleItems() {
        int visible = adapter == null ? 0 : adapter.getVisibleItemCount();
        return visible > 0 ? visible : DEFAULT_VISIBLE_ITEMS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for exactly the visible rows plus padding, which the parent's spec may then
        // override.
        int height = resolveSize(itemHeight * getVisibleItems() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        int count = getItemsCount();
        if (count > 0) {
            // Rows drawn on each side of the centre; the extra one covers rows sliding in during a
            // scroll. A height of 5 rows gives half = 3, so 7 rows are tried.
            int half = getHeight() / itemHeight / 2 + 1;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Moves the baseline so the text is centred vertically on y.
            float baselineShift = -(fm.ascent + fm.descent) / 2;
            float x = getWidth() / 2f;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (index < 0 || index >= count) {
                    continue;
                }
                String text = adapter.getItem(index);
                if (text == null) {
                    continue;
                }
                float y = centerY + i * itemHeight + scrollingOffset;
                // Distance from the centre as a fraction of half the height, capped at 1. Alpha
                // therefore runs from 255 at the centre to 76 at or beyond the edge.
                float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
                // The selected row is black only while it is less than half a row from the centre.
                textPaint.setColor(index == currentItem && Math.abs(scrollingOffset) < itemHeight / 2
                        ? Color.BLACK : 0xFF888888);
                textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
                canvas.drawText(text, x, y + baselineShift, textPaint);
            }
        }
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored when the view is disabled or the list is empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // A release the detector did not claim, such as the end of a plain drag, snaps to the
        // nearest row. A fling returns true here, and scrollRunnable snaps it later.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    /**
     * 按滚动距离换算成项的变化
     */
    private void doScroll(int delta) {
        // With itemHeight 100 and currentItem 3 of 10, a delta of +130 makes the offset 130, count
        // 1 and pos 2, so the item becomes 2 and the offset 30. At item 0 the same delta gives pos
        // -1, so count and pos become 0 and the offset is clamped to 50.
        scrollingOffset += delta;
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = getItemsCount();
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // Removes the whole rows just turned into item changes, leaving only the part-row
        // remainder.
        scrollingOffset = offset - count * itemHeight;
        // 到两端后不再继续拖出去
        if (scrollingOffset > 0 && currentItem == 0 || scrollingOffset < 0 && currentItem == itemsCount - 1) {
            // At either end the overshoot is held to half a row, which justify then pulls back.
            scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
        }
        invalidate();
    }

    /**
     * 停下后滚到最近一项的位置
     */
    private void justify() {
        if (scrollingOffset == 0) {
            scrolling = false;
            return;
        }
        int offset = scrollingOffset;
        // Snaps to whichever row is nearer. With itemHeight 100, an offset of 30 scrolls back to
        // 0. An offset of 70 becomes -30, so the Scroller moves +30 to reach 100 and doScroll
        // steps to the previous item.
        if (Math.abs(offset) > itemHeight / 2) {
            offset += offset < 0 ? itemHeight : -itemHeight;
        }
        lastScrollY = 0;
        // The Scroller runs from 0 by -offset, so the deltas added in doScroll bring
        // scrollingOffset to a row boundary.
        scroller.startScroll(0, 0, 0, -offset, JUSTIFY_DURATION);
        startScrolling();
    }

    private void startScrolling() {
        scrolling = true;
        postOnAnimation(scrollRunnable);
    }

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) {
                return;
            }
            // Per-frame deltas, not absolute positions, go to doScroll because drags share the
            // same offset.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // 已到两端时提前结束甩动
            if (more && Math.abs(y - scroller.getFinalY()) < 1) {
                more = false;
            }
            if (more) {
                postOnAnimation(this);
            } else {
                scrolling = false;
                // Any remainder after a fling is snapped by a further Scroller run; justify clears
                // scrolling itself when nothing is left.
                if (scrollingOffset != 0) {
                    justify();
                }
            }
        }
    };
}
