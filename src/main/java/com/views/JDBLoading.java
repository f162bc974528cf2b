/*
 * Draws an animated loading indicator: a full-view background, an outer ring whose coloured arc
 * sweeps around, and a rounded square outline in the centre that is progressively recoloured by a
 * pie-shaped sector. A single ValueAnimator drives the `angle` field from 0 to 360 over and over,
 * and each update invalidates the view so that onDraw repaints from that angle. Each time a cycle
 * repeats, the two ring colours swap. startAnimation must be called to begin, and detaching from
 * the window stops the animator and restores the starting colours.
 */
package com.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import unnamed.R;

/**
 * 图标加载引导
 */
public class JDBLoading extends View {

    private int backColor;
    private int outerBackColor;
    private int outerRotateColor;
    private int secondaryColor;
    private int strokeWidth;
    private int halfStrokeWidth;

    private int outerRadius;
    private int innerRectRadius;
    private int innerRectWidth;
    private int sectorRadius;

    /**
     * Duration in milliseconds of one 0 to 360 sweep. Each finished sweep swaps the colours, so a
     * full two-colour round trip takes two cycles.
     */
    private long cycleTime = 2000;

    private Interpolator interpolator;
    private Xfermode xfermode;


    private int width;
    private int height;
    private int centerX;
    private int centerY;

    /**
     * primaryColor and secondaryColor start as outerBackColor and outerRotateColor through
     * resetColors, and trade places on every animator repeat.
     */
    private int primaryColor;

    private Paint strokePaint;
    private Paint fillPaint;

    private RectF outerRect;
    private RectF innerRect;
    private RectF sectorRect;
    /**
     * Latest animated value, from 0 to 360. The update listener writes it and onDraw reads it.
     */
    private int angle;

    private ValueAnimator animator;

    public JDBLoading(Context context) {
        this(context, null);
    }

    public JDBLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDBLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each attribute falls back to a built-in default when the layout does not set it, and the
        // dp defaults are converted with the display density.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyleAttr, 0);

        backColor = a.getColor(R.styleable.LoadingView_back_color, 0x55000000);
        outerBackColor = a.getColor(R.styleable.LoadingView_outer_back_color, 0xFFF2F2F2);
        outerRotateColor = a.getColor(R.styleable.LoadingView_outer_rotate_color, 0xFF7A8799);
        resetColors();

        strokeWidth = a.getDimensionPixelSize(R.styleable.LoadingView_outer_stroke_width, dpToPx(context, 3));
        halfStrokeWidth = strokeWidth / 2;

        outerRadius = a.getDimensionPixelSize(R.styleable.LoadingView_outer_radius, dpToPx(context, 50));
        innerRectRadius = a.getDimensionPixelSize(R.styleable.LoadingView_inner_rect_radius, 0);
        innerRectWidth = a.getDimensionPixelSize(R.styleable.LoadingView_inner_rect_width, dpToPx(context, 20));
        // Half the diagonal of a square of side 2 × innerRectWidth, plus half the stroke, so the
        // sector reaches the square's corners. For example, 40px and a 6px stroke give sqrt(3200)
        // = 56, plus 3, which is 59.
        sectorRadius = Math.abs((int) Math.sqrt(2 * Math.pow(innerRectWidth, 2))) + halfStrokeWidth;
        cycleTime = a.getInteger(R.styleable.LoadingView_loading_cycle_time, 2000);
        a.recycle();

