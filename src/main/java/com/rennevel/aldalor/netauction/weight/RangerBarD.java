/*
 * Draws a scale of 11 units with two thumbs that select a range of whole units, and reports that
 * range after each drag. Unit d sits at x = unitWidth * d + 10 * density. onDraw derives the sizes
 * from the view width on the first draw, then paints the track, the coloured span, the thumbs and
 * the ticks. dispatchTouchEvent moves whichever thumb is nearer the finger. On release,
 * snapToSteps rounds both thumbs to units, keeps them apart and calls the listener with the
 * smaller unit first.
 */
package com.rennevel.aldalor.netauction.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import unnamed.AppSettings;
import com.rennevel.aldalor.netauction.R;

public class RangerBarD extends View {

    /**
     * Pixel length of the scale, which is the view width minus 10 density units on each side. It
     * is 0 until the first draw, so until then almost every touch lands outside the scale and is
     * ignored.
     */
    private float trackWidth;
    private final Paint paint = new Paint(1);
    private float leftThumbX = 0;
    private float rightThumbX = 0;
    /**
     * Width of one unit in pixels, equal to trackWidth / 11; a value below 1 tells onDraw that the
     * sizes are not yet set.
     */
    private float unitWidth;
    private ScrollView scrollView;
    /**
     * Records which thumb the latest touch event chose; snapToSteps uses it to decide which thumb
     * gives way when both round to the same unit.
     */
    private boolean draggingStart;
    private int startDegree = 0;
    private int endDegree = 11;
    /**
     * Multiplier applied to every offset and size in this view.
     */
    private int density;
    private OnRangeChangeListener listener;
    private String degreesName = "";

    int activeColor = Color.parseColor("#0264CE");

    public RangerBarD(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = AppSettings.dpToPx(context.getResources(), 1);
        // Index 0 of the styleable holds an optional suffix that is drawn after each tick number.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RangerBarD, 0, 0);
        try {
            if (a.getString(0) != null) {
                degreesName = a.getString(0);
            }
        } finally {
            a.recycle();
        }
    }

    public void setDegreesName(String degreesName) {
        this.degreesName = degreesName;
        invalidate();
    }

    /**
     * Before the first draw unitWidth is 0, so both thumbs land at 10 * density; onDraw then
     * recomputes them from the stored degrees.
     */
    public void setRange(int startDegree, int endDegree) {
        this.startDegree = startDegree;
        this.endDegree = endDegree;
        leftThumbX = unitWidth * startDegree + (10 * density);
        rightThumbX = unitWidth * endDegree + (10 * density);
        invalidate();
    }

    public void setOnRangeChangeListener(OnRangeChangeListener l) {
        this.listener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, 90 * density);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // unitWidth below 1 means the view is not yet initialized. The first draw sizes the track
        // from the real width and places the thumbs at the current degrees. With a width of 1100px
        // at density 3, trackWidth is 1040 and unitWidth is about 94.5.
        if (this.unitWidth < 1.0f){
            trackWidth = getWidth() - (20 * density);
            this.unitWidth = trackWidth / (11);
            this.leftThumbX = unitWidth * startDegree + (10 * density);
            this.rightThumbX = unitWidth * endDegree + (10 * density);
        }

        paint.setColor(Color.parseColor("#999999"));
        canvas.drawRect(10 * density, 30 * density, (10 * density) + trackWidth, (30 * density) + (7 * density), paint);

        paint.setColor(activeColor);
        // A touch-down can leave the start thumb to the right of the end thumb, so the span is
        // drawn from the smaller x.
        if (rightThumbX > leftThumbX){
            canvas.drawRect(leftThumbX, 30 * density, rightThumbX, (30 * density) + (7 * density), paint);
        }else{
            canvas.drawRect(rightThumbX, 30 * density, leftThumbX, (30 * density) + (7 * density), paint);
        }


        // Each thumb is a pentagon 20 density units wide, centred on its x and pointing up, with
        // its tip at y = 40 and its base at y = 65, just below the track.
        Path path = new Path();
        path.moveTo(leftThumbX, (30 * density) + (10 * density));
        path.lineTo(leftThumbX + (10 * density),  (30 * density) +(20 * density));
        path.lineTo(leftThumbX + (10 * density), (30 * density) +(35 * density));
        path.lineTo(leftThumbX - (10 * density),  (30 * density) +(35 * density));
        path.lineTo(leftThumbX - (10 * density),  (30 * density) +(20 * density));
        path.close();
        canvas.drawPath(path, paint);


