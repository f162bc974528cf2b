/*
 * Shows a bitmap fitted and centred, with two-finger zoom from 1x to 4x and one-finger panning
 * once zoomed in; in draw mode, single-finger strokes are recorded as red paths. The screen
 * transform is baseMatrix (fit-centre, rebuilt when the image or the size changes) followed by
 * userMatrix (gestures). Strokes are stored in bitmap coordinates by inverting that transform, so
 * they stay attached to the photo while zooming and are drawn at a constant on-screen width.
 * getImageBitmap burns them into a full-resolution copy.
 */
package com.rennevel.aldalor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片标注控件：照片居中适配显示，可双指缩放、单指拖动；进入标注模式
 * （{@link #setIsEnterDrwaMode(boolean)}）后单指在照片上画红色标记。
 * {@link #getImageBitmap()}返回画上标记后的照片（原图尺寸）。
 */
public class DrawZoomImageView extends View {

    /**
     * Upper limit for the userMatrix scale; onScale clamps the lower end to 1.
     */
    private static final float MAX_SCALE = 4f;

    private Bitmap bitmap;
    /**
     * Maps the bitmap's bounds onto the view's bounds with fit-centre; it is identity when there
     * is no bitmap or the view has no size yet.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds zoom and pan in view coordinates and is applied after baseMatrix.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Scratch matrix that every getDrawMatrix call overwrites, so callers must use the result
     * immediately and not keep it.
     */
    private final Matrix drawMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 标记笔迹，坐标为原图坐标 */
    private final List<Path> marks = new ArrayList<>();
    /**
     * The stroke in progress, which is also held in marks, so lineTo on it extends the stored
     * mark; it is null between strokes.
     */
    private Path currentMark;
    private boolean drawMode;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public DrawZoomImageView(Context context) {
        this(context, null);
    }

    public DrawZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.RED);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the resulting zoom. Example: current 3.5 with factor 1.5 gives 5.25,
                // which is clamped to 4, so the factor becomes 4/3.5 ≈ 1.143 and the scale lands
                // exactly on 4.
                float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
                factor = target / current;
                // Scaling about the pinch focus keeps the point between the fingers fixed on
                // screen.
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Old marks are in the previous image's coordinates, so they are dropped together with the
        // zoom before the fit is recomputed for the new bitmap.
        marks.clear();
        userMatrix.reset();
        updateBaseMatrix();
        invalidate();
    }

    /**
     * 照片连同标记（原图尺寸）；没有照片时返回null
     */
    public Bitmap getImageBitmap() {
        if (bitmap == null) {
            return null;
        }
        if (marks.isEmpty()) {
            // Without marks, the displayed bitmap itself is returned rather than a copy, so
            // release() recycling it also affects that returned object.
            return bitmap;
        }
        // A mutable ARGB_8888 copy is drawn on, leaving the displayed bitmap unmarked.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(markPaint);
        // Uses the stroke width that looks about 3dp on screen at the current zoom, so the
        // exported thickness depends on the zoom at export time.
        paint.setStrokeWidth(markStrokeWidthInImage());
        for (Path mark : marks) {
            canvas.drawPath(mark, paint);
        }
        return result;
    }

    public void setIsEnterDrwaMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void clearMarks() {
        marks.clear();
        currentMark = null;
        invalidate();
    }

    public void clearImage() {
        bitmap = null;
        marks.clear();
        currentMark = null;
        invalidate();
    }

    public void resetScale() {
        userMatrix.reset();
        invalidate();
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        clearImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        // Before the first layout, the width and height are 0; onSizeChanged calls this again once
        // they are known.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    private float currentScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // MSCALE_X is the zoom factor because userMatrix only ever receives uniform postScale and
        // postTranslate.
        return values[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        return drawMatrix;
    }

    /** 屏幕上约3dp粗的笔迹换算到原图上的粗细 */
    private float markStrokeWidthInImage() {
        float[] values = new float[9];
        getDrawMatrix().getValues(values);
        float scale = values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X];
        // Converts the on-screen width to image pixels. Example: density 2 and a draw scale of 0.5
        // (a 2000px image in a 1000px view) give 6 / 0.5 = 12 image pixels.
        return 3 * getResources().getDisplayMetrics().density / scale;
    }

    private float[] toImagePoint(float x, float y) {
        // The inverse is recomputed on every event because zoom or pan may have changed since the
        // last one.
        getDrawMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Only one-pointer events draw; once a second finger lands, events fall through to zoom
        // and pan even in draw mode.
        if (drawMode && event.getPointerCount() == 1) {
            float[] p = toImagePoint(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps an enclosing scrolling parent from taking over the stroke partway
                    // through.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    currentMark = new Path();
                    currentMark.moveTo(p[0], p[1]);
                    marks.add(currentMark);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentMark != null) {
                        currentMark.lineTo(p[0], p[1]);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    currentMark = null;
                    break;
            }
            invalidate();
            return true;
        }
        // The detector sees every non-drawing event so it can track pinches from their start.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed above 1x with one finger and no pinch running; lastX and
                // lastY are updated on every move either way, so a pan that starts after a pinch
                // begins from the latest position.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && currentScale() > 1f) {
                    userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Matrix matrix = getDrawMatrix();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!marks.isEmpty()) {
            canvas.save();
            // Concatenating the draw matrix lets paths stored in image coordinates land on the
            // photo, and the stroke width set in image units keeps them about 3dp thick on screen.
            canvas.concat(matrix);
            markPaint.setStrokeWidth(markStrokeWidthInImage());
            for (Path mark : marks) {
                canvas.drawPath(mark, markPaint);
            }
            canvas.restore();
        }
    }
}
