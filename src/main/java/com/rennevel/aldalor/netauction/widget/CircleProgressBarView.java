/*
 * Square ring gauge that animates a remaining amount. startAnimation sets maxValue and starts a
 * Handler loop that eases progress from 0 to maxValue over 31 frames, redrawing each time. onDraw
 * paints a full orange ring, covers it with a grey arc in proportion to progress, and writes a
 * label, the value maxValue minus progress with a fixed ".00", and a total line. Paints and text
 * metrics come from the width in onSizeChanged, and an optional OnFinishListener is called once
 * after the last frame.
 */
package com.rennevel.aldalor.netauction.widget;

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

public class CircleProgressBarView extends View {

    private Paint progressPaint = new Paint();

    private Paint backgroundPaint = new Paint();

    private Paint labelPaint = new Paint();// 可用贷款额度文字

    private Paint valuePaint = new Paint(); //额度数字

    private Paint decimalPaint = new Paint(); //".00"

    private Paint totalPaint = new Paint(); // 总额度文字

    private RectF arcRect = new RectF();

    private float progress, maxValue;

    private float diameter;

    private float lineHeight;

    private OnFinishListener finishListener;

    /**
     * Number of animation steps; the frame delay is 600 / duration ms, which is 20 ms at the
     * default of 30.
     */
    private int duration = 30;

    private int tickCount = 0;

    private float textOffset;

    private float descent;

    private float valueWidth;
    private float decimalWidth;
    private String totalText;

    /**
     * 定时器去处理动画播放
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (tickCount <= duration) {
                // Ticks 0 through duration run, so 31 frames at duration 30, with ratio going from
                // 0 to 1 and sin(ratio·π/2) easing out. For example, tick 15 with maxValue 10000
                // gives progress ≈ 7071 and a displayed value of 2928.
                double ratio = tickCount / (double) duration;
                ++tickCount;
                progress = (float) (Math.sin(ratio * Math.PI / 2) * maxValue);
                invalidate();
                handler.sendEmptyMessageDelayed(0, 600 / duration);
                valueText = AppUtils.formatIntegerAmount((int) (maxValue - progress));
            } else if (tickCount == duration + 1) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }
    };

    private String valueText;


    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation(int diameter, int maxValue) {
        // Removing queued messages first keeps an earlier run from interleaving with this one when
        // the animation restarts; the first frame then waits 600 ms.
        handler.removeMessages(0);
        progress = 0;
        tickCount = 0;
        this.maxValue = maxValue;
        this.diameter = diameter;
        invalidate();
        handler.sendEmptyMessageDelayed(0, 600);
        totalText = AppUtils.formatAmount((double) maxValue);
        valueText = AppUtils.formatIntegerAmount((int) (maxValue - progress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        progressPaint.setAntiAlias(true);
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#feab72"));
        progressPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#d5d5d5"));
        backgroundPaint.setStyle(Paint.Style.STROKE);

        valuePaint.setStrokeWidth(3);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(w / 8);
        valuePaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        valuePaint.setColor(Color.parseColor("#fe6902"));

        //数字文字高度的一半
        textOffset = AppUtils.getFontHeight(valuePaint.getTextSize()) / 2;

        //数字文字的下沉距离
        descent = AppUtils.getFontMetrics(valuePaint.getTextSize()).descent;

        //字体加粗  ".00"
        decimalPaint.setStrokeWidth(3);
        decimalPaint.setTextAlign(Paint.Align.CENTER);
        decimalPaint.setTextSize(w / 16);
        decimalPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        decimalPaint.setColor(Color.parseColor("#fe6902"));

        // "可用贷款额度(元)"
        labelPaint.setStrokeWidth(3);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(w / 16);
        labelPaint.setFlags(Paint.DEV_KERN_TEXT_FLAG);
        labelPaint.setColor(Color.parseColor("#a2a2a2"));

        //"总额度"
        totalPaint = labelPaint;
        // totalPaint now refers to the same object as labelPaint, so the total line shares the
        // label's size and color, and lineHeight is that font's height.
        lineHeight = AppUtils.getFontHeight(totalPaint.getTextSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int centerWidth = width / 2;
        // Ring thickness is a ninth of the width. For example, width 900 gives stroke 100 and
        // radius 450 - 50 = 400, so the ring spans 350 to 450 px from the centre and stays inside
        // the view.
        final int stroke = width / 9;
        final float strokeCenter = stroke / 2;


        //显示"可用贷款额度"标签（元）
        canvas.drawText("可用贷款额度（元）", centerWidth, centerWidth - textOffset, labelPaint);

        progressPaint.setStrokeWidth(stroke);
        backgroundPaint.setStrokeWidth(stroke);

        //显示进度条
        canvas.drawCircle(centerWidth, centerWidth, centerWidth - strokeCenter, progressPaint);
        arcRect.set(stroke / 2, stroke / 2, width - stroke / 2, width - stroke / 2);

        // The grey arc starts at 12 o'clock (-90°) and sweeps clockwise by progress / maxValue of
        // a full turn, so the visible orange part shrinks as the value counts down.
        canvas.drawArc(arcRect, -90, 360 * (progress / maxValue), false, backgroundPaint);

        //额度大小
        float baseLine = centerWidth + textOffset - descent / 2;
        // The value width is measured from the current valueText on every frame.
        if (valueText != null) {
            valueWidth = valuePaint.measureText(valueText);
        }
        //计算了小数部分宽度
        if (decimalWidth < 0.01) {
            decimalWidth = decimalPaint.measureText(".00");
        }

        //居中
        float x = centerWidth - decimalWidth / 2;

        if (valueText != null)
            canvas.drawText(valueText, x, baseLine, valuePaint);

        x = centerWidth + valueWidth / 2;
        canvas.drawText(".00", x, baseLine, decimalPaint);

        // 总额度
        baseLine = centerWidth + textOffset + lineHeight;
        canvas.drawText("总额度：" + totalText, centerWidth, baseLine, totalPaint);
    }

    /**
     * 动画播放完回调接口
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
