/*
 * Draws a five-axis pentagon chart: a banded pentagon grid with spokes, a translucent polygon for
 * five scores, and a text label beside each vertex. initAttributes fixes every size once. It sizes
 * the pentagon so that the pentagon and the left and right labels fill the screen width minus the
 * margins, and onMeasure and onDraw both reuse that geometry. setValues stores the scores and
 * redraws, and each score is scaled by its own maximum. Within onDraw the data polygon must be
 * drawn before the labels, because the top label is centred on a point that drawDataPolygon
 * computes.
 */
package com.rennevel.aldalor.netauction.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppSettings;
import com.rennevel.aldalor.netauction.R;

public class CobwebView extends View {

	/**
	 * Per-axis maximum. A score equal to its maximum reaches the pentagon vertex, a larger score
	 * goes past it, and a zero maximum gives non-finite coordinates.
	 */
	private float bodyMax = 25;
	private float engineMax = 20;
	private float chassisMax = 12;
	private float interiorMax = 23;
	private float performanceMax = 20;

	private float bodyValue;
	private float engineValue;
	private float chassisValue;
	private float interiorValue;
	private float performanceValue;

	private Paint paint;
	private TextPaint textPaint;

	private final String bodyLabel = "车身外观";
	private final String interiorLabel = "内饰&电器";
	private final String engineLabel = "发动机舱";
	private final String chassisLabel = "底盘&附件";
	private final String performanceLabel = "车辆性能";

	/**
	 * Pixel widths of the labels, measured once in initAttributes and used both to size the
	 * pentagon and to place the labels.
	 */
	float bodyTextWidth, interiorTextWidth, engineTextWidth, chassisTextWidth,
			performanceTextWidth;

	private int screenWidth;
	private float marginLeft, marginRight;
	private float textSize;
	private float textPadding;
	private int textHeight;

	/**
	 * Data vertices, rebuilt on every drawDataPolygon call; onDraw also reads bodyPoint afterwards
	 * to place the top label.
	 */
	private PointF bodyPoint;
	private PointF interiorPoint;
	private PointF enginePoint;
	private PointF chassisPoint;
	private PointF performancePoint;
	Path path;

	/**
	 * radius is the pentagon's side length in pixels, not its circumradius. The circumradius is
	 * radius / 2 / sin 36°, and ringStep is one fifth of that.
	 */
	private int radius;
	private int ringStep;

	/**
	 * Top-left corner of the pentagon's bounding box: originX is the x of the left vertex and
	 * originY is the y of the top vertex.
	 */
	int originX, originY;

