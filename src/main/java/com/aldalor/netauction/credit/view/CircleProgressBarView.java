/*
 * Draws a square ring gauge whose arc and centred amount are driven by a Handler animation. Each
 * message to animHandler moves currentValue one step, refreshes the integer text through
 * updateQuotaNumPart and invalidates. onDraw then turns currentValue into the arc sweep and the
 * amount text. onSizeChanged sizes every text paint from the view width, so it has to run before
 * the first onDraw for the text metrics to be set.
 */
package com.aldalor.netauction.credit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppUtils;

/**
 * 圆形的进度条视图
 *
 */

public class CircleProgressBarView extends View {

    public interface FinishListener {
        void onFinish();
    }

    private int totalSteps = 30;//动画总步数
    private int animStep;//动画步数

    private FinishListener finishListener;
    private float quotaTextHalfHeight;

    private Paint arcPaint = new Paint();
    private Paint bgArcPaint = new Paint();
    private Paint quotaTextPaint = new Paint();

    private Paint quotaNumTextPaint = new Paint();
    private float quotaNumTextDescent;

    private Paint hintTextPaint = new Paint();
    private Paint totalAmountPaint = new Paint();

    private double currentValue;
    private double minValue, maxValue;

    private String quota, quotaNumPart, totalAmount, quotaEndPart;

    private RectF rectF = new RectF();