        Path path1 = new Path();
        path1.moveTo(rightThumbX, (30 * density) + (10 * density));
        path1.lineTo(rightThumbX + (10 * density),  (30 * density) +(20 * density));
        path1.lineTo(rightThumbX + (10 * density), (30 * density) +(35 * density));
        path1.lineTo(rightThumbX - (10 * density),  (30 * density) +(35 * density));
        path1.lineTo(rightThumbX - (10 * density),  (30 * density) +(20 * density));
        path1.close();
        canvas.drawPath(path1, paint);

        paint.setTextSize(12 * density);
        paint.setColor(Color.parseColor("#979696"));
        // Major ticks and labels are drawn for units 1 to 10 only, so the ends at 0 and 11 get
        // none; each label starts 5 density units left of its tick.
        for (int i = 1; i < 11; i++) {
            canvas.drawLine(unitWidth * i + (10 * density), 30 * density - (11 * density), unitWidth * i + (10 * density), 30 * density, paint);
            canvas.drawText(i + degreesName, unitWidth * i + (5 * density), 15 * density, paint);
        }

        // Minor ticks fall every fifth of a unit: i = 1 gives unitWidth * 1.2 and i = 45 gives
        // unitWidth * 10. Every fifth minor tick shares its x with a shorter copy of a major tick.
        for (int i = 1; i < 46; i++) {
            float x = unitWidth + (unitWidth / 5) * i;
            canvas.drawLine(x + (10 * density), 30 * density - (7 * density), x + (10 * density), 30 * density, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        float x = event.getX();
        boolean processed = false;
        // A touch outside the scale's x range moves no thumb. A release there still hands
        // interception back to the parent and snaps the thumbs, so a drag that ends off the scale
        // is still settled.
        if (x < (10 * density) || x > (trackWidth + (10 * density))) {
            if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
                getParent().requestDisallowInterceptTouchEvent(false);
                snapToSteps();
            }
            return processed;
        }

        float leftDeltaX = Math.abs(x - leftThumbX);
        float rightDeltaX = Math.abs(x - rightThumbX);

        // The nearer thumb is chosen again on every event, with ties going to the start thumb, so
        // a single drag can switch thumbs partway through.
        if (leftDeltaX > rightDeltaX) {
            draggingStart = false;
        } else {
            draggingStart = true;
        }

        switch (action) {
        // A touch-down jumps the chosen thumb straight to the finger without checking the gap, and
        // returning true keeps the rest of the gesture coming to this view.
        case MotionEvent.ACTION_DOWN:
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
            if (draggingStart) {
                leftThumbX = x;
            } else {
                rightThumbX = x;
            }

            invalidate();
            processed = true;
            break;
        case MotionEvent.ACTION_MOVE:
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
            if (draggingStart) {
                // A move is applied only while the thumbs stay more than one unit apart; otherwise
                // the thumb stays where it is.
                if (rightThumbX - x > unitWidth) {
                    leftThumbX = x;
                    invalidate();
                }
            } else {
                if (x - leftThumbX > unitWidth) {
                    rightThumbX = x;
                    invalidate();
                }
            }
            processed = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
            snapToSteps();
            break;
        }
        return processed;
    }


    /**
     * Rounds each thumb to the nearest unit by truncating its offset, then adding one if the
     * remainder exceeds half a unit. With density 3 and unitWidth 94.5, leftThumbX 275.7 gives
     * 2.6, which truncates to 2; the remainder 56.7 exceeds 47.25, so startDegree becomes 3.
     */
    private void snapToSteps() {
        startDegree = (int) ((leftThumbX - (10 * density)) / unitWidth);
        if ((leftThumbX - (unitWidth * startDegree + (10 * density))) > unitWidth / 2) {
            startDegree++;
        }

        endDegree = (int) ((rightThumbX - (10 * density)) / unitWidth);
        if ((rightThumbX - (unitWidth * endDegree + (10 * density))) > unitWidth / 2) {
            endDegree++;
        }

        // If both thumbs round to the same unit, the one the last event chose moves one unit
        // outward, so the range stays at least one unit wide.
        if (startDegree == endDegree) {
            if (draggingStart) {
                startDegree--;
            } else {
                endDegree++;
            }
        }

        leftThumbX = unitWidth * startDegree + (10 * density);
        rightThumbX = unitWidth * endDegree + (10 * density);

        // Because the two degrees differ here, the listener always receives the smaller unit
        // first, even when a touch-down has left the thumbs crossed.
        if (listener != null) {
            if (endDegree > startDegree) {
                listener.onRangeChanged(startDegree, endDegree);
            } else {
                listener.onRangeChanged(endDegree, startDegree);
            }
        }

        invalidate();
    }

    /**
     * While a ScrollView is set, it is asked not to intercept during a down or move on the scale,
     * and released on up or cancel.
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static interface OnRangeChangeListener {
        void onRangeChanged(int startDegree, int endDegree);
    }
}
