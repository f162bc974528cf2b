/*
 * Draws a horizontally scrolling line chart of float values against a fixed left scale of negative
 * percent grid lines, with a vertical cursor line that one data point snaps to after each drag or
 * fling. setDatas and onSizeChanged both feed computePoints, which turns values into pixel points
 * in unscrolled content coordinates. onDraw then translates the canvas by scrollOffset so those
 * points slide under the cursor. Drags change scrollOffset directly, while flings and snaps run
 * through a Scroller whose position computeScroll copies back each frame. When a snap settles, the
 * point under the cursor is selected, marked with a ring and reported to the position listener.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import com.rennevel.aldalor.netauction.R;

import java.util.ArrayList;

import unnamed.Logger;

public class LineChartView extends View {

    private Paint textPaint;
    private Paint linePaint;
    /**
     * Stays empty until setDatas receives a non-empty array; points.get(i) always holds values[i].
     */
    float[] values = new float[0];
    private int textColor;
    private int highlightColor;
    private int accentColor;
    private int curveColor;
    private int cursorColor;
    private int gridColor;
    private String unitLabel;
    private int textSize;
    /**
     * Pixels from the content's left edge to the cursor line; point i sits on the cursor when
     * scrollOffset equals cursorX - stepX * i.
     */
    private int cursorX;
    /**
     * Number of points spread across the content width; computePoints lowers it permanently to the
     * value count when there are fewer values.
     */
    private int visibleCount;
    private int position;
    private int gridStep;
    private float contentWidth;
    private float contentHeight;
    private ArrayList<DataPoint> points;
    private OnPositionSelectedListener positionListener;
    private OnItemClickListener itemClickListener;
    private float tapSlop;
    private RectF contentRect;
    private float labelWidth;
    private float textHeight;
    private RectF clipRect;
    /**
     * Horizontal translation in pixels applied to the curve and points; later indices need more
     * negative values to reach the cursor.
     */
    private float scrollOffset;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private boolean flinging;
    private boolean dragging;
    private boolean showSelected;
    private Path path;
    /**
     * Fraction that lifts the curve from the bottom edge to its true heights in drawCurve; at 1
     * the full curve is drawn.
     */
    private float progress = 1.f;
    private int selectedIndex = -1;
    private float maxX;
    /**
     * Pixels per dp, truncated to an int, so a 2.75 scale gives 2; the initializer runs after the
     * View super constructor, so resources are available.
     */
    private int density = computeDensity();
    private float maxValue;
    private float stepX;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position in the lineChartView styleable, so these indices must
        // follow that declaration's order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.lineChartView);
        textColor = ta.getColor(1, 0xff999999);
        highlightColor = ta.getColor(5, 0xff0066cc); // 高亮颜色
        accentColor = ta.getColor(4, 0xff0066cc);
        gridColor = ta.getColor(3, 0xffe8ebe8); //格栅颜色
        curveColor = ta.getColor(2, 0xff0dba3b);
        cursorColor = ta.getColor(8, 0xffdadada);
        unitLabel = ta.getString(10);
        if (unitLabel == null) unitLabel = "";
        // Text size and cursor offset default to 12 dp and 80 dp, scaled by the truncated density.
        textSize = (int) ta.getDimension(0, density * 12);
        gridStep = ta.getInt(7, 5);
        visibleCount = ta.getInt(6, 10);
        cursorX = (int) ta.getDimension(9, density * 80);
        ta.recycle();

        initPaints();
    }

    private void initPaints() {
        // A tap hits a point only within 10 dp above or below it.
        tapSlop = density * 10;
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(2.f);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        path = new Path();
        // The unit label's width reserves the left column for the scale labels, and onSizeChanged
        // starts the content rect to its right.
        labelWidth = textPaint.measureText(unitLabel);
        textHeight = textPaint.descent() - textPaint.ascent();
        points = new ArrayList<>();
        clipRect = new RectF();

        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only mostly horizontal moves scroll the chart; when distanceY is 0 the float
                // division gives infinity and still passes, and other moves are left to the
                // parent.
                float xy = Math.abs(distanceX / distanceY);
                // Dragging begins on a single step of more than 10 px and then holds for the rest
                // of the gesture, so small later steps keep scrolling.
                if (xy > 1 && (Math.abs(distanceX) > 10 || dragging)) {
                    dragging = true;
                    // Once dragging, parents such as a vertical scroller may no longer take over
                    // the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    scrollBy(distanceX);
                    ViewCompat.postInvalidateOnAnimation(LineChartView.this);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Setting this makes computeScroll select a point when the Scroller stops, and
                // keeps ACTION_UP from starting a second snap.
                flinging = true;
                // The bounds keep scrollOffset between the value that puts the last point under
                // the cursor and cursorX, which puts the first point there.
                scroller.fling((int) scrollOffset, 0, (int) velocityX, 0, (int) (-maxX + cursorX + contentRect.left), cursorX, 0, 0);
                // calc final position and override it
                int nearest = (int) ((cursorX - scroller.getFinalX() + stepX / 2) / stepX);
                if (nearest < 0) nearest = 0;
                if (nearest > values.length - 1)
                    nearest = values.length - 1;
                float temp = (nearest * stepX - cursorX);
                scroller.setFinalX(-(int) temp);
                // redraw
                ViewCompat.postInvalidateOnAnimation(LineChartView.this);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                PointF pointF = new PointF(e.getX(), e.getY());
                // The listener also receives -1 when the tap misses every point.
                int index = findPointIndex(pointF);
                if (itemClickListener != null) itemClickListener.onItemClick(index);
                Logger.debug("ContentValues", "selected " + selectedIndex);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls, flings and
                // taps for this gesture.
                return true;
            }
        });

        setClickable(true);
    }

    private int findPointIndex(PointF pos) {
        if (points == null || points.isEmpty()) return -1;
        // Undoes the left offset and the scroll translation, then rounds to the nearest column,
        // e.g. x 260 with stepX 100 gives (260 + 50) / 100 = 3.
        float x = pos.x - contentRect.left - scrollOffset;
        float y = pos.y;
        if (x > 0) {
            int index = (int) ((x + stepX / 2) / stepX);
            if (index >= points.size()) return -1;
            DataPoint dp = points.get(index);
            // Only the y distance is tested; along x the rounding alone picks the column.
            if (y > dp.point.y - tapSlop && y < dp.point.y + tapSlop) return index;
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Without an exact spec the height is 300 dp, capped by the parent's limit under AT_MOST;
        // width keeps what the super call measured.
        int desiredHeight = 300;
        int desiredUnit = desiredHeight * density;
        int sizeUnit = MeasureSpec.getSize(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                sizeUnit = Math.min(desiredUnit, sizeUnit);
            } else {
                sizeUnit = desiredUnit;
            }
        }
        setMeasuredDimension(getMeasuredWidth(), sizeUnit);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isReady();
        drawGrid(canvas);
        drawCursorLine(canvas);
        canvas.save();
        // Translating moves every stored point at once; the clip rect is shifted back by the same
        // amount so it still covers the on-screen content area.
        canvas.translate(scrollOffset, 0);
        // create clip rect
        clipRect.left = -scrollOffset + contentRect.left;
        clipRect.top = contentRect.top;
        clipRect.bottom = contentRect.bottom;
        clipRect.right = contentRect.right - scrollOffset;
        canvas.clipRect(clipRect);

        drawCurve(canvas);
        drawPoints(canvas);
        canvas.restore();

        // The selection ring is drawn after restore, in screen coordinates, so it is neither
        // translated nor clipped.
        drawSelected(canvas);
        drawMasks(canvas);

    }

    private void drawMasks(Canvas canvas) {
        // Fills the strips above and below the content, right of the scale column; this reuses
        // textPaint, whose color drawGrid sets again on the next frame.
        textPaint.setColor(0xfff2f2f2);
        // top mask
        canvas.drawRect(contentRect.left, 0, getWidth(), getPaddingTop(), textPaint);
        // bottom mask
        canvas.drawRect(contentRect.left, contentRect.bottom, getWidth(), getHeight(), textPaint);
    }

    private void drawCursorLine(Canvas canvas) {
        linePaint.setStrokeWidth(1);
        linePaint.setColor(cursorColor);
        // Drawn before the translation, so the cursor stays fixed while the data scrolls beneath
        // it.
        canvas.drawLine(contentRect.left + cursorX, contentRect.top, contentRect.left + cursorX, contentRect.bottom, linePaint);
    }

    private void drawSelected(Canvas canvas) {
        linePaint.setColor(curveColor);
        linePaint.setStyle(Paint.Style.FILL);
        // Draws only after a snap has set selectedIndex and showSelected; ACTION_DOWN hides it
        // again until the next snap.
        if (selectedIndex == -1 || points.isEmpty() || selectedIndex >= points.size()) return;
        DataPoint dp = points.get(selectedIndex);
        if (showSelected) {
            // Uses the cursor's x, where the snap scrolled the selected point, and the point's own
            // y; a 7 dp curve-colored disc under a 5 dp white one leaves a 2 dp ring.
            canvas.drawCircle(contentRect.left + cursorX, dp.point.y, density * 7, linePaint);
            linePaint.setColor(Color.WHITE);
            canvas.drawCircle(contentRect.left + cursorX, dp.point.y, density * 5, linePaint);
        }

    }

    private void drawPoints(Canvas canvas) {
        linePaint.setColor(curveColor);
        linePaint.setStyle(Paint.Style.FILL);
        float radius = 5f;
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            canvas.drawCircle(p.point.x, p.point.y, radius, linePaint);
        }
    }

    private void drawCurve(Canvas canvas) {
        float baseY = contentRect.bottom;
        float dy;
        linePaint.setStrokeWidth(4);
        linePaint.setColor(curveColor);
        linePaint.setStyle(Paint.Style.STROKE);
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            // progress 1 keeps the point's y, 0 flattens it onto the bottom edge, and 0.5 places
            // it halfway between.
            dy = baseY + (p.point.y - baseY) * progress;
            if (path.isEmpty()) {
                // The path starts at the first point no more than one step left of the view's edge
                // and skips points more than one step past the right edge, so segments running
                // just off-screen are still drawn and clipped.
                if (p.point.x + scrollOffset >= -stepX) {
                    path.moveTo(p.point.x, dy);
                }
            } else {
                if (p.point.x + scrollOffset <= contentRect.right + stepX) {
                    path.lineTo(p.point.x, dy);
                }
            }
        }

        canvas.drawPath(path, linePaint);

    }

    private void drawGrid(Canvas canvas) {
        final float TEXT_LEFT_EXTEND_OFFSET = density * 3;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        int max = (int) (maxValue / gridStep);
        for (int i = 0; i < max + 1; i++) {
            float baseX = contentRect.left;
            float baseY = contentRect.top + i * (contentHeight / max);
            if (i == 0) {
                linePaint.setStrokeWidth(1.5f * density);
                linePaint.setColor(accentColor);
                canvas.drawLine(contentRect.left, contentRect.top, getWidth(), contentRect.top, linePaint);
                textPaint.setColor(accentColor);
                textPaint.setTextSize(textSize);
                canvas.drawText(unitLabel,
                        baseX - TEXT_LEFT_EXTEND_OFFSET, baseY + textHeight - 10.f, textPaint);
            } else {
                linePaint.setStrokeWidth(1.f);
                linePaint.setColor(gridColor);
                canvas.drawLine(contentRect.left, baseY, getWidth(), baseY, linePaint);
                textPaint.setColor(textColor);
                // Half of ascent plus descent, used to center each label vertically on its line.
                float offsetFromLine = (textPaint.ascent() + textPaint.descent()) / 2;
                textPaint.setTextSize(textSize - density);
                canvas.drawText(String.valueOf(-i * gridStep) + "%",
                        baseX - TEXT_LEFT_EXTEND_OFFSET, baseY - offsetFromLine, textPaint);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content excludes padding on every side and the label column on the left; these locals
        // shadow the fields, which computePoints fills from contentRect.
        float contentWidth = w - getPaddingLeft() - getPaddingRight() - labelWidth;
        float contentHeight = h - getPaddingBottom() - getPaddingTop();
        float left = getPaddingLeft() + labelWidth;
        float top = getPaddingTop();
        contentRect = new RectF(left, top, contentWidth + left, contentHeight + top);
        computePoints();
        // Puts the stored position under the cursor, so a setPostion call made before layout takes
        // effect here.
        scrollOffset = cursorX - stepX * position;
    }

    private void computePoints() {
        contentWidth = (contentRect.right - contentRect.left);
        contentHeight = (contentRect.bottom - contentRect.top);
        if (values.length == 0) {
            return;
        }
        // visibleCount points fill the width, e.g. 900 px and 10 points give a 100 px step; a
        // single value uses a fixed 100 px step since there is no span to divide.
        visibleCount = values.length < visibleCount ? values.length : visibleCount;
        if (visibleCount == 1) stepX = 100;
        else stepX = contentWidth / (visibleCount - 1);
        points.clear();
        for (int i = 0; i < values.length; i++) {
            DataPoint dp = new DataPoint();
            dp.value = values[i];
            dp.index = i;
            float x = contentRect.left + stepX * i;
            // Larger values sit lower: y grows from the top edge in proportion to value /
            // maxValue, so a value equal to maxValue lands on the bottom edge.
            float y = dp.value / maxValue * contentHeight + contentRect.top;
            dp.point = new PointF(x, y);
            points.add(dp);
        }
        // The last point's x sets how far a fling may scroll.
        maxX = points.get(points.size() - 1).point.x;
    }


    @Override
    public void computeScroll() {
        // Each frame copies the Scroller's position and schedules another; when a fling ends, the
        // point under the cursor is selected without a new scroll, since the fling already landed
        // on it.
        if (scroller.computeScrollOffset()) {
            setScrollOffset(scroller.getCurrX());
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (flinging) {
            flinging = false;
            snapToNearest(true);
        }
    }

    private void scrollBy(float distanceX) {
        scrollOffset -= distanceX;
    }

    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event before the switch, so a fling has set flinging before
        // ACTION_UP checks it.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showSelected = false;
                scroller.forceFinished(true);
                ViewCompat.postInvalidateOnAnimation(this);
                dragging = false;
                flinging = false;
                break;
            case MotionEvent.ACTION_UP:
                // A drag that ended without a fling is animated onto the nearest point; taps never
                // set dragging, so they start no snap.
                if (!flinging && dragging) {
                    snapToNearest(flinging);
                }
                break;
        }
        return true;
    }

    private void snapToNearest(boolean fling) {
        // Same rounding as in onFling, clamped to a valid index, e.g. cursorX 240, stepX 100 and
        // offset -130 give index 4 and a target offset of -160.
        int nearest = (int) ((cursorX - scrollOffset + stepX / 2) / stepX);
        if (nearest < 0) {
            nearest = 0;
        }
        if (nearest > values.length - 1) {
            nearest = values.length - 1;
        }
        float newScrollOffset = (nearest * stepX - cursorX);
        if (!fling) {
            // Animates over 300 ms to the target offset; after a fling the Scroller already ends
            // there, so no animation is started.
            scroller.startScroll((int) scrollOffset, 0, (int) (-newScrollOffset - scrollOffset), 0, 300);
        }
        selectedIndex = nearest;
        showSelected = true;
        invalidate();
        if (positionListener != null) {
            positionListener.onPositionSelected(nearest);
        }
    }

    /**
     * Rounds up to the next multiple of 10 and caps at 100, e.g. 37 gives 40, 40 stays 40 and 130
     * gives 100.
     */
    public int roundUpMax(int max) {
        int result;
        if (max % 10 == 0) {
            result = max;
        } else {
            result = (max / 10 + 1) * 10;
        }
        if (max > 100) return 100;
        return result;
    }

    public void setDatas(float[] data) {
        if(data == null || data.length == 0) {
            return;
        }
        // roundUpMax(40) returns 40, so maxValue is 40 for any data.
        maxValue = roundUpMax((int) Math.ceil(40));
        this.values = data;
        // Before layout contentWidth is 0, and onSizeChanged computes the points instead.
        if (contentWidth > 0) { // already laid out
            computePoints();
            invalidate();
        }
    }

    public void setOnPositionSelectedListener(OnPositionSelectedListener listener) {
        positionListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public boolean isReady() {
        return false;
    }

    private int computeDensity() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    public void setPostion(int position) {
        if(values == null || values.length == 0) {
            return;
        }
        // Stored even before layout, where onSizeChanged applies it; the selection marker is left
        // unchanged.
        this.position = clamp(0, values.length-1, position);
        if (contentWidth > 0) {
            scrollOffset = cursorX - stepX * this.position;
            invalidate();
        }

    }

    private int clamp(int min, int max, int x) {
        return Math.max(min, Math.min(max, x));
    }

    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class DataPoint {
        float value;
        PointF point;
        int index;
    }
}