	public CobwebView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public CobwebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttributes(context, attrs);
	}

	public CobwebView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);

		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {

		// Attributes are read by index: 0 is text size, 1 and 2 are the left and right margins,
		// and 3 is text padding. Each default is in pixels.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.CobwebView);
		marginLeft = typedArray.getDimension(1, 100);
		marginRight = typedArray.getDimension(2, 100);
		textPadding = typedArray.getDimension(3, 18);
		textSize = typedArray.getDimension(0, 28);
		typedArray.recycle();

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.BLACK);

		Rect rect = new Rect();
		textPaint.getTextBounds(bodyLabel, 0, bodyLabel.length(), rect);
		bodyTextWidth = rect.width();
		textPaint.getTextBounds(interiorLabel, 0, interiorLabel.length(), rect);
		interiorTextWidth = rect.width();
		textPaint.getTextBounds(engineLabel, 0, engineLabel.length(), rect);
		engineTextWidth = rect.width();
		textPaint.getTextBounds(chassisLabel, 0, chassisLabel.length(), rect);
		chassisTextWidth = rect.width();
		textPaint.getTextBounds(performanceLabel, 0, performanceLabel.length(),
				rect);
		performanceTextWidth = rect.width();

		// The context must be an Activity, or this cast throws ClassCastException.
		screenWidth = AppSettings.getScreenWidth((Activity) context);

		// The pentagon is 2·radius·cos 36° wide, so half of what remains after the margins, both
		// side labels and their padding equals radius·cos 36°. Example: a 1080 px width, 100 px
		// margins, 112 px labels and 18 px padding give (1080−112−200−34.2−112)/2 ≈ 310.9, so
		// radius ≈ 384.
		double compute = (screenWidth - interiorTextWidth - marginLeft
				- marginRight - 2 * textPadding * Math.cos(Math.PI / 10) - engineTextWidth)
				/ 2;

		radius = (int) (compute / Math.cos(2 * Math.PI / 10));
		// The integer radius / 2 truncates before the division. With radius 384 the circumradius
		// is 192 / 0.588 ≈ 326.6, so ringStep is 65.
		ringStep = (int) (radius / 2 / Math.sin(2 * Math.PI / 10) / 5);

		// The height comes from the last label measured, the performance one, and is used for
		// every label.
		textHeight = rect.height();

		// The left label starts at x 0, so the left vertex sits one label width plus the
		// horizontal padding in from the edge. originY leaves one text line plus padding above the
		// top vertex for the top label.
		originX = (int) (interiorTextWidth + textPadding
				* Math.cos(Math.PI / 10));
		originY = (int) (textHeight + textPadding);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A gray full pentagon followed by a white pentagon shrunk by 1 pixel leaves a 1-pixel
		// gray outline. Each later filled pentagon is shrunk by one more ringStep and covers the
		// middle of the previous one, which produces alternating bands.
		paint.setColor(0xFF959595);
		drawRingPolygon(canvas, 0, paint);
		paint.setColor(Color.WHITE);
		drawRingPolygon(canvas, 1, paint);

		paint.setColor(0xFFF1D4BD);
		drawRingPolygon(canvas, ringStep, paint);
		paint.setColor(Color.WHITE);
		drawRingPolygon(canvas, 2 * ringStep, paint);
		paint.setColor(0xFFF1D4BD);
		drawRingPolygon(canvas, 3 * ringStep, paint);
		paint.setColor(Color.WHITE);
		drawRingPolygon(canvas, 4 * ringStep, paint);

		// Five spokes run from the vertices to the centre at (originX + radius·cos 36°, originY +
		// circumradius), in the order left, top, right, bottom right, bottom left.
		paint.setColor(0xFF959595);

		canvas.drawLine(originX, originY + (float) (radius
				* Math.sin(2 * Math.PI / 10)), (float) (originX + radius
				* Math.cos(2 * Math.PI / 10)), (float) (originY + radius / 2
				/ Math.sin(2 * Math.PI / 10)), paint);

		canvas.drawLine((float) (originX + radius * Math.cos(2 * Math.PI / 10)), originY, (float) (originX
				+ radius * Math.cos(2 * Math.PI / 10)), (float) (originY
				+ radius / 2 / Math.sin(2 * Math.PI / 10)), paint);
		canvas.drawLine((float) (originX + 2 * radius
				* Math.cos(2 * Math.PI / 10)), (float) (originY + radius
				* Math.sin(2 * Math.PI / 10)), (float) (originX + radius
				* Math.cos(2 * Math.PI / 10)), (float) (originY + radius / 2
				/ Math.sin(2 * Math.PI / 10)), paint);
		canvas.drawLine((float) (originX + radius * Math.cos(2 * Math.PI / 10)
				+ radius / 2), (float) (originY + radius
				* Math.sin(2 * Math.PI / 10) + radius * Math.cos(Math.PI / 10)),
				(float) (originX + radius * Math.cos(2 * Math.PI / 10)),
				(float) (originY + radius / 2 / Math.sin(2 * Math.PI / 10)),
				paint);
		canvas.drawLine((float) (originX + radius * Math.sin(Math.PI / 10)),
				(float) (originY + radius * Math.sin(2 * Math.PI / 10) + radius
						* Math.cos(Math.PI / 10)), (float) (originX + radius
						* Math.cos(2 * Math.PI / 10)), (float) (originY
						+ radius / 2 / Math.sin(2 * Math.PI / 10)), paint);

		// Alpha 0x70 makes the fill translucent so the bands show through it.
		paint.setColor(0x70FF6633);
		drawDataPolygon(canvas, paint);

		// 5·ringStep approximates the circumradius R, and R·(1 − sin 18°) equals the vertex height
		// radius·sin 36°. The baseline therefore lands near the left and right vertices' y plus
		// half a text height, minus textPadding·sin 18°, which roughly centres the side labels on
		// those vertices.
		int pointY = (int) (originY + textHeight + 5 * ringStep
				- (textHeight / 2 / Math.sin(Math.PI / 10) + textPadding + (radius / 2 / Math
				.sin(2 * Math.PI / 10))) * Math.sin(Math.PI / 10));
		canvas.drawText(interiorLabel, 0, pointY, textPaint);
		// bodyPoint.x is always the centre x of the pentagon, so the top label is centred above
		// the top vertex with its baseline at textHeight.
		canvas.drawText(bodyLabel, bodyPoint.x - bodyTextWidth / 2,
				0 + textHeight, textPaint);
		canvas.drawText(engineLabel,
				(float) (originX + 2 * radius * Math.cos(2 * Math.PI / 10)
						+ textPadding * Math.cos(Math.PI / 10)), pointY,
				textPaint);
		// Each bottom label is offset by textPadding along a 54° direction. The right one starts
		// just right of the bottom-right vertex, and the left one ends just left of the
		// bottom-left vertex.
		canvas.drawText(
				chassisLabel,
				(float) (originX + radius * Math.cos(2 * Math.PI / 10)
						+ radius / 2 + Math.cos(3 * Math.PI / 10)
						* textPadding),
				(float) (originY
						+ radius * Math.cos(Math.PI / 10)
						+ radius * Math.sin(2 * Math.PI / 10)
						+ Math.sin(3 * Math.PI / 10) * textPadding + textHeight / 2),
				textPaint);
		canvas.drawText(
				performanceLabel,
				(float) (originX
						+ radius * Math.sin(Math.PI / 10)
						- performanceTextWidth
						- Math.cos(3 * Math.PI / 10)
						* textPadding),
				(float) (originY
						+ radius * Math.cos(Math.PI / 10)
						+ radius * Math.sin(2 * Math.PI / 10)
						+ Math.sin(3 * Math.PI / 10) * textPadding + textHeight / 2),
				textPaint);
	}

	/**
	 * Fills a pentagon whose vertices are each moved offset pixels toward the centre along their
	 * spokes, so offset 0 draws the outer pentagon. Vertices are added left, top, right, bottom
	 * right, bottom left.
	 */
	private void drawRingPolygon(Canvas canvas, int offset, Paint paint) {

		path = new Path();
		path.moveTo((float) (originX + offset * Math.cos(Math.PI / 10)),
				(float) (originY + radius * Math.sin(2 * Math.PI / 10) + offset
						* Math.sin(Math.PI / 10)));
		path.lineTo((float) (originX + radius * Math.cos(2 * Math.PI / 10)),
				originY + offset);
		path.lineTo((float) (originX + 2 * radius * Math.cos(2 * Math.PI / 10)
				- offset * Math.cos(Math.PI / 10)), (float) (originY + radius
				* Math.sin(2 * Math.PI / 10) + offset * Math.sin(Math.PI / 10)));
		path.lineTo((float) (originX + (radius / 2 + radius
				* Math.cos(2 * Math.PI / 10)) - offset
				* Math.sin(2 * Math.PI / 10)), (float) (originY + radius
				* Math.cos(Math.PI / 10) + radius * Math.sin(2 * Math.PI / 10)
				- offset * Math.cos(2 * Math.PI / 10)));
		path.lineTo((float) (originX + radius * Math.sin(Math.PI / 10) + offset
				* Math.sin(2 * Math.PI / 10)),
				(float) (originY + radius * Math.cos(Math.PI / 10) + radius
						* Math.sin(2 * Math.PI / 10) - offset
						* Math.cos(2 * Math.PI / 10)));
		path.close();

		canvas.drawPath(path, paint);
	}

	private void drawDataPolygon(Canvas canvas, Paint paint) {

		path = new Path();
		// max is the circumradius, which is the length of every spoke.
		float max = (float) (radius / 2 / Math.sin(2 * Math.PI / 10));
		// Each point is the centre plus score / maximum · max along one spoke: performance on the
		// left spoke, engine on the right, chassis bottom right and interior bottom left.
		float value = performanceValue / performanceMax * max;
		performancePoint = new PointF((float) (radius * Math.cos(2 * Math.PI
				/ 10)
				- value * Math.cos(Math.PI / 10)
				+ originX), (float) (radius / 2 / Math.sin(2 * Math.PI / 10)
				- value * Math.sin(Math.PI / 10) + originY));
		// The top point is measured downward from originY. A score of 25 of 25 gives value 0 and y
		// = originY, the top vertex; a score of 0 gives y = originY + max, the centre.
		value = (1 - bodyValue / bodyMax) * max;
		bodyPoint = new PointF((float) (radius * Math.cos(2 * Math.PI / 10)
				+ originX), value + originY);
		value = engineValue / engineMax * max;
		enginePoint = new PointF((float) (radius * Math.cos(2 * Math.PI / 10)
				+ value * Math.cos(Math.PI / 10) + originX),
				(float) (max - value * Math.sin(Math.PI / 10) + originY));
		value = chassisValue / chassisMax * max;
		chassisPoint = new PointF((float) (radius * Math.cos(2 * Math.PI / 10)
				+ value * Math.sin(2 * Math.PI / 10) + originX), (float) (radius
				/ 2
				/ Math.sin(2 * Math.PI / 10) + value * Math.cos(2 * Math.PI
				/ 10) + originY));
		value = max * (interiorValue / interiorMax);
		interiorPoint = new PointF((float) (radius * Math.cos(2 * Math.PI / 10)
				- value * Math.sin(2 * Math.PI / 10) + originX), (float) (radius
				/ 2
				/ Math.sin(2 * Math.PI / 10) + value * Math.cos(2 * Math.PI
				/ 10) + originY));

		path.moveTo(this.performancePoint.x, this.performancePoint.y);
		path.lineTo(this.bodyPoint.x, this.bodyPoint.y);
		path.lineTo(this.enginePoint.x, this.enginePoint.y);
		path.lineTo(this.chassisPoint.x, this.chassisPoint.y);
		path.lineTo(this.interiorPoint.x, this.interiorPoint.y);
		path.close();

		canvas.drawPath(path, paint);
		// The outline and the marker dots use the opaque form of the fill colour.
		paint.setColor(0xFFFF6633);

		canvas.drawLine(performancePoint.x, performancePoint.y, bodyPoint.x,
				bodyPoint.y, paint);
		canvas.drawLine(bodyPoint.x, bodyPoint.y, enginePoint.x, enginePoint.y,
				paint);
		canvas.drawLine(enginePoint.x, enginePoint.y, chassisPoint.x,
				chassisPoint.y, paint);
		canvas.drawLine(chassisPoint.x, chassisPoint.y, interiorPoint.x,
				interiorPoint.y, paint);
		canvas.drawLine(interiorPoint.x, interiorPoint.y, performancePoint.x,
				performancePoint.y, paint);

		// A 5-pixel dot, later covered by a white 3-pixel dot on the same point, leaves a ring
		// marker at each data vertex.
		canvas.drawCircle(performancePoint.x, performancePoint.y, 5, paint);
		canvas.drawCircle(bodyPoint.x, bodyPoint.y, 5, paint);
		canvas.drawCircle(enginePoint.x, enginePoint.y, 5, paint);
		canvas.drawCircle(chassisPoint.x, chassisPoint.y, 5, paint);
		canvas.drawCircle(interiorPoint.x, interiorPoint.y, 5, paint);

		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(performancePoint.x, performancePoint.y, 3, paint);
		canvas.drawCircle(bodyPoint.x, bodyPoint.y, 3, paint);
		canvas.drawCircle(enginePoint.x, enginePoint.y, 3, paint);
		canvas.drawCircle(chassisPoint.x, chassisPoint.y, 3, paint);
		canvas.drawCircle(interiorPoint.x, interiorPoint.y, 3, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The height reaches the bottom vertices (originY + radius·cos 18° + radius·sin 36°), then
		// adds the bottom labels' padding and half a text height, plus 40 pixels.
		int height = (int) (originY + radius * Math.cos(Math.PI / 10) + radius
				* Math.sin(2 * Math.PI / 10)
				+ (textPadding * Math.sin(3 * Math.PI / 10))
				+ textHeight / 2 + 40);

		// The width ignores the measure specs and is always the screen width minus both margins,
		// replacing the size that super.onMeasure set.
		setMeasuredDimension(
				(int) (screenWidth - marginLeft - marginRight), height);
	}

	/**
	 * Stores all five scores and calls invalidate so onDraw redraws the data polygon. The maximum
	 * setters below do not redraw, so their changes only show at the next draw.
	 */
	public void setValues(float bodyValue, float engineValue,
			float chassisValue, float interiorValue, float performanceValue) {
		this.bodyValue = bodyValue;
		this.engineValue = engineValue;
		this.chassisValue = chassisValue;
		this.interiorValue = interiorValue;
		this.performanceValue = performanceValue;
		invalidate();
	}

	public float getCswg() {
		return bodyMax;
	}

	public void setCswg(float bodyMax) {
		this.bodyMax = bodyMax;
	}

	public float getFdjc() {
		return engineMax;
	}

	public void setFdjc(float engineMax) {
		this.engineMax = engineMax;
	}

	public float getDpns() {
		return chassisMax;
	}

	public void setDpns(float chassisMax) {
		this.chassisMax = chassisMax;
	}

	public float getClxn() {
		return interiorMax;
	}

	public void setClxn(float interiorMax) {
		this.interiorMax = interiorMax;
	}

	public float getNsdq() {
		return performanceMax;
	}

	public void setNsdq(float performanceMax) {
		this.performanceMax = performanceMax;
	}
}
