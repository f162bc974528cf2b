/*
 * A horizontal two-thumb range selector over the integer steps 0 to maxValue. The constructor
 * reads styled attributes and fixes where the bar sits vertically, and the first onDraw derives
 * the track geometry from the view width. On each draw the full bar, the highlighted span between
 * the thumbs and the two thumb bitmaps are painted. dispatchTouchEvent moves whichever thumb is
 * nearer the finger, and commitRange snaps both thumbs to steps and reports the ordered range to
 * the listener, with finish true when the gesture ends. While dragging, an optional ScrollView is
 * told not to intercept the touch.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.rennevel.aldalor.netauction.R;

import unnamed.AppUtils;

public class RangerBarD extends View {
    private int maxValue;

    /**
     * Space above and below the thumb bitmap; it adds to the measured height and sets the thumbs'
     * top edge.
     */
    private float verticalPadding;

    private float barHeight;
    /**
     * Chosen so the bar is centred vertically on the thumb bitmap.
     */
    private float barTop;
    private float barBottom;

    /**
     * Pixel centres of the two thumbs; during a drag they follow the finger freely, and
     * commitRange snaps them back onto step positions.
     */
    private float leftX = 0f;
    private float rightX = 0f;

    private ScrollView scrollView;

    /**
     * Pixels per value step; it stays 0 until the first draw, and onDraw treats a value below 1 as
     * the sign that geometry is not yet computed.
     */
    private float stepWidth;
    private float trackWidth;

    /**
     * X of value 0, half a thumb in from the left edge so a thumb at either end fits inside the
     * view.
     */
    private float leftBound;
    private float rightBound;

    /**
     * Which thumb the current touch picked; commitRange uses it to decide which value gives way
     * when both land on the same step.
     */
    private boolean leftSelected;

    private int valueLeft = 0;
    /**
     * Set to maxValue in the constructor, so by default the range covers the whole track.
     */
    private int valueRight = 0;

    private String degreesName = "";

    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap thumbBitmap;
    int backgroundColor;
    int progressColor;

    private int density;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnRangeChangeListener rangeChangeListener;

    public void setDegreesName(String step) {
        this.degreesName = step;
        invalidate();
    }

    public void setOnRangeChangeListener(OnRangeChangeListener rangeListener) {
        this.rangeChangeListener = rangeListener;
    }

    public RangerBarD(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = AppUtils.dpToPx(context.getResources(), 1);

        // Attributes are read by index from the RangerBarD styleable, and the finally block
        // recycles the TypedArray even if a read throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RangerBarD, 0, 0);
        try {
            degreesName = typedArray.getString(1);
            verticalPadding = typedArray.getDimension(4, 0);
            barHeight = typedArray.getDimension(6, 0);
            backgroundColor = typedArray.getColor(0, 0);
            progressColor = typedArray.getColor(2, 0);

            Drawable bitmap = typedArray.getDrawable(5);
            if (bitmap != null) {
                // The drawable is cast to BitmapDrawable, so the thumb attribute must resolve to a
                // bitmap drawable or this cast throws.
                thumbBitmap = ((BitmapDrawable) bitmap).getBitmap();
                bitmapHeight = bitmap.getIntrinsicHeight();
                bitmapWidth = bitmap.getIntrinsicWidth();
            }
            maxValue = typedArray.getInteger(3, 0);
            valueRight = maxValue;
        } finally {
            typedArray.recycle();
        }

        // Example: padding 10, bitmap height 40 and bar height 8 give barTop 10 + 16 = 26 and
        // barBottom 34.
        barTop = verticalPadding + (bitmapHeight - barHeight) / 2.0f;
        barBottom = barTop + barHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int desiredWidth = widthSpec;
        // Thumb height plus padding on both sides, e.g. 40 + 2 * 10 = 60.
        int desiredHeight = (int) (bitmapHeight + 2 * verticalPadding);
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry needs the view width, so it is computed on the first draw while stepWidth is
        // still 0, and the thumbs are placed on the values set so far. Example: width 400, thumb
        // 40, maxValue 36 gives trackWidth 360, stepWidth 10, leftBound 20 and rightBound 380.
        if (stepWidth < 1f) {
            trackWidth = getWidth() - bitmapWidth;
            stepWidth = trackWidth / maxValue;
            leftBound = bitmapWidth / 2;
            rightBound = leftBound + trackWidth;
            // Setters called before the first draw compute x from zero geometry, so the thumb
            // positions are rebuilt here from the stored values.
            leftX = indexToX(valueLeft);
            rightX = indexToX(valueRight);
        }

        paint.setColor(backgroundColor);
        canvas.drawRect(leftBound, barTop, rightBound, barBottom, paint);

        paint.setColor(progressColor);
        // The span always runs from the smaller x to the larger, so it is drawn the same way
        // whichever thumb is on the left.
        if (rightX > leftX) {
            canvas.drawRect(leftX, barTop, rightX, barBottom, paint);
        } else {
            canvas.drawRect(rightX, barTop, leftX, barBottom, paint);
        }

        if (thumbBitmap != null) {
            // Each bitmap is shifted left by half its width so its centre sits on the thumb's x.
            canvas.drawBitmap(thumbBitmap, leftX - bitmapWidth / 2, verticalPadding, paint);
            canvas.drawBitmap(thumbBitmap, rightX - bitmapWidth / 2, verticalPadding, paint);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        int action = event.getAction();
        float currentX = event.getX();

        // Touches more than half a thumb beyond either end of the track are not handled, but an up
        // (1) or cancel (3) there still releases the parent and commits the final range.
        if (currentX < leftBound - bitmapWidth / 2 || currentX > rightBound + bitmapWidth / 2) {
            if (action == 1 || action == 3) {
                getParent().requestDisallowInterceptTouchEvent(false);
                commitRange(true);
            }
            return false;
        }

        // Picked again on every event, so in a drag the active thumb can switch when the finger
        // passes the midpoint; equal distances pick the right thumb.
        leftSelected = Math.abs(currentX - leftX) < Math.abs(currentX - rightX);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }

                if (leftSelected) {
                    leftX = currentX;
                } else {
                    rightX = currentX;
                }

                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }

                if (leftSelected) {
                    // A thumb follows only while the two stay more than one step apart. Example:
                    // stepWidth 10 and rightX 200, so currentX 195 is ignored and 189 is accepted.
                    if (rightX - currentX > stepWidth) {
                        leftX = currentX;
                        invalidate();
                    }
                } else {
                    if (currentX - leftX > stepWidth) {
                        rightX = currentX;
                        invalidate();
                    }
                }

                // Snaps during the drag as well and reports an intermediate range with finish
                // false.
                commitRange(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                commitRange(true);
                return false;
        }

        return false;
    }

    /**
     * Turns both thumb positions into step values, separates them if equal, moves the thumbs onto
     * those steps and notifies the listener, passing finish through unchanged.
     */
    private void commitRange(boolean finish) {
        valueLeft = xToIndex(leftX);
        // xToIndex truncates, so this rounds up past half a step, but not beyond maxValue. Example:
        // leftBound 20, stepWidth 10, x 37 gives index 1 at x 30, and 7 > 5 makes it 2.
        if (valueLeft < maxValue && leftX - indexToX(valueLeft) > stepWidth / 2) {
            valueLeft++;
        }

        valueRight = xToIndex(rightX);
        if (valueRight < maxValue && rightX - indexToX(valueRight) > stepWidth / 2) {
            valueRight++;
        }

        // Both thumbs on one step: the thumb being dragged gives way, e.g. both at 5 while
        // dragging the left gives left 4 and right 5.
        if (valueLeft == valueRight) {
            if (leftSelected) {
                valueLeft--;
            } else {
                valueRight++;
            }
        }

        leftX = indexToX(valueLeft);
        rightX = indexToX(valueRight);

        if (rangeChangeListener != null) {
            // The listener always receives the smaller value first.
            if (valueRight > valueLeft) {
                rangeChangeListener.onRangeChange(valueLeft, valueRight, finish);
            } else {
                rangeChangeListener.onRangeChange(valueRight, valueLeft, finish);
            }
        }

        invalidate();
    }

    private float indexToX(int index) {
        // Example: leftBound 20 and stepWidth 10 put index 3 at x 50.
        return leftBound + index * stepWidth;
    }

    private int xToIndex(float x) {
        // Truncates toward zero, then clamps into 0..maxValue; x 37 with leftBound 20 and
        // stepWidth 10 gives 1, and any x left of leftBound gives 0.
        return Math.min(Math.max((int) ((x - leftBound) / stepWidth), 0), maxValue);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        // Geometry that depends on maxValue is only computed while stepWidth is below 1, so this
        // value is used by the first draw.
        this.maxValue = maxValue;
    }

    public int getValueLeft() {
        return valueLeft;
    }

    public void setValueLeft(int valueLeft) {
        // The value is stored as given and not passed to the listener; its x comes from the
        // geometry current at the time of the call.
        this.valueLeft = valueLeft;
        leftX = indexToX(valueLeft);
        invalidate();
    }

    public int getValueRight() {
        return valueRight;
    }

    public void setValueRight(int valueRight) {
        this.valueRight = valueRight;
        rightX = indexToX(valueRight);
        invalidate();
    }

    public interface OnRangeChangeListener {
        void onRangeChange(int left, int right, boolean finished);
    }
}
