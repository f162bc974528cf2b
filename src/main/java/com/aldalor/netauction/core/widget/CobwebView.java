/*
 * Draws a five-axis radar chart for a vehicle inspection report: a pentagon web of alternating
 * filled bands, five spokes, a translucent score polygon and a text label beside each axis.
 * initFromAttributes reads styled dimensions, builds the paints and derives all pentagon geometry
 * once from the screen width. setData parses the five scores and their maxima from a Report and
 * invalidates. onDraw paints bands, spokes and the polygon, then the labels, which need
 * vertexRight set by drawScorePolygon. onMeasure sizes the view from the same geometry.
 */
package com.aldalor.netauction.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Report;

import unnamed.AppUtils;

public class CobwebView extends View {

    private Paint mPaint;
    private TextPaint mTvPaint;
    private TextPaint mValuePaint;
    private Path mPath;
    private PointF vertexTop, vertexRight, vertexBottomRight, vertexBottomLeft, vertexLeft;
    /**
     * Maximum score per axis, used as the divisor when placing each polygon vertex; the defaults
     * sum to 100 and setData replaces them with the report's totals.
     */
    private float vehicleBodyTotalScore = 25;
    private float engineCabinTotalScore = 20;
    private float underPanTotalScore = 12;
    private float performanceTotalScore = 23;
    private float decorationTotalScore = 20;

    private String bodyText;
    private String engineText;
    private String interiorText;
    private String chassisText;
    private String performanceText;

    /**
     * Axis labels whose pixel widths, measured in initFromAttributes, feed both the radius and the
     * label positions.
     */
    private final String bodyLabel = "车身外观";
    private final String interiorLabel = "内饰&电器";
    private final String engineLabel = "发动机舱";
    private final String chassisLabel = "底盘&附件";
    private final String performanceLabel = "车辆性能";

    private float bodyScore;
    private float engineScore;
    private float chassisScore;
    private float performanceScore;
    private float decorationScore;

    float bodyLabelWidth;
    float interiorLabelWidth;
    float engineLabelWidth;
    float chassisLabelWidth;
    float performanceLabelWidth;
    float bodyValueWidth;
    float interiorValueWidth;
    float engineValueWidth;
    float chassisValueWidth;
    float performanceValueWidth;

    private float leftMargin;
    private float rightMargin;
    private float textSize;
    private float labelGap;
    private int screenWidth;
    /**
     * radius is the pentagon's side length, not its center distance: adjacent outer vertices are
     * radius·cos36° and radius·sin36° apart, a distance of exactly radius, while center-to-vertex
     * is radius/2/sin36°.
     */
    private int radius;
    /**
     * One fifth of the center-to-vertex distance; the web bands are inset by multiples of it.
     */
    private int gridStep;
    private int textHeight;
    /**
     * Top-left corner of the pentagon's bounding box inside the view, leaving room on the left for
     * the interior label and above for the body label.
     */
    int originY;
    int originX;
    int spacingLarge;
    int spacingSmall;

    /**
     * Sines and cosines of 18°, 36° and 54°, the angles that pentagon edges and spokes make with
     * the axes.
     */
    double sinStep1 = Math.sin(Math.PI / 10);
    double cosStep1 = Math.cos(Math.PI / 10);
    double sinStep2 = Math.sin(Math.PI / 5);
    double cosStep2 = Math.cos(Math.PI / 5);
    double sinStep3 = Math.sin(Math.PI * 3 / 10);
    double cosStep3 = Math.cos(Math.PI * 3 / 10);

    /**
     * Horizontal and vertical extents of an upper slanted edge (the 2 pair) and of a lower slanted
     * edge (the 1 pair, radius·sin18° and radius·cos18°).
     */
    double spokeDx2;
    double spokeDy2;
    double spokeDx1;
    double spokeDy1;

