package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、拖动、双击放大的图片。FitMode决定初始缩放：MIN整张图显示在View内，MAX铺满View（多出部分可拖动查看）。
 */
public class TouchImageView extends AppCompatImageView {

    public enum FitMode {
        MIN, MAX
    }

    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    /** Zoom relative to the fitted size: 1 = fitted. */
    private float zoom = 1f;
    private FitMode fitMode = FitMode.MIN;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private View.OnTouchListener userTouchListener;
    private final PointF last = new PointF();
    private boolean dragging;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (doubleTapListener != null) {
                    return doubleTapListener.onSingleTapConfirmed(e);
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                float target = zoom > 1f ? 1f : DOUBLE_TAP_ZOOM;
                zoomBy(target / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
        super.setOnTouchListener(new TouchHandler());
    }

    /** null keeps the default (MIN). */
    public void setFitModen(FitMode fitMode) {
        this.fitMode = fitMode == null ? FitMode.MIN : fitMode;
        fitImage();
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        this.userTouchListener = listener;
    }

    /**
     * Whether the zoomed image can still move in this direction; direction is the scroll
     * direction (negative: towards its left edge).
     */
    public boolean canPanHorizontally(int direction) {
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float imageWidth = imageWidth();
        if (imageWidth <= getWidth()) {
            return false;
        }
        if (x >= -1 && direction < 0) {
            return false;
        }
        return !(Math.abs(x) + getWidth() + 1 >= imageWidth && direction > 0);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private float imageWidth() {
        Drawable d = getDrawable();
        matrix.getValues(values);
        return d == null ? 0 : d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
    }

    private float imageHeight() {
        Drawable d = getDrawable();
        matrix.getValues(values);
        return d == null ? 0 : d.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
    }

    /** Scales the image for the fit mode and centres it. */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
                || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float sx = (float) getWidth() / d.getIntrinsicWidth();
        float sy = (float) getHeight() / d.getIntrinsicHeight();
        float scale = fitMode == FitMode.MAX ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        factor = newZoom / zoom;
        zoom = newZoom;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    private void translateBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /** Keeps the image over the view: centred on an axis where it is smaller, edge-bound otherwise. */
    private void fixTranslation() {
        matrix.getValues(values);
        float w = imageWidth(), h = imageHeight();
        float tx = values[Matrix.MTRANS_X], ty = values[Matrix.MTRANS_Y];
        float fixX = fixTrans(tx, getWidth(), w);
        float fixY = fixTrans(ty, getHeight(), h);
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    private static float fixTrans(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f - trans;
        }
        float min = viewSize - contentSize, max = 0;
        if (trans < min) {
            return min - trans;
        }
        if (trans > max) {
            return max - trans;
        }
        return 0;
    }

    private class TouchHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(event.getX(), event.getY());
                    dragging = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging && !scaleDetector.isInProgress()) {
                        translateBy(event.getX() - last.x, event.getY() - last.y);
                        last.set(event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
            }
            if (userTouchListener != null) {
                userTouchListener.onTouch(v, event);
            }
            return true;
        }
    }
}
