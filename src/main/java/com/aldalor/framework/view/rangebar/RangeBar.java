/*
 * Draws a horizontal bar split into evenly spaced ticks, with two round thumbs that snap to tick
 * indices and mark a selected range. A touch grabs the nearer thumb and drags it from tick to
 * tick. The left index never goes past the right index. Index changes during a drag are reported
 * with finished set to false, and lifting the finger always reports once more with true.
 * setRangePinsByIndices sets both thumbs from code and reports only while isCallBack is on. Pixel
 * positions come from the view width and are converted back and forth by xOf and indexOf.
 */
package com.aldalor.framework.view.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.aldalor.framework.R;

/**
 * 双滑块区间选择条：tickCount个刻度（索引0..tickCount-1），两个滑块落在刻度上。
 * 滑动中每次索引变化回调一次（最后参数false），松手时再回调一次（true）。
 */
public class RangeBar extends View {

    /**
     * Eleven ticks, so the indices run from 0 to 10.
     */
    private static final int DEFAULT_TICK_COUNT = 11;

    private int tickCount;
    private int leftIndex;
    private int rightIndex;
    /**
     * Only setRangePinsByIndices reads this flag. Changes made by touch are reported whether it is
     * on or off.
     */
    private boolean isCallBack = true;
    private OnRangeBarChangeListener listener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;

    /** 0 = none, 1 = left, 2 = right */
    private int pressedThumb;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int ticks = DEFAULT_TICK_COUNT;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
            ticks = a.getInteger(R.styleable.RangeBar_tickCount, DEFAULT_TICK_COUNT);
            a.recycle();
        }
        // At least two ticks, so the tickCount - 1 used as a divisor in xOf and indexOf is never
        // zero.
        tickCount = Math.max(2, ticks);
        leftIndex = 0;
        rightIndex = tickCount - 1;

        // At density 2 the thumb radius is 22 px, the bar is 6 px thick and the thumb outline is 2
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 11 * density;
        barHeight = 3 * density;
        barPaint.setColor(Color.parseColor("#E5E5E5"));
        barPaint.setStrokeWidth(barHeight);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(Color.parseColor("#00A7EA"));
        rangePaint.setStrokeWidth(barHeight);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        thumbStrokePaint.setColor(Color.parseColor("#CCCCCC"));
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(density);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** false: the following index changes made in code are not reported to the listener. */
    public void setIsCallBack(boolean isCallBack) {
        this.isCallBack = isCallBack;
    }

    /** Puts the thumbs on the given ticks (clamped to the bar, left never after right). */
    public void setRangePinsByIndices(int left, int right) {
        // Example with 11 ticks: (12, -3) is clamped to (10, 0), then swapped to (0, 10).
        left = clamp(left);
        right = clamp(right);
        if (left > right) {
            int t = left;
            left = right;
            right = t;
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
        // Reported with finished set to false, even if the indices did not change.
        if (isCallBack && listener != null) {
            listener.onRangeChanged(this, leftIndex, rightIndex, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb's diameter plus the vertical padding plus 2 px. The 2 px leave
        // room for the outline. At density 2 with no padding this is 46 px. The width is whatever
        // the parent offers.
        int desiredHeight = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + 2);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    private float barLeft() {
        // The bar is inset by the thumb radius at each end, so a thumb on the first or last tick
        // is drawn fully inside the view.
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(int index) {
        // Example: width 500, no padding, radius 22 gives a bar from 22 to 478, which is 456 px
        // long. With 11 ticks, index 5 sits at 22 + 456 * 5 / 10 = 250.
        return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
    }

    private int indexOf(float x) {
        float length = barRight() - barLeft();
        // Before layout, or when padding leaves no room, the bar has no length and every touch
        // maps to tick 0.
        if (length <= 0) {
            return 0;
        }
        // The inverse of xOf, rounded to the nearest tick. In the example above, x = 260 gives 238
        // / 456 * 10 ≈ 5.22, which is tick 5.
        return clamp(Math.round((x - barLeft()) / length * (tickCount - 1)));
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the padded area. The bar and both thumbs are drawn on this line.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(barLeft(), cy, barRight(), cy, barPaint);
        float lx = xOf(leftIndex), rx = xOf(rightIndex);
        // The coloured selected segment is drawn over the grey full bar, between the two thumbs.
        canvas.drawLine(lx, cy, rx, cy, rangePaint);
        // Each thumb is filled white, then outlined, so the outline stays on top.
        canvas.drawCircle(lx, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(lx, cy, thumbRadius, thumbStrokePaint);
        canvas.drawCircle(rx, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(rx, cy, thumbRadius, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - xOf(leftIndex));
                float dr = Math.abs(x - xOf(rightIndex));
                // Both thumbs on one tick: take the one that can still move towards the touch.
                if (leftIndex == rightIndex) {
                    pressedThumb = x < xOf(leftIndex) ? 1 : 2;
                } else {
                    pressedThumb = dl <= dr ? 1 : 2;
                }
                // Keeps a parent, such as a scrolling container, from taking the gesture while a
                // thumb is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Moving on touch-down makes a tap jump the grabbed thumb straight to the tapped
                // tick.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                // pressedThumb is 0 after a release, so moves that arrive then change nothing but
                // are still consumed.
                if (pressedThumb != 0) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    moveThumb(x);
                    pressedThumb = 0;
                    // Gives touch handling back to the parent now that the drag is over.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null) {
                        // Sent after every drag, even one that left both indices where they were.
                        listener.onRangeChanged(this, leftIndex, rightIndex, true);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        int index = indexOf(x);
        boolean changed = false;
        if (pressedThumb == 1) {
            // The left thumb may reach the right thumb's tick but never pass it. The right thumb
            // is limited the same way from below.
            index = Math.min(index, rightIndex);
            changed = index != leftIndex;
            leftIndex = index;
        } else if (pressedThumb == 2) {
            index = Math.max(index, leftIndex);
            changed = index != rightIndex;
            rightIndex = index;
        }
        // Only an actual change of tick redraws and reports, so jitter within one tick produces no
        // callbacks.
        if (changed) {
            invalidate();
            if (listener != null) {
                listener.onRangeChanged(this, leftIndex, rightIndex, false);
            }
        }
    }

    /**
     * The indices passed in always satisfy 0 <= left <= right <= tickCount - 1.
     */
    public interface OnRangeBarChangeListener {
        /**
         * @param finished true once the finger is lifted after a drag
         */
        void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, boolean finished);
    }
}