    /**
     * Runs initFromAttributes with no AttributeSet, so paints and geometry use the attribute
     * defaults.
     */
    public CobwebView(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public CobwebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public CobwebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {

        // context is later cast to Activity, so it must be one or initialization throws
        // ClassCastException.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CobwebView);

        // Indices are positions within R.styleable.CobwebView; the pixel defaults apply when an
        // attribute is absent or attrs is null.
        leftMargin = a.getDimension(1, 100);
        rightMargin = a.getDimension(2, 100);
        labelGap = a.getDimension(3, 18);
        textSize = a.getDimension(0, 28);

        a.recycle();

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);

        mTvPaint = new TextPaint();
        mTvPaint.setAntiAlias(true);
        mTvPaint.setTextSize(textSize);
        mTvPaint.setColor(Color.BLACK);

        mValuePaint = new TextPaint();
        mValuePaint.setAntiAlias(true);
        // Value text is drawn one dp smaller than the labels.
        mValuePaint.setTextSize(textSize - AppUtils.dpToPxFloat(getResources(), 1));
        mValuePaint.setColor(this.getResources().getColor(R.color.text_auction_list_env));

        // One Rect is reused; after the last getTextBounds it holds performanceLabel's bounds,
        // which textHeight reads below.
        Rect r = new Rect();
        mTvPaint.getTextBounds(bodyLabel, 0, bodyLabel.length(), r);
        bodyLabelWidth = r.width();
        mTvPaint.getTextBounds(interiorLabel, 0, interiorLabel.length(), r);
        interiorLabelWidth = r.width();
        mTvPaint.getTextBounds(engineLabel, 0, engineLabel.length(), r);
        engineLabelWidth = r.width();
        mTvPaint.getTextBounds(chassisLabel, 0, chassisLabel.length(), r);
        chassisLabelWidth = r.width();
        mTvPaint.getTextBounds(performanceLabel, 0, performanceLabel.length(), r);
        performanceLabelWidth = r.width();

        screenWidth = AppUtils.getScreenWidth((Activity) context);
        // The pentagon's width, 2·radius·cos36°, is made to fill what remains of the screen after
        // both side labels, their gaps and the margins. Example: width 1080, margins 100 each, gap
        // 18, both side labels 112 gives (1080−112−100−100−34.2−112)/2/0.809 ≈ 384.
        radius = (int) ((screenWidth - interiorLabelWidth - leftMargin - rightMargin
                - 2 * labelGap * cosStep1 - engineLabelWidth) / 2 / cosStep2);
        // radius/2 is integer division; with radius 384 the center distance is 192/0.588 ≈ 326.6,
        // so gridStep becomes 65.
        gridStep = (int) (radius / 2 / sinStep2 / 5);
        spokeDy2 = radius * sinStep2;
        spokeDx2 = radius * cosStep2;
        spokeDx1 = radius * sinStep1;
        spokeDy1 = radius * cosStep1;

        textHeight = r.height();
        // The left vertex sits a horizontal gap right of the interior label, and the top vertex a
        // full gap below the body label's baseline at y = textHeight.
        originX = (int) (interiorLabelWidth + labelGap * cosStep1);
        originY = (int) (textHeight + labelGap);

        spacingLarge = AppUtils.dpToPx(getResources(), 30);
        spacingSmall = AppUtils.dpToPx(getResources(), 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bands are filled pentagons drawn largest first, each covering the middle of the one
        // before. Grey at inset 0 overdrawn by white at inset 1 leaves a one-pixel grey outline,
        // then orange and white alternate every gridStep down to a white center pentagon.
        mPaint.setColor(0xFF959595);
        drawWebRing(canvas, 0, mPaint);

        mPaint.setColor(0xFFFFFFFF);
        drawWebRing(canvas, 1, mPaint);

        mPaint.setColor(0xFFF1D4BD);
        drawWebRing(canvas, gridStep, mPaint);

        mPaint.setColor(0xFFFFFFFF);
        drawWebRing(canvas, 2 * gridStep, mPaint);

        mPaint.setColor(0xFFF1D4BD);
        drawWebRing(canvas, 3 * gridStep, mPaint);

        mPaint.setColor(0xFFFFFFFF);
        drawWebRing(canvas, 4 * gridStep, mPaint);

        mPaint.setColor(0xFF959595);
        // Spokes run from the left, top, right, bottom-right and bottom-left vertices to the
        // center (spokeDx2 + originX, radius/2/sinStep2 + originY).
        canvas.drawLine(originX, originY + (float) spokeDy2, (float) (spokeDx2 + originX),
                (float) (radius / 2 / sinStep2 + originY), mPaint);
        canvas.drawLine((float) (spokeDx2 + originX), originY, (float) (spokeDx2 + originX),
                (float) (radius / 2 / sinStep2 + originY), mPaint);
        canvas.drawLine((float) (2 * spokeDx2 + originX), (float) (spokeDy2 + originY),
                (float) (spokeDx2 + originX), (float) (radius / 2 / sinStep2 + originY), mPaint);
        canvas.drawLine((float) (spokeDx2 + radius / 2 + originX), (float) (spokeDy1 + spokeDy2 + originY),
                (float) (spokeDx2 + originX), (float) (radius / 2 / sinStep2 + originY), mPaint);
        canvas.drawLine((float) (spokeDx1 + originX), (float) (spokeDy1 + spokeDy2 + originY),
                (float) (spokeDx2 + originX), (float) (radius / 2 / sinStep2 + originY), mPaint);

        mPaint.setColor(0x70FF6633);
        // Must run before the labels, since it assigns vertexRight, which the body label reads;
        // skipping it would leave vertexRight null on first draw.
        drawScorePolygon(canvas, mPaint);

        // Because 5·gridStep is about the center distance R, and R·(1−sin18°) equals the left
        // vertex's drop radius·sin36°, y reduces to roughly the left vertex's y plus textHeight/2
        // minus labelGap·sin18°. The engine label reuses it because left and right vertices share
        // a height.
        float y = (float) (originY + textHeight + 5 * gridStep -
                (textHeight / 2 / sinStep1 + labelGap + radius / 2 / sinStep2) * sinStep1);
        // Centers the value under the label.
        float x = (interiorLabelWidth - interiorValueWidth) / 2;
        canvas.drawText(interiorLabel, 0, y, mTvPaint);
        if (interiorText != null) {
            canvas.drawText(interiorText, x, y + textHeight + spacingSmall, mValuePaint);
        }

        // vertexRight.x is the top spoke's x for any score, so the label and value pair is
        // centered over the top vertex.
        x = vertexRight.x - (bodyLabelWidth + bodyValueWidth) / 2;
        float y4 = textHeight;
        canvas.drawText(bodyLabel, x, y4, mTvPaint);
        if (bodyText != null) {
            canvas.drawText(bodyText, x + bodyLabelWidth + spacingSmall, y4, mValuePaint);
        }

        // Starts a horizontal gap right of the right vertex, mirroring originX on the left.
        x = (float) (2 * spokeDx2 + originX + labelGap * cosStep1);
        float valueX = x + (engineLabelWidth - engineValueWidth) / 2;
        canvas.drawText(engineLabel, x, y, mTvPaint);
        if (engineText != null) {
            canvas.drawText(engineText, valueX, y + textHeight + spacingSmall, mValuePaint);
        }

        // Places the chassis text past the bottom-right vertex by labelGap along 54°, shifts it
        // left by four fifths of the value width, and drops the baseline half a text height plus
        // spacingSmall lower.
        float x6 = (float) (spokeDx2 + radius / 2 + originX + cosStep3 * labelGap);
        float valueX6 = x6 - chassisValueWidth * 4 / 5;
        float y6 = (float) (spokeDy2 + spokeDy1 + originY + (sinStep3 * labelGap) + textHeight / 2) + spacingSmall;
        canvas.drawText(chassisLabel, valueX6, y6, mTvPaint);
        if (chassisText != null) {
            canvas.drawText(chassisText, valueX6 + chassisLabelWidth + spacingSmall, y6, mValuePaint);
        }

        // The performance label ends a gap left of the bottom-left vertex; after shifting left by
        // two thirds of the value width it is clamped at 0 so it never starts left of the view.
        x6 = (float) (spokeDx1 + originX - performanceLabelWidth - cosStep3 * labelGap);
        valueX6 = Math.max(0, x6 - performanceValueWidth * 2 / 3);
        y6 = (float) (spokeDy2 + spokeDy1 + originY + (sinStep3 * labelGap) + textHeight / 2) + spacingSmall;
        canvas.drawText(performanceLabel, valueX6, y6, mTvPaint);
        if (performanceText != null) {
            canvas.drawText(performanceText, valueX6 + performanceLabelWidth + spacingSmall, y6, mValuePaint);
        }
    }


    //绘制一个环
    private void drawWebRing(Canvas canvas, final int unit, Paint paint) {
        // unit is an inset in pixels: each vertex moves unit along its own spoke toward the center
        // (the left vertex by (cos18°, sin18°)·unit, the top straight down), giving a pentagon
        // whose center distance is reduced by unit.
        mPath = new Path();

        mPath.moveTo((float) (originX + cosStep1 * unit), (float) (spokeDy2 + sinStep1 * unit + originY));
        mPath.lineTo((float) (spokeDx2 + originX), originY + unit);
        mPath.lineTo((float) (2 * spokeDx2 - cosStep1 * unit + originX), (float) (spokeDy2 + sinStep1 * unit + originY));
        mPath.lineTo((float) (spokeDx2 + radius / 2 - sinStep2 * unit + originX), (float) (spokeDy1 + spokeDy2 - cosStep2 * unit + originY));
        mPath.lineTo((float) (spokeDx1 + sinStep2 * unit + originX), (float) (spokeDy1 + spokeDy2 - cosStep2 * unit + originY));
        mPath.close();
        canvas.drawPath(mPath, paint);
    }


    //按各项得分占总分的比例绘制得分区域
    private void drawScorePolygon(Canvas canvas, Paint paint) {
        mPath = new Path();
        // The center-to-vertex distance, so a score equal to its total lands on the outer vertex.
        // Example: 20 of 25 is 0.8·unit from the center; a score above its total lands outside the
        // web, and a zero total makes the float division infinite or NaN.
        final float unit = (float) (radius / 2 / sinStep2);

        float decorationLength = decorationScore / decorationTotalScore * unit;
        // Lies on the spoke toward the left vertex, offset from the center by (−cos18°,
        // −sin18°)·length, beside the interior label.
        vertexTop = new PointF((float) (spokeDx2 - cosStep1 * decorationLength + originX),
                (float) (radius / 2 / sinStep2 - sinStep1 * decorationLength + originY));

        // Measured from the top vertex: (1 − score/total)·unit below it, which is score/total·unit
        // above the center.
        float bodyOffset = (1 - bodyScore / vehicleBodyTotalScore) * unit;
        vertexRight = new PointF((float) (spokeDx2 + originX), bodyOffset + originY);

        float engineLength = engineScore / engineCabinTotalScore * unit;
        // On the spoke toward the right vertex.
        vertexBottomRight = new PointF((float) (spokeDx2 + cosStep1 * engineLength + originX),
                (float) (unit - sinStep1 * engineLength + originY));

        float chassisLength = chassisScore / underPanTotalScore * unit;
        // On the spoke toward the bottom-right vertex.
        vertexBottomLeft = new PointF((float) (spokeDx2 + sinStep2 * chassisLength + originX),
                (float) (radius / 2 / sinStep2 + cosStep2 * chassisLength + originY));

        float performanceLength = performanceScore / performanceTotalScore * unit;
        // On the spoke toward the bottom-left vertex.
        vertexLeft = new PointF((float) (spokeDx2 - sinStep2 * performanceLength + originX),
                (float) (radius / 2 / sinStep2 + cosStep2 * performanceLength + originY));

        mPath.moveTo(vertexTop.x, vertexTop.y);
        mPath.lineTo(vertexRight.x, vertexRight.y);
        mPath.lineTo(vertexBottomRight.x, vertexBottomRight.y);
        mPath.lineTo(vertexBottomLeft.x, vertexBottomLeft.y);
        mPath.lineTo(vertexLeft.x, vertexLeft.y);
        mPath.close();
        canvas.drawPath(mPath, paint);

        // Orange 5px circles overdrawn by white 3px circles form ringed vertex markers; the paint
        // is left white, and onDraw sets a color before each later use.
        paint.setColor(0xFFFF6633);
        canvas.drawLine(vertexTop.x, vertexTop.y, vertexRight.x, vertexRight.y, paint);
        canvas.drawLine(vertexRight.x, vertexRight.y, vertexBottomRight.x, vertexBottomRight.y, paint);
        canvas.drawLine(vertexBottomRight.x, vertexBottomRight.y, vertexBottomLeft.x, vertexBottomLeft.y, paint);
        canvas.drawLine(vertexBottomLeft.x, vertexBottomLeft.y, vertexLeft.x, vertexLeft.y, paint);
        canvas.drawLine(vertexLeft.x, vertexLeft.y, vertexTop.x, vertexTop.y, paint);
        canvas.drawCircle(vertexTop.x, vertexTop.y, 5, paint);
        canvas.drawCircle(vertexRight.x, vertexRight.y, 5, paint);
        canvas.drawCircle(vertexBottomRight.x, vertexBottomRight.y, 5, paint);
        canvas.drawCircle(vertexBottomLeft.x, vertexBottomLeft.y, 5, paint);
        canvas.drawCircle(vertexLeft.x, vertexLeft.y, 5, paint);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(vertexTop.x, vertexTop.y, 3, paint);
        canvas.drawCircle(vertexRight.x, vertexRight.y, 3, paint);
        canvas.drawCircle(vertexBottomRight.x, vertexBottomRight.y, 3, paint);
        canvas.drawCircle(vertexBottomLeft.x, vertexBottomLeft.y, 3, paint);
        canvas.drawCircle(vertexLeft.x, vertexLeft.y, 3, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Parent measure specs are overridden: the width, by the radius formula, equals interior
        // label, two gaps, pentagon width and engine label; the height reaches the bottom labels'
        // baseline region plus 40px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //设置view的尺寸
        setMeasuredDimension((int) (screenWidth - leftMargin - rightMargin), (int) (originY
                + spokeDy1 + spokeDy2 + labelGap * sinStep3
                + textHeight / 2 + 40));
    }

    public void setData(Report report) {

        // Missing report or detection leaves all previous scores and totals unchanged.
        if (report == null || report.getDetection() == null) return;

        this.setVehicleBodyTotalScore(report.getDetection().getTotal1());
        this.setEngineCabinTotalScore(report.getDetection().getTotal2());
        // Total3 pairs with Pf3, which feeds decorationScore from interiorText and matches the
        // interior label.
        this.setDecorationTotalScore(report.getDetection().getTotal3());
        this.setUnderPanTotalScore(report.getDetection().getTotal4());
        this.setPerformanceTotalScore(report.getDetection().getTotal5());

        bodyText = report.getDetection().getPf1();
        engineText = report.getDetection().getPf2();
        interiorText = report.getDetection().getPf3();
        chassisText = report.getDetection().getPf4();
        performanceText = report.getDetection().getPf5();

        // Each Pf string must be a number, optionally ending in 分: "18.5分" parses to 18.5. Null
        // text throws NullPointerException, and other text throws NumberFormatException before
        // invalidate runs.
        bodyScore = Float.valueOf(bodyText.replaceAll("分", ""));
        engineScore = Float.valueOf(engineText.replaceAll("分", ""));
        chassisScore = Float.valueOf(chassisText.replaceAll("分", ""));
        performanceScore = Float.valueOf(performanceText.replaceAll("分", ""));
        decorationScore = Float.valueOf(interiorText.replaceAll("分", ""));

        bodyText = null;
        engineText = null;
        interiorText = null;
        chassisText = null;
        performanceText = null;

        invalidate();
    }

    public float getVehicleBodyTotalScore() {
        return vehicleBodyTotalScore;
    }

    /**
     * Setters do not invalidate; a new total appears only on the next draw.
     */
    public void setVehicleBodyTotalScore(float vehicleBodyTotalScore) {
        this.vehicleBodyTotalScore = vehicleBodyTotalScore;
    }

    public float getEngineCabinTotalScore() {
        return engineCabinTotalScore;
    }

    public void setEngineCabinTotalScore(float engineCabinTotalScore) {
        this.engineCabinTotalScore = engineCabinTotalScore;
    }

    public float getUnderPanTotalScore() {
        return underPanTotalScore;
    }

    public void setUnderPanTotalScore(float underPanTotalScore) {
        this.underPanTotalScore = underPanTotalScore;
    }

    public float getPerformanceTotalScore() {
        return performanceTotalScore;
    }

    public void setPerformanceTotalScore(float performanceTotalScore) {
        this.performanceTotalScore = performanceTotalScore;
    }

    public float getDecorationTotalScore() {
        return decorationTotalScore;
    }

    public void setDecorationTotalScore(float decorationTotalScore) {
        this.decorationTotalScore = decorationTotalScore;
    }
}
