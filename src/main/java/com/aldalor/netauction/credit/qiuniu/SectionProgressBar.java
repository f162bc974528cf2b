/*
 * Custom Android view that draws a circular progress ring: a white track circle, a 3-degree marker
 * tick at the 5000 ms point, one arc per completed section, and, while in START, a live arc that
 * grows with wall-clock time. Callers add sections through addSegment with cumulative end times in
 * milliseconds and switch between START and PAUSE through setCurrentState, while updateDuration
 * sets how many milliseconds one full turn stands for. onDraw turns times into degrees through
 * degreesPerMilli and requests another draw every frame. Methods that touch the segment list
 * synchronize on the view, and state is volatile.
 */
package com.aldalor.netauction.credit.qiuniu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.aldalor.framework.R;

import java.util.LinkedList;

public class SectionProgressBar extends View {
    /**
     * Completed sections in the order they were added; each stores a cumulative end time in
     * milliseconds, not its own length, and is read under the view's lock in onDraw.
     */
    private final LinkedList<Segment> segments = new LinkedList<>();
    private final int sectionDuration = 5000;

    private Paint progressPaint;//进度条画笔
    private Paint trackPaint;
    private Paint markerPaint;

    /**
     * Arc degrees per millisecond, 360 divided by totalDuration; with the default 10000 ms this is
     * 0.036.
     */
    private float degreesPerMilli;

    /**
     * Time at which the previous frame finished drawing; it is zero until the first frame, so that
     * frame adds no sweep.
     */
    private long lastDrawTime;

    private volatile State state;

    /**
     * Divides the growth rate of the live arc: at 2 it grows half as fast, and below 1 it grows
     * faster.
     */
    private double proceedingSpeed = 1;

    private int strokeWidth = 3;
    private float totalDuration = 10000;
    /**
     * Length in degrees of the live arc drawn after the last completed section; it grows only
     * while state is START.
     */
    private float sweepAngle;
    private float markerAngle;

    public SectionProgressBar(Context context) {
        super(context);
        state = State.PAUSE;
        initPaints(context);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = State.PAUSE;
        initPaints(context);
    }

