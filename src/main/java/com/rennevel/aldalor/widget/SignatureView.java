/*
 * Collects freehand strokes into one Path and draws them in black at 3dp. Each stroke starts with
 * moveTo on down, is smoothed with quadratic segments to midpoints on move, and ends with a
 * straight line to the lift point; strokes accumulate until clear resets the path. While a finger
 * is down, both this view's parent and the registered outer view's parent are asked not to
 * intercept, so scrolling containers do not take the gesture.
 */
package com.rennevel.aldalor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 电子签名面板：手指书写笔迹；书写时不让外层滚动布局（{@link #setParentView(View)}）抢走触摸
 */
public class SignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private View parentView;
    /**
     * Set only on a move, so a tap by itself does not count as signed.
     */
    private boolean signed;
    private float lastX;
    private float lastY;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * 签名面板所在的可滚动布局
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * 是否已有笔迹
     */
    public boolean isSigned() {
        return signed;
    }

    /**
     * 清除笔迹
     */
    public void clear() {
        path.reset();
        signed = false;
        invalidate();
    }

    /**
     * Both requests are made because the registered scrolling view may be higher in the hierarchy
     * than this view's direct parent.
     */
    private void disallowParentIntercept(boolean disallow) {
        if (parentView != null && parentView.getParent() != null) {
            parentView.getParent().requestDisallowInterceptTouchEvent(disallow);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                disallowParentIntercept(true);
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the previous point as the control point and the midpoint as the end point.
                // Example: last (0,0), now (10,20) gives a curve to (5,10) with control (0,0),
                // which rounds the corners between samples.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                signed = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                // Lets the outer scrolling layout handle touches again after the finger lifts or
                // the gesture is cancelled.
                disallowParentIntercept(false);
                break;
            default:
                // Other actions, such as a second pointer going down, are left unconsumed and
                // cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