    /**
     * Runs 30 ticks 40 ms apart: 20 fast ticks cover 80% of the range and 10 slow ones the other
     * 20%, then one more message sets the exact value; the Handler is bound to the looper of the
     * thread that builds the view.
     */
    Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (animStep < totalSteps - 10) {
                animStep++;
                // With a range of 1000, each of the 20 fast ticks adds 1000 * 0.8 / 20 = 40,
                // reaching 800.
                currentValue += (maxValue - minValue) * 0.8 / (totalSteps - 10);
                animHandler.sendEmptyMessageDelayed(0, 40);
            } else if (animStep >= totalSteps - 10 && animStep < totalSteps) {
                animStep++;
                // Slow phase. With a range of 1000, each tick adds 1000 * 0.2 / 10 = 20.
                currentValue += (maxValue - minValue) * 0.2 / 10;
                animHandler.sendEmptyMessageDelayed(0, 40);
            } else {
                // Sets the range itself instead of keeping the summed steps; no message is queued
                // in this branch, so the loop stops here after calling the listener.
                currentValue = maxValue - minValue;
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
            updateQuotaNumPart();
            invalidate();
        }
    };
    private float quotaNumTextWidth;
    private float quotaEndPartWidth;
    private float quotaEndPartHeight;

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishListener(FinishListener l) {
        this.finishListener = l;
    }

    // 取最小值的小数部分，没有小数点时为".00"
    private void getRestDecimal() {
        // Keeps the formatted minimum from its point on, e.g. "56.78" gives ".78"; a string with
        // no point, or one starting with the point, falls back to ".00".
        String value = AppUtils.formatDecimal(minValue);
        int pointIndex = value.indexOf(".");
        if (pointIndex > 0) {
            quotaEndPart = value.substring(pointIndex);
        } else {
            quotaEndPart = ".00";
        }
    }

    // 取剩余额度的整数部分
    private void updateQuotaNumPart() {
        // Keeps the text before the point of maxValue - currentValue, e.g. "1234.50" gives "1234";
        // without a point the whole string is used.
        String value = AppUtils.formatDecimal(maxValue - currentValue);
        int pointIndex = value.indexOf(".");
        if (pointIndex > 0) {
            quotaNumPart = value.substring(0, pointIndex);
        } else {
            quotaNumPart = value;
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置正方形
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Text sizes are integer fractions of the width, e.g. w = 800 gives 100 for the amount and 50
     * for the decimal, hint and total lines.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcPaint.setAntiAlias(true);
        arcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.parseColor("#feab72"));
        arcPaint.setStyle(Paint.Style.STROKE);

        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        bgArcPaint.setColor(Color.parseColor("#d5d5d5"));
        bgArcPaint.setStyle(Paint.Style.STROKE);

        quotaTextPaint.setStrokeWidth(3);
        quotaTextPaint.setTextAlign(Paint.Align.CENTER);
        quotaTextPaint.setTextSize(w / 8);
        // setFlags replaces the whole flag set, so this paint carries only fake-bold and no
        // anti-aliasing.
        quotaTextPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        quotaTextPaint.setColor(Color.parseColor("#fe6902"));
        quotaTextHalfHeight = AppUtils.getTextHeight(quotaTextPaint.getTextSize()) / 2;
        quotaNumTextDescent = AppUtils.getFontMetrics(quotaTextPaint.getTextSize()).descent;


        quotaNumTextPaint.setStrokeWidth(3);
        quotaNumTextPaint.setTextAlign(Paint.Align.CENTER);
        quotaNumTextPaint.setTextSize(w / 16);
        quotaNumTextPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        quotaNumTextPaint.setColor(Color.parseColor("#fe6902"));

        hintTextPaint.setStrokeWidth(3);
        hintTextPaint.setTextAlign(Paint.Align.CENTER);
        hintTextPaint.setTextSize(w / 16);
        hintTextPaint.setFlags(Paint.DEV_KERN_TEXT_FLAG);
        hintTextPaint.setColor(Color.parseColor("#a2a2a2"));

        // From here both fields refer to one Paint object, so the total line is drawn exactly like
        // the hint.
        totalAmountPaint = hintTextPaint;
        quotaEndPartHeight = AppUtils.getTextHeight(totalAmountPaint.getTextSize());
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int centre = width / 2;
        // The stroke is a ninth of the width and the radius is pulled in by half a stroke so the
        // ring's outer edge meets the view edge, e.g. width 900 gives centre 450, stroke 100,
        // radius 400.
        int strokeWidth = width / 9;
        int radius = centre - strokeWidth / 2; // 半径

        // 提示额度
        canvas.drawText(String.format("可用%s额度（元）", quota),
                        centre, centre - quotaTextHalfHeight, hintTextPaint);

        // 画最外层的大圆
        arcPaint.setStrokeWidth(strokeWidth);
        bgArcPaint.setStrokeWidth(strokeWidth);
        // The full ring is drawn with arcPaint, then the progress arc with bgArcPaint over it,
        // starting at -90 degrees (12 o'clock) and running clockwise; the rectangle inset by half
        // a stroke traces the same circle, and currentValue 250 of maxValue 1000 sweeps 90
        // degrees.
        canvas.drawCircle(centre, centre, radius, arcPaint);

        // 画进度
        rectF.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, width - strokeWidth / 2);
        // 根据进度画圆弧
        canvas.drawArc(rectF, -90, (float) (currentValue / maxValue) * 360, false, bgArcPaint);

        // 计算额度数字的y轴坐标
        float quotaNumTextY = centre + quotaTextHalfHeight - quotaNumTextDescent / 2;
        // The width is measured on every draw for the current integer part, so the decimal part
        // follows changes in the digit count.
        if (quotaNumPart != null) {
            quotaNumTextWidth = quotaTextPaint.measureText(quotaNumPart);
        }
        if (quotaEndPartWidth < 0.01) {
            quotaEndPartWidth = quotaNumTextPaint.measureText(".00");
        }

        // Both texts are centre-aligned: the integer is shifted left by half the decimal width and
        // the decimal is centred at centre plus half the integer width, so the two touch and the
        // pair sits centred; with widths 200 and 60 the integer spans centre-130..centre+70 and
        // the decimal centre+70..centre+130.
        float quotaNumTextX = centre - quotaEndPartWidth / 2;
        // 画额度的整数部分
        if (quotaNumPart != null) {
            canvas.drawText(quotaNumPart, quotaNumTextX, quotaNumTextY, quotaTextPaint);
        }
        // 画额度的小数部分
        if (quotaEndPart != null) {
            canvas.drawText(quotaEndPart, quotaNumTextWidth / 2 + centre, quotaNumTextY, quotaNumTextPaint);
        }

        float totalAmountTextY = centre + quotaTextHalfHeight + quotaEndPartHeight;

        canvas.drawText("总额度：" + totalAmount, centre,
                        totalAmountTextY, totalAmountPaint);
    }
}
