/*
 * Draws a circular progress ring. A full circle in insideColor forms the track, and an arc in
 * outsideColor sweeps progress/maxProgress of 360 degrees from a start angle picked by direction;
 * up to two centered text lines sit inside. The constructor reads colors, radius, stroke width,
 * progress, maximum and direction from styled attributes by index. Defaults are a theme primary
 * color, a 60 dp radius, a 10 dp stroke, progress 50 of 100 and direction 3. Setters only store
 * values, except setProgress, which also requests a redraw. onMeasure sizes the view to fit the
 * ring unless a dimension is exact.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.rennevel.aldalor.netauction.R;

import unnamed.DensityUtils;
import androidx.core.content.ContextCompat;

public class CustomCircleProgressBar extends View {
    private int outsideColor;//外层弧形的颜色
    private float outsideRadius;//外层弧形的半径
    private int insideColor;//里层圆形的颜色

    private String centerText1; // 中间显示的第一行文字
    private String centerText2; // 中间显示的第2行文字
    private int text1Color;
    private int text2Color;

    private int progressTextColor;//进度百分比颜色
    private float progressTextSize;//进度百分比字体大小
    private float progressWidth;//外层圆形的宽度
    private float progress;//实际进度
    private int maxProgress;//最大进度数
    private int direction;//方向
    private Paint paint;
    private Rect textBounds;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are fetched by numeric index into the CustomCircleProgressBar styleable
        // array, so each index must match that array's entry order.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar, defStyleAttr, 0);
        outsideColor = typedArray.getColor(4, ContextCompat.getColor(getContext(), com.easemob.easeui.R.color.colorPrimary));
        outsideRadius = typedArray.getDimension(5, DensityUtils.dpToPx(getContext(), 60.0F));
        insideColor = typedArray.getColor(2, ContextCompat.getColor(getContext(), com.easemob.easeui.R.color.colorPrimary));
        progressTextColor = typedArray.getColor(6, ContextCompat.getColor(getContext(), com.easemob.easeui.R.color.colorPrimary));
        progressTextSize = typedArray.getDimension(7, DensityUtils.dpToPx(getContext(), 14.0F));
        progressWidth = typedArray.getDimension(8, DensityUtils.dpToPx(getContext(), 10.0F));
        progress = typedArray.getFloat(0, 50f);
        maxProgress = typedArray.getInt(3, 100);
        // Default direction 3 maps to BOTTOM, a 90-degree start angle.
        direction = typedArray.getInt(1, 3);
        typedArray.recycle();
        // One Paint is reused for every draw, and onDraw sets color, style and width again before
        // each part.
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves as both the x and y center, which places the ring in the middle
        // only when the view is square, as onMeasure makes it when neither dimension is exact.
        int center = getWidth() / 2;//获取中间点的x,y坐标
        paint.setColor(insideColor);//设置内圆形的颜色
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);//设置抗锯齿
        // This full circle is the track under the progress arc.
        canvas.drawCircle(center, center, outsideRadius, paint);//在画布中间中画个全圆
        //画弧形
        paint.setColor(outsideColor);
        RectF oval = new RectF(center - outsideRadius, center - outsideRadius, center + outsideRadius, center + outsideRadius);
        // Sweep = progress / maxProgress × 360, drawn clockwise from the start angle; 25 of 100
        // gives 90 degrees.
        canvas.drawArc(oval, StartPosition.angleOf(direction), (progress / maxProgress) * 360, false, paint);
        textBounds = new Rect();
        //画文字
        paint.setColor(progressTextColor);
        paint.setTextSize(progressTextSize);
        paint.setStrokeWidth(0);
        String text1 = getCenterText1();
        String text2 = getCenterText2();
        if(!TextUtils.isEmpty(text1)) {
            // The first line uses a fixed 15 dp size and text1Color in place of progressTextSize
            // and progressTextColor. Its baseline sits at the vertical center, and it is centered
            // horizontally from its measured bounds.
            paint.setTextSize(DensityUtils.dpToPx(getContext(), 15.0F));
            paint.setColor(getText1Color());
            paint.getTextBounds(text1, 0, text1.length(), textBounds);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int baseline = (this.getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2;
            int baselineInt = fontMetrics.top;
            canvas.drawText(text1, this.getWidth()/2 - textBounds.width() / 2, this.getHeight()/2, paint);
        }
        if(!TextUtils.isEmpty(text2)) {
            // The second line is 8 dp, placed below the center by its own bounds height plus 7 px.
            paint.setTextSize(DensityUtils.dpToPx(getContext(), 8.0F));
            paint.setColor(getText2Color());
            paint.getTextBounds(text2, 0, text2.length(), textBounds);
            canvas.drawText(text2, this.getWidth()/2 - textBounds.width() / 2, this.getHeight()/2 + textBounds.height() + 7, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidth;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            // Desired size is the diameter plus one stroke width, since half the stroke extends
            // past the radius on each side; a radius of 60 px and a stroke of 10 px give 130 px.
            int desiredWidth = (int) (2 * outsideRadius + progressWidth);
            measuredWidth = desiredWidth;
        } else {
            measuredWidth = width;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int desiredHeight = (int) (2 * outsideRadius + progressWidth);
            measuredHeight = desiredHeight;
        } else {
            measuredHeight = height;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public String getCenterText1() {
        return centerText1;
    }

    public void setCenterText1(String centerText1) {
        this.centerText1 = centerText1;
    }

    public int getText1Color() {
        return text1Color;
    }

    public String getCenterText2() {
        return centerText2;
    }

    public void setCenterText2(String centerText2) {
        this.centerText2 = centerText2;
    }

    public int getText2Color() {
        return text2Color;
    }

    public void setText2Color(int text2Color) {
        this.text2Color = text2Color;
    }

    public void setText1Color(int text1Color) {
        this.text1Color = text1Color;
    }

    private String getProgressText() {
        // Truncates to a whole percent, so 33.7 of 100 gives "33%".
        int progressValue = (int) (progress / maxProgress * 100);
        return progressValue + "%";
    }

    //以下是get,set方法
    public int getOutsideColor() {
        return outsideColor;
    }

    public void setOutsideColor(int outsideColor) {
        this.outsideColor = outsideColor;
    }

    public float getOutsideRadius() {
        return outsideRadius;
    }

    public void setOutsideRadius(float outsideRadius) {
        this.outsideRadius = outsideRadius;
    }

    public int getInsideColor() {
        return insideColor;
    }

    public void setInsideColor(int insideColor) {
        this.insideColor = insideColor;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    public float getProgressWidth() {
        return progressWidth;
    }

    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }

    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    public synchronized void setMaxProgress(int maxProgress) {
        // Negative maximums are rejected, while 0 is accepted.
        if (maxProgress < 0) {
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        this.maxProgress = maxProgress;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamps to the range 0 to maxProgress using the current maximum, so set the maximum
        // first; with a maximum of 100, 150 becomes 100 and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        }
        //如果当前进度大于最大进度，则进度等于最大进度
        this.progress = progress > maxProgress ? maxProgress : progress;
        // postInvalidate may be called from any thread, so progress can be updated off the UI
        // thread.
        postInvalidate();
    }

    //设置每条弧形的开始位置  起始位置
    enum StartPosition {
        /**
         * Maps direction codes 0–3 to Canvas angles, where 0 degrees points right and angles grow
         * clockwise, so TOP is 270.
         */
        LEFT(0, 180f),
        TOP(1, 270f),
        RIGHT(2, 0f),
        BOTTOM(3, 90f);

        private final int value;
        private final float angle;

        StartPosition(int value, float angle) {
            this.value = value;
            this.angle = angle;
        }

        public static float angleOf(int direction) {
            StartPosition position = forDirection(direction);
            if (position == null) {
                return 0f;
            }
            return position.getAngle();
        }

        /**
         * An unmatched code falls back to RIGHT (0 degrees), so this method never returns null.
         */
        public static StartPosition forDirection(int direction) {
            for (StartPosition startPosition : StartPosition.values()) {
                if (startPosition.matchesValue(direction)) {
                    return startPosition;
                }
            }
            return RIGHT;
        }

        public float getAngle() {
            return angle;
        }

        public boolean matchesValue(int direction) {
            return this.value == direction;
        }
    }
}