    public SectionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = State.PAUSE;
        initPaints(context);
    }

    /**
     * Also sets the color that later addSegment calls copy; sections already added keep their own
     * color.
     */
    public void setBarColor(int color){
        progressPaint.setColor(color);
    }

    public void setProceedingSpeed(double proceedingSpeed){
        this.proceedingSpeed = proceedingSpeed;
    }

    private void initPaints(Context context) {
        setBackgroundColor(Color.parseColor("#00000000")); //transparent

        // Converts the 3 dp default to whole pixels once; every arc's bounds are inset by this
        // width so the stroke stays inside the view.
        strokeWidth = dpToPx(getContext(), strokeWidth);

        //进度条画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.colorAccent));

        //轨道画笔
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#ffffff"));

        //进度标识
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStrokeWidth(strokeWidth);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(getResources().getColor(com.rennevel.aldalor.R.color.red));

        //设置 canvas 环形圈的总时间
        updateDuration(context, 10000L);
    }

    public synchronized void reset() {
        setCurrentState(State.PAUSE);
        segments.clear();
    }

    /**
     * With 10000 ms, degreesPerMilli becomes 0.036 and markerAngle 5000 / 10000 * 360 = 180,
     * placing the marker opposite the start; sections already added are redrawn at the new scale
     * because they store milliseconds.
     */
    public void updateDuration(Context context, long newDurationMillis) {
        totalDuration = newDurationMillis;
        degreesPerMilli = 360f / totalDuration;
        markerAngle = 5000 / totalDuration * 360;
    }

    /**
     * Entering PAUSE shrinks sweepAngle back to one millisecond's worth of degrees, so the next
     * START grows a fresh arc from the end of the last section; START leaves the sweep as it is.
     */
    public void setCurrentState(State state) {
        this.state = state;
        if (this.state == State.PAUSE) {
            sweepAngle = degreesPerMilli;
        }
    }

    /**
     * The argument is an end time measured from the start, not a length, because onDraw subtracts
     * the previous section's end.
     */
    public synchronized void addSegment(long lastSegmentDuration) {
        final Segment segment = new Segment(lastSegmentDuration, progressPaint.getColor());
        segments.add(segment);
    }

    public synchronized void removeLastSegment() {
        if (!segments.isEmpty()) {
            segments.removeLast();
        }
    }

    public synchronized boolean hasSegments() {
        return (!segments.isEmpty());
    }

    /**
     * Record of one completed section's cumulative end time and of the bar color in force when it
     * was added.
     */
    class Segment {
        private long endPosition; // in millis
        private int color;

        public Segment(long endPosition, int color) {
            this.endPosition = endPosition;
            this.color = color;
        }

        public long getEndPosition() {
            return endPosition;
        }

        public int getColor() {
            return color;
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The gap between this time and the moment the previous frame finished is what grows the
        // arc, so time spent inside onDraw itself is not counted.
        final long now = System.currentTimeMillis();

        //画出整个圈
        canvas.drawArc(new RectF(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth),
                0, 360, true, trackPaint);
        //画出marker
        canvas.drawArc(new RectF(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth),
                markerAngle, 3, false, markerPaint);

        // Running end angle of the drawn sections; after the loop it is where the live arc begins,
        // which is 0 degrees (three o'clock, going clockwise) when there are no sections.
        int startAngle = 0;
        synchronized (this) { //draw completed sections
            if (!segments.isEmpty()) {
                float prevEndPosition = 0;
                final int color = this.progressPaint.getColor();
                for (Segment segment : segments) {
                    this.progressPaint.setColor(segment.getColor());
                    // Each end angle is truncated to an int: at 0.036 degrees per ms, ends of 2600
                    // and 6000 give 93 (from 93.6) and then 215 (93 + 122.4), so the sections span
                    // 93 and 122 degrees.
                    final int endAngle = (int) (startAngle + (degreesPerMilli * (segment.getEndPosition() - prevEndPosition)));
                    final int sectionAngle = endAngle - startAngle;

                    canvas.drawArc(new RectF(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth), startAngle,
                            sectionAngle, false, progressPaint);

                    final int NUM_SECTIONS_GAP = 0;
                    startAngle += sectionAngle + (NUM_SECTIONS_GAP);
                    prevEndPosition = segment.getEndPosition();
                }
                // Restores the bar color so the live arc below uses the current color and not the
                // last section's.
                this.progressPaint.setColor(color);
            }
        }

        if (this.state == State.START) { // draw the running animation for the unfinished section
            // Adds the degrees elapsed since the previous frame; for example, 16 ms at 0.036
            // degrees per ms and speed 1 adds 0.576 degrees.
            sweepAngle += degreesPerMilli * (lastDrawTime == 0 ? 0 : now - lastDrawTime) / proceedingSpeed;
            // Once the sections plus the live arc would pass a full turn, a whole ring is drawn in
            // place of an arc that would wrap past 360.
            if (startAngle + sweepAngle <= 360) {
                canvas.drawArc(new RectF(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth),
                        startAngle,
                        sweepAngle,
                        false,
                        progressPaint);
            } else {
                canvas.drawArc(new RectF(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth),
                        0,
                        360,
                        false,
                        progressPaint);
            }
        }

        lastDrawTime = System.currentTimeMillis();

        // Requesting a redraw from inside onDraw keeps the view redrawing every frame, even while
        // paused, which is what lets sweepAngle advance with time.
        invalidate();
    }

    /**
     * The cast truncates, so 3 dp at density 1.5 becomes 4 px (4.5 cut down).
     */
    public static int dpToPx(Context context, float dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public enum State {START, PAUSE}
}
