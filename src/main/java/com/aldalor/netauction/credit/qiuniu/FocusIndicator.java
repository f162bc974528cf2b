/*
 * Draws a square focus frame with a short tick at the middle of each side while the camera
 * focuses. focus() shows it in white and shrinks it from 1.5x to full size. focusSuccess and
 * focusFail recolour it green or red and hide it 800ms later, and focusCancel hides it at once.
 * All of these share one hide Runnable, removed before each new state so a stale hide never cuts
 * off a later focus.
 */
package com.aldalor.netauction.credit.qiuniu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制时手动对焦的焦点框：focus()出现并缩放，对焦成功变绿、失败变红，随后隐藏；focusCancel()立即隐藏
 */
public class FocusIndicator extends View {

    private static final int COLOR_FOCUSING = Color.WHITE;
    private static final int COLOR_SUCCESS = Color.GREEN;
    private static final int COLOR_FAIL = Color.RED;
    private static final long HIDE_DELAY = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // 2dp stroke, converted to pixels.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(COLOR_FOCUSING);
        // Starts hidden until the first focus().
        setVisibility(INVISIBLE);
    }

    /**
     * 开始对焦：显示并从1.5倍缩到原大小
     */
    public void focus() {
        // Cancels a hide still pending from an earlier result, so the new frame stays up.
        removeCallbacks(hideRunnable);
        paint.setColor(COLOR_FOCUSING);
        setVisibility(VISIBLE);
        setScaleX(1.5f);
        setScaleY(1.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        invalidate();
    }

    public void focusSuccess() {
        finishWith(COLOR_SUCCESS);
    }

    public void focusFail() {
        finishWith(COLOR_FAIL);
    }

    public void focusCancel() {
        removeCallbacks(hideRunnable);
        // Stops a running shrink so the scale does not keep changing while hidden.
        animate().cancel();
        setVisibility(INVISIBLE);
    }

    private void finishWith(int color) {
        paint.setColor(color);
        invalidate();
        removeCallbacks(hideRunnable);
        // Restarts the 800ms countdown, so two quick results hide once, 800ms after the last one.
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are centred on the path, so insetting by half the stroke width keeps the whole
        // line inside the view.
        float inset = paint.getStrokeWidth() / 2;
        float w = getWidth();
        float h = getHeight();
        canvas.drawRect(inset, inset, w - inset, h - inset, paint);
        // 四边中点的短刻度
        float tick = Math.min(w, h) / 8;
        canvas.drawLine(w / 2, inset, w / 2, tick, paint);
        canvas.drawLine(w / 2, h - tick, w / 2, h - inset, paint);
        canvas.drawLine(inset, h / 2, tick, h / 2, paint);
        canvas.drawLine(w - tick, h / 2, w - inset, h / 2, paint);
    }
}
