/*
 * Draws a ring-shaped pie chart. Each PieData supplies a sweep angle in degrees, a color, a title
 * and a percent, and the slices are laid out clockwise from the top with a 1-degree gap between
 * them. setData swaps in the list and the two center strings, then invalidates. onDraw fills the
 * slices, writes each slice's mid-angle and rim point back into its data object, paints a white
 * disc over the middle to leave a ring, and calls drawLabel for each slice in list order.
 * drawLabel picks a leader-line shape from the mid-angle and moves labels away from the previous
 * label on the same side and, on the lower right, out of the circle mask built in onSizeChanged,
 * which reads the center that onMeasure sets.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.PieData;

import java.util.ArrayList;

import unnamed.AppUtils;

public class PieChartView extends View {
    private Paint labelPaint;
    private Paint centerTextPaint;
    private Paint fillPaint;

    /**
     * 扇形所占的矩形
     */
    private RectF pieBounds = new RectF();
    /**
     * 起始角度
     */
    private volatile int startAngle = -90;
    /**
     * Replaced by reference in setData; onDraw and drawLabel write x, y, pieCenterAngle, textX and
     * textY back into these objects on every pass.
     */
    private ArrayList<PieData> pieData = new ArrayList<>();
    /**
     * 圆心
     */
    private Point center;
    /**
     * 画布的左内边距
     */
    private int paddingLeft;
    private String centerTitle = "";
    private String centerSubtitle = "";
    /**
     * 标签线的画笔
     */
    private Paint linePaint;
    private int textColor;
    private int titleColor;
    private float textSize;
    /**
     * 中心圆形内缩半径
     */
    private int innerRadiusOffset;
    /**
     * 文本行高
     */
    private float textLineHeight;
    /**
     * 用于绘制各类标签的路径
     */
    private Path linePath;

    /**
     * 饼图半径
     */
    private int radius;

    /**
     * Pixels per dp, truncated to an int, so 2.75 becomes 2 and any density below 1 becomes 0; it
     * scales text sizes and label offsets.
     */
    private int density;

    /**
     * Text color and title color default to transparent, text size to 28 px and the inner offset
     * to 60 px, while radius falls back to the field's initial value of 0. The paints are built
     * afterwards because initPaints copies textColor and textSize into them.
     */
    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieChartView);
        textColor = typedArray.getColor(1, Color.TRANSPARENT);
        titleColor = typedArray.getColor(2, Color.TRANSPARENT);
        textSize = typedArray.getDimension(0, 28);
        innerRadiusOffset = (int) typedArray.getDimension(4, 60);
        radius = (int) typedArray.getDimension(3, radius);
        typedArray.recycle();
        initPaints();
    }

    public PieChartView(Context context) {
        this(context, null);
    }

    private void initPaints() {
        /*
         * 初始化填充饼图的画笔
		 */
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        /*
         * 初始化绘制标签的画笔
		 */
        labelPaint = new Paint();
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(textSize);
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        /*
         * 初始化绘制圆点中央文字的画笔
		 */
        centerTextPaint = new Paint();
        centerTextPaint.setColor(textColor);
        centerTextPaint.setTextSize(textSize);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setDither(true);
        /*
         * 初始化绘制标签线的画笔
		 */
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        // Line height is the label paint's ascent-to-descent span at the base textSize. It drives
        // the measured height, the subtitle offset and the label spacing, and is not recomputed
        // when drawLabel enlarges the paint.
        textLineHeight = labelPaint.descent() - labelPaint.ascent();
        density = (int) dpToPx();
        linePath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes the width, which is kept; only the height is replaced when its
        // spec is not EXACTLY.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        paddingLeft = getPaddingLeft();
        if (heightMode != MeasureSpec.EXACTLY) {
            int top = getPaddingTop();
            int bottom = getPaddingBottom();
            // Leaves room for four text lines plus the diameter and 10 px. With no padding, a 30
            // px line and radius 200 this gives 120 + 400 + 10 = 530.
            int desiredHeight = (int) (top + bottom +
                    textLineHeight * 4 +
                    radius * 2 + 10.0f);
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(desiredHeight, heightSize);
            } else {
                heightSize = desiredHeight;
            }
        }
        // The center is set here because onSizeChanged needs it to build pieBounds and the mask.
        center = new Point(getMeasuredWidth() / 2, heightSize / 2);
        setMeasuredDimension(getMeasuredWidth(), heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The slice bounds and the hit mask are both the circle of the given radius around the
        // center; the clip Region equals the circle's bounding box, so setPath keeps the whole
        // disc.
        pieBounds = new RectF(center.x - radius,
                center.y - radius,
                center.x + radius,
                center.y + radius);
        Path circle = new Path();
        circle.addCircle(pieBounds.centerX(), pieBounds.centerY(),
                radius, Path.Direction.CCW);
        RectF rectF = new RectF();
        circle.computeBounds(rectF, true);
        Region region = new Region((int) rectF.left, (int) rectF.top, (int) rectF
                .right, (int) rectF.bottom);
        regionMask.setPath(circle, region);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(android.R.color.white));
        // Drawing starts half a degree past the nominal start and each arc is 1 degree shorter.
        // With startAngle -90, a 60-degree slice covers -89.5 to -30.5 and the next slice begins
        // at -29.5, leaving half a degree on each side of every boundary.
        float tempStartAngle = startAngle + 0.5f;
        // lastAngle follows the nominal boundaries without the gap, so each mid-angle splits the
        // slice's full span.
        float lastAngle = startAngle;
        for (int i = 0; i < pieData.size(); i++) {
            PieData data = pieData.get(i);
            //扇形角度，留出1度的间隙
            float swipeAngle = data.sweepAngle - 1.0f;
            fillPaint.setColor(data.color);
            //绘制扇形
            canvas.drawArc(pieBounds, tempStartAngle, swipeAngle, true, fillPaint);
            //移动到下一个扇形的起始角度
            tempStartAngle += swipeAngle + 1f;

            //扇形中心角度
            data.pieCenterAngle = data.sweepAngle / 2f + lastAngle;
            // Rim point at the mid-angle: for a first 60-degree slice the mid-angle is -60, so x =
            // cx + 0.5r and y = cy - 0.866r, because canvas y grows downward; drawLabel starts its
            // leader line here.
            data.x = (float) ((center.x) + Math.cos(Math.toRadians(data
                    .pieCenterAngle)) * radius);
            data.y = (float) ((center.y) + Math.sin(Math.toRadians(data
                    .pieCenterAngle)) * radius);
            lastAngle += data.sweepAngle;
        }
        //绘制中心圆点
        fillPaint.setColor(Color.WHITE);
        // The white disc of radius minus innerRadiusOffset covers the inner part of the slices and
        // leaves a ring; an offset of 60 leaves a 60 px ring whatever the radius.
        canvas.drawCircle(center.x, center.y, radius - innerRadiusOffset, fillPaint);
        //绘制中心圆点中央文字
        centerTextPaint.setTextSize(textSize + density * 5);
        centerTextPaint.setColor(titleColor);
        canvas.drawText(centerTitle, center.x, center.y - 7, centerTextPaint);
        centerTextPaint.setTextSize(textSize + density);
        centerTextPaint.setColor(textColor);
        canvas.drawText(centerSubtitle, center.x, center.y + textLineHeight, centerTextPaint);
        //绘制各扇形的标签
        for (int i = 0; i < pieData.size(); i++) {
            // Labels are drawn only after every rim point is known and strictly in list order,
            // because each drawLabel call compares against the anchor stored by the call before
            // it.
            PieData data = pieData.get(i);
            drawLabel(canvas, linePath, i, data);
        }
    }

    /**
     * Builds a two-segment leader line from the slice's rim point to an elbow (middleX, middleY)
     * and on to the text end (startX, startY). It stores the text anchor in data.textX and
     * data.textY for the next label's overlap check, and the branch is chosen from the mid-angle
     * in either its positive or its negative form.
     */
    private void drawLabel(Canvas canvas, Path path, int index, PieData data) {
        float fromX = data.x;
        float fromY = data.y;
        float angle = data.pieCenterAngle;
        //前两个点
        float middleX = 0;
        float middleY = 0;
        //文字起始点横坐标
        float startX = 0;
        float startY = 0;
        //复用Path，避免重复申请对象
        path.reset();
        path.moveTo(fromX, fromY);
        String title = data.title;
        float widthOfText = labelPaint.measureText(title);

        String percent = AppUtils.format(data.percent, "#.#") + "%";

        // Alignment is reset on every call because the lower-right branch switches the shared
        // paint to RIGHT.
        labelPaint.setTextAlign(Paint.Align.LEFT);
        //第一象限
        if (isFirstQuadrant(angle)) {
            // Text is right-aligned here. The search starts two line heights above a point 50 px
            // right of the rim and moves right and down until it leaves the pie circle; the elbow
            // is then placed two line heights below the point it found.
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            middleX = fromX + 50;
            float width = labelPaint.measureText(percent);
            PointF temp = findFreePoint(middleX + widthOfText - width, fromY + 14 - 2 *
                    textLineHeight, true);
            // The line ends the percent's width plus 3 dp past the free point, which is where the
            // right-aligned text ends.
            startX = temp.x + width + density * 3;
            middleY = temp.y + 2 * textLineHeight;
            startY = middleY;
            //重新指定标签的绘制位置（右边），为碰撞检测做准备
            data.textX = startX;
            data.textY = startY;


        } else if (isSecondQuadrant(angle)) {//第二象限
            middleX = fromX - 50;
            middleY = fromY + 14;
            startX = middleX - widthOfText;
            // For mid-angles between 90 and 135 degrees (the lower left next to the bottom), the
            // label shifts a further 8 dp left and the elbow 8 dp down.
            if (angle > 90 && angle <= 135 || angle > -270 && angle <= -225) {
                startX -= density * 8;
                middleY += density * 8;
            }
            startY = middleY;
            data.textX = startX;
            data.textY = startY;

        } else if (isThirdQuadrant(angle)) {//第三象限
            middleX = fromX - 50;
            middleY = fromY - 14;
            startX = middleX - widthOfText;
            startY = middleY;
            data.textX = startX;
            data.textY = startY;
        } else if (isFourthQuadrant(angle)) {//第四象限
            // In this branch the stored anchor is the elbow, not startX, so the left-aligned text
            // runs from the elbow toward the line end at middleX + text width.
            middleX = fromX + 50;
            middleY = fromY - 14;
            startX = middleX + widthOfText;
            startY = middleY;
            //重新指定标签的绘制位置（右边），为碰撞检测做准备
            data.textX = middleX;
            data.textY = startY;
        }
        //与上一个同侧标签重叠时调整位置
        if (index != 0) {
            // The first label has no earlier label to collide with.
            PieData lastData = pieData.get(index - 1);
            if (lastData.x >= center.x && fromX >= center.x) {
                // On the right half, the current label's top (two lines plus 10 px above its
                // baseline) must not rise above the previous baseline. With a 30 px line, a
                // previous textY of 200 and a current textY of 220, yPosition is 150, so textY
                // grows by 50 to 270 and the label moves to just right of the pie.
                float yPosition = data.textY - 2 * textLineHeight - 10;
                if (yPosition < lastData.textY) {
                    data.textY += lastData.textY - yPosition;
                    data.textX = pieBounds.right + 10;
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                    middleX = data.textX;
                    middleY = data.textY;
                    startX = data.textX + widthOfText;
                    startY = data.textY;
                }
            } else if (lastData.x < center.x && fromX < center.x) {
                // On the left half the check is mirrored: the current label is lifted so its
                // baseline sits two lines plus 10 px above the previous one, and it is placed its
                // text width plus 10 px left of the pie.
                float yPosition = lastData.textY - 2 * textLineHeight - 10;
                if (yPosition < data.textY) {
                    data.textY -= data.textY - yPosition;
                    middleX = data.textX;
                    middleY = data.textY;
                    data.textX = pieBounds.left - widthOfText - 10;
                    startX = data.textX;
                    startY = data.textY;
                }
            }
        }

        path.lineTo(middleX, middleY);
        path.lineTo(startX, startY);
        linePaint.setColor(data.color);
        //绘制标签线
        canvas.drawPath(path, linePaint);
        //依次绘制标签文本
        labelPaint.setColor(data.color);
        labelPaint.setTextSize(textSize + density * 3);
        // The percent is drawn one line plus 4 px above the anchor, in the slice color at textSize
        // + 3 dp. The paint is then reset to textSize so the next call measures titles at the base
        // size.
        canvas.drawText(percent, data.textX, data.textY - textLineHeight - 4, labelPaint);
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(textSize);
        canvas.drawText(data.title, data.textX, data.textY - 8, labelPaint);
    }

    /**
     * 将1dp转换为依赖设备的pi（px）单位
     */
    private float dpToPx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                .getDisplayMetrics());
    }

    /**
     * Keeps the list by reference along with the two center strings; invalidate schedules onDraw,
     * which recomputes all slice geometry from the sweep angles.
     */
    public void setData(ArrayList<PieData> data, String title, String subtitle) {
        pieData = data;
        centerTitle = title;
        centerSubtitle = subtitle;
        //更新图像
        invalidate();
    }

    /*===============================================
     * 判断标签绘制区域是否空闲的方法集合
     *===============================================
     */
    Region regionMask = new Region();

    /**
     * A new Region is empty, so this returns false until onSizeChanged sets the mask; after that
     * it is true for pixels inside the pie circle.
     */
    private boolean isInRegion(int x, int y) {
        if (regionMask != null) {
            return regionMask.contains(x, y);
        }
        return false;
    }

    /**
     * 循环调整节点位置，直到找到空闲位置
     */
    private PointF findFreePoint(float x, float y, boolean rightDirection) {
        //按方向逐步调整
        int step = Math.max(density, 1);
        // Each step moves 5 units sideways and 2 units down, in units of at least 1 px even when
        // the truncated density is 0. The mask is a bounded circle, so the sideways drift
        // eventually leaves it; drawLabel only uses the rightward direction.
        while (isInRegion((int) x, (int) y)) {
            if (rightDirection) {
                x += 5 * step;
                y += 2 * step;
            } else {
                x -= 5 * step;
                y += 2 * step;
            }
        }
        return new PointF(x, y);
    }

    /**
     * Canvas angles run clockwise from 3 o'clock with y pointing down, so (0, 90] is the
     * lower-right arc; the second range is the same arc written as negative angles.
     */
    private boolean isFirstQuadrant(float angle) {
        return angle > 0 && angle <= 90 || angle > -360 && angle <= -270;
    }

    /**
     * (90, 180] and its negative form (-270, -180] make up the lower-left arc.
     */
    private boolean isSecondQuadrant(float angle) {
        return angle > 90 && angle <= 180 || angle > -270 && angle <= -180;
    }

    /**
     * (180, 270] and (-180, -90] make up the upper-left arc, so -90, straight up, falls here.
     */
    private boolean isThirdQuadrant(float angle) {
        return angle > 180 && angle <= 270 || angle > -180 && angle <= -90;
    }

    /**
     * (270, 360] and (-90, 0] make up the upper-right arc, which holds the first slice's mid-angle
     * when the chart starts at -90.
     */
    private boolean isFourthQuadrant(float angle) {
        return angle > 270 && angle <= 360 || angle > -90 && angle <= 0;
    }
}