        interpolator = new AccelerateDecelerateInterpolator();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        initPaints();
        initAnimator();
    }

    public void startAnimation() {
        // Stopping first removes the listeners before they are added again, so repeated calls do
        // not stack duplicate callbacks. It also restarts the sweep from 0 with the starting
        // colours.
        stopAnimation();

        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        // Runs even when there is no animator, so the view always returns to its starting colours.
        resetColors();
    }

    //--------------------------------------------init---------------------------------------------------

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(primaryColor);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setDither(true);
        fillPaint.setColor(secondaryColor);
    }

    private void resetColors() {
        primaryColor = outerBackColor;
        secondaryColor = outerRotateColor;
    }

    private void swapColors() {
        int temp = primaryColor;
        primaryColor = secondaryColor;
        secondaryColor = temp;
    }

    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            angle = (int) animation.getAnimatedValue();
            // postInvalidate can be called from any thread. The repaint happens later on the UI
            // thread.
            postInvalidate();
        }
    };

    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
            // On each repeat the sweep jumps back to 0. Swapping the colours makes the new arc
            // grow in the colour that just filled the ring.
            swapColors();
        }
    };

    private void initAnimator() {
        animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(cycleTime);
        animator.setInterpolator(interpolator);
        // The animation runs until it is cancelled, which happens through stopAnimation or on
        // detach.
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    //--------------------------------------------life cycle---------------------------------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the endless animator so it stops triggering repaints once the view is off
        // screen.
        stopAnimation();
    }

    //--------------------------------------------draw---------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(backColor);

        canvas.save();
        // The whole ring is rotated by the same angle it sweeps. The moving arc therefore advances
        // at double speed while the base arc recedes.
        canvas.rotate(angle, centerX, centerY);
        //外部底圈
        strokePaint.setColor(primaryColor);
        // The base arc covers the part of the circle that the sweep has not reached. At angle 90
        // it starts at 0 and sweeps 270, which together with the next arc (-90, sweep 90) closes
        // the full circle.
        canvas.drawArc(outerRect, angle - 90, 360 - angle, false, strokePaint);
        //外部旋转圈
        strokePaint.setColor(secondaryColor);
        canvas.drawArc(outerRect, -90, angle, false, strokePaint);
        canvas.restore();

        //因为做减法所以要设置xfermode,并且必须使用离屏缓存
        int sc = canvas.saveLayer(0, 0, width, height, null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        //内部矩形
        strokePaint.setColor(secondaryColor);
        // The outline is drawn into the offscreen layer so that the next fill composites only
        // against it.
        canvas.drawRoundRect(innerRect, innerRectRadius, innerRectRadius, strokePaint);
        //内部扇形,用于切出扇形空间
        fillPaint.setXfermode(xfermode);
        fillPaint.setColor(primaryColor);
        // SRC_ATOP paints only where the outline already has pixels, so the sector recolours part
        // of the square without filling its interior. At angle 0 it starts at 270 with sweep 360,
        // covering the whole outline. At 360 the sweep is 0 and the outline stays secondaryColor.
        canvas.drawArc(sectorRect, 360 - angle - 90, 360 - angle, true, fillPaint);
        // The xfermode is cleared because fillPaint is shared across frames.
        fillPaint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    //--------------------------------------------onMeasure---------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square using the smaller of the two offered sizes. For example, 300 × 500
        // measures as 300 × 300.
        int realSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(realSize, realSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        centerX = width / 2;
        centerY = height / 2;
        // Each rectangle is inset by half the stroke so that stroked edges stay inside the nominal
        // radius. A 50dp ring therefore has an outer edge at exactly 50dp from the centre.
        outerRect = new RectF(centerX - outerRadius + halfStrokeWidth, centerY - outerRadius + halfStrokeWidth
                , centerX + outerRadius - halfStrokeWidth, centerY + outerRadius - halfStrokeWidth);
        innerRect = new RectF(centerX - innerRectWidth + halfStrokeWidth, centerY - innerRectWidth + halfStrokeWidth
                , centerX + innerRectWidth - halfStrokeWidth, centerY + innerRectWidth - halfStrokeWidth);
        sectorRect = new RectF(centerX - sectorRadius + halfStrokeWidth, centerY - sectorRadius + halfStrokeWidth
                , centerX + sectorRadius - halfStrokeWidth, centerY + sectorRadius - halfStrokeWidth);
    }

    //--------------------------------------------other---------------------------------------------------

    private int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. 3dp at density 1.5 gives 4.5 + 0.5, which truncates to 5.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    private float getDensity(Context context) {
        float density = 1.0f;
        try {
            DisplayMetrics tempDisplayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(tempDisplayMetrics);
            density = tempDisplayMetrics.density;
        } catch (Exception e) {
            //ignore exception
        }
        // Stays at 1.0, meaning dp equals px, if the window service lookup throws.
        return density;
    }

}
