/*
 * Draws a five-axis radar chart in three layers. The first is a regular pentagon web of filled
 * rings and spokes. The second is a translucent polygon whose vertices sit along each spoke at
 * score divided by maximum. The third is a text label beside each outer vertex. initAttributes
 * sizes all geometry once, from the screen width, the two side label widths and styled dimensions,
 * and onMeasure reports a size derived from that same geometry. onDraw paints rings, spokes, data
 * shape and labels in that order, while setProgress supplies the five scores and requests a
 * redraw.
 */
package com.rennevel.aldalor.netauction.widget;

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

import unnamed.AppUtils;
import unnamed.R;

/**
 * 蛛网评分
 */
public class CobwebView extends View {

	/**
	 * Axis labels; their measured widths decide the web's size and position, so changing the text
	 * changes the whole layout.
	 */
	private final String bodyLabel = "车身外观";
	private final String interiorLabel = "内饰&电器";
	private final String engineLabel = "发动机舱";
	private final String chassisLabel = "底盘&附件";
	private final String performanceLabel = "车辆性能";

	/**
	 * Data-shape vertices, rebuilt on every drawDataShape call; onDraw also reads pointI to centre
	 * the top label, so it stays null until the first data shape is drawn.
	 */
	private PointF pointH;
	// 车身外观
	private PointF pointI;
	private PointF pointJ;
	private PointF pointK;
	private PointF pointL;
	// 总分
	private float cswg = 25f;
	/**
	 * Each maximum divides its score in drawDataShape, so it must be non-zero; a score equal to it
	 * reaches the outer vertex and a larger score lands outside the web. Changing a maximum does
	 * not call invalidate, so it shows only on the next redraw.
	 */
	private float fdjc = 20f;
	private float dpns = 12f;
	private float clxn = 23f;
	private float nsdq = 20f;

	/**
	 * Scores set by setProgress; they start at 0, which puts every data vertex on the web centre
	 * until setProgress is called.
	 */
	private float cswgProgress;
	private float fdjcProgress;
	private float dpnsProgress;
	private float clxnProgress;
	private float nsdqProgress;

	private float marginLeft;
	private float marginRight;
	private float labelOffset;
	private float textSize;

	private TextPaint textPaint;
	private Paint fillPaint;

	/**
	 * spokeLength is the pentagon's side length in pixels (left-to-top vertex distance is exactly
	 * spokeLength), and ringStep is about one fifth of the centre-to-vertex distance, the spacing
	 * between rings.
	 */
	private int spokeLength;
	private int ringStep;
	private int screenWidth;
	private int textHeight;

	/**
	 * texts' width
	 */
	float bodyTextWidth;
	float interiorTextWidth;
	float engineTextWidth;
	float chassisTextWidth;
	float performanceTextWidth;
	/**
	 * spiderweb origin point
	 */
	int originX;
	/**
	 * originX is the left vertex's x and originY the top vertex's y; every coordinate below is an
	 * offset from this corner rather than from the pentagon centre.
	 */
	int originY;

	Path path;

	/**
	 * Paints and geometry are set by initAttributes, using the default attribute values.
	 */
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

	/**
	 * read some given attributes
	 * 
	 * @param attrs
	 */
	private void initAttributes(Context context, AttributeSet attrs) {

		// With null attrs obtainStyledAttributes yields no values, so the single-argument
		// constructor gets the fallback dimensions given below; indices 0 to 3 are read by
		// position within the CobwebView styleable.
		TypedArray typeArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.CobwebView);
		marginLeft = typeArray.getDimension(1, 100f);
		marginRight = typeArray.getDimension(2, 100f);
		labelOffset = typeArray.getDimension(3, 18f);
		textSize = typeArray.getDimension(0, 28f);
		typeArray.recycle();

		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(1f);
		fillPaint.setAntiAlias(true);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.BLACK);

		// One Rect is reused for every label, so after the last call it holds the bounds of
		// performanceLabel, which later supplies textHeight.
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

		// The context must be an Activity or the cast throws ClassCastException; the web is sized
		// from the whole screen width, not from the parent's measure spec.
		screenWidth = AppUtils.getScreenWidth((Activity) context);

		// angles: 0.3141592653589793 = PI / 10, 0.6283185307179586 = PI / 5
		spokeLength = (int) ((screenWidth - interiorTextWidth - marginLeft
				- marginRight - labelOffset * Math.cos(0.3141592653589793) * 2 - engineTextWidth) / 2 / Math
				.cos(0.6283185307179586));
		// spokeLength takes the width left after margins, both side labels and twice the
		// horizontal label offset, then divides by the pentagon width factor 2cos(PI/5); ringStep
		// splits the circumradius s/(2sin(PI/5)) into five. Example: screen 1080, margins 100
		// each, side labels 120 each, labelOffset 18 gives (1080-200-240-34.2)/2/0.809 = 374;
		// 374/2 is integer 187, /0.588 = 318, /5 = 63.
		ringStep = (int) (spokeLength / 2 / Math.sin(0.6283185307179586) / 5);

		textHeight = rect.height();
		// Puts the left vertex just right of the left label plus its offset, and the top vertex
		// one text height plus offset below the view top, leaving room for the top label.
		originX = (int) (interiorTextWidth + labelOffset
				* Math.cos(0.3141592653589793));
		originY = (int) (textHeight + labelOffset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw the Spider web
		fillPaint.setColor(0xff959595);
		// Rings are filled largest first, each smaller pentagon painted over the previous one; the
		// 1-pixel inset leaves a thin outline of the first colour, and insets of one to four
		// ringSteps give the alternating bands.
		drawWebRing(canvas, 0, fillPaint);

		fillPaint.setColor(Color.WHITE);
		drawWebRing(canvas, 1, fillPaint);

		fillPaint.setColor(0xfff1d4bd);
		drawWebRing(canvas, ringStep, fillPaint);

		fillPaint.setColor(Color.WHITE);
		drawWebRing(canvas, ringStep * 2, fillPaint);

		fillPaint.setColor(0xfff1d4bd);
		drawWebRing(canvas, ringStep * 3, fillPaint);

		fillPaint.setColor(Color.WHITE);
		drawWebRing(canvas, ringStep * 4, fillPaint);

		fillPaint.setColor(0xff959595);

		// spokes from each corner to the centre
		canvas.drawLine(originX, originY + (float) (Math.sin(0.6283185307179586)
				* spokeLength), (float) (Math.cos(0.6283185307179586)
				* spokeLength + originX), (float) (spokeLength / 2
				/ Math.sin(0.6283185307179586) + originY), fillPaint);
		canvas.drawLine(
				(float) (Math.cos(0.6283185307179586)
						* spokeLength + originX), originY,
				(float) (Math.cos(0.6283185307179586)
						* spokeLength + originX),
				(float) (spokeLength / 2 / Math.sin(0.6283185307179586) + originY),
				fillPaint);
		canvas.drawLine((float) (Math.cos(0.6283185307179586)
				* spokeLength * 2 + originX),
				(float) (Math.sin(0.6283185307179586)
						* spokeLength + originY), (float) (Math
						.cos(0.6283185307179586)
						* spokeLength + originX),
				(float) (spokeLength / 2 / Math.sin(0.6283185307179586) + originY),
				fillPaint);
		// Bottom-right vertex: half a side right of the top vertex, and cos(PI/10) times a side
		// below the left and right vertices.
		canvas.drawLine((float) (Math.cos(0.6283185307179586)
				* spokeLength + spokeLength / 2 + originX),
				(float) (Math.cos(0.3141592653589793) * spokeLength
						+ Math.sin(0.6283185307179586) * spokeLength + originY),
				(float) (Math.cos(0.6283185307179586)
						* spokeLength + originX),
				(float) (spokeLength / 2 / Math.sin(0.6283185307179586)
						+ originY), fillPaint);
		canvas.drawLine(
				(float) (Math.sin(0.3141592653589793)
						* spokeLength + originX),
				(float) (Math.cos(0.3141592653589793)
						* spokeLength + Math.sin(0.6283185307179586)
						* spokeLength + originY), (float) (Math
						.cos(0.6283185307179586)
						* spokeLength + originX),
				(float) (spokeLength / 2 / Math.sin(0.6283185307179586)
						+ originY), fillPaint);

		// data shape
		fillPaint.setColor(0x70ff6633);
		// The fill colour's alpha 0x70 lets the web show through. This call must come before the
		// labels because it assigns pointI, which the top label reads.
		drawDataShape(canvas, fillPaint);
		// text labels
		int interiorTextY = (int) (originY
				+ textHeight
				+ ringStep
				* 5
				- (textHeight / 2 / Math.sin(0.3141592653589793) + labelOffset + spokeLength / 2
						/ Math.sin(0.6283185307179586))
				* Math.sin(0.3141592653589793));
		// The left and right labels share this baseline, derived from the side vertices' height
		// and the text height; the left label starts at x 0.
		canvas.drawText(interiorLabel, 0, interiorTextY, textPaint);
		// pointI.x always equals the top vertex's x whatever the score, so the top label is
		// centred over that vertex with its baseline at textHeight.
		canvas.drawText(bodyLabel, pointI.x - bodyTextWidth / 2, textHeight,
				textPaint);
		// Starts the right label labelOffset times cos(PI/10) past the right vertex, mirroring the
		// gap left of the left vertex.
		canvas.drawText(
				engineLabel,
				(float) (Math.cos(0.6283185307179586)
						* spokeLength * 2 + originX + labelOffset
						* Math.cos(0.3141592653589793)),
				interiorTextY, textPaint);
		canvas.drawText(
				chassisLabel,
				(float) (Math.cos(0.6283185307179586)
						* spokeLength + spokeLength / 2 + originX + Math
							.cos(0.9424777960769379)
						* labelOffset),
				(float) (Math.cos(0.3141592653589793)
						* spokeLength
						+ Math.sin(0.6283185307179586)
						* spokeLength
						+ originY
						+ Math.sin(0.9424777960769379)
						* labelOffset + textHeight / 2), textPaint);
		// Subtracting performanceTextWidth right-aligns this label so it ends to the left of the
		// bottom-left vertex.
		canvas.drawText(
				performanceLabel,
				(float) (Math.sin(0.3141592653589793)
						* spokeLength
						+ originX
						- performanceTextWidth - Math
							.cos(0.9424777960769379)
						* labelOffset),
				(float) (Math.cos(0.3141592653589793)
						* spokeLength
						+ Math.sin(0.6283185307179586)
						* spokeLength
						+ originY
						+ Math.sin(0.9424777960769379)
						* labelOffset + textHeight / 2), textPaint);

	}

	/**
	 * 
	 * @param canvas
	 * @param ringSize
	 *            inset from the outer ring; 0 draws the outer ring
	 * @param paint
	 */
	private void drawWebRing(Canvas canvas, int ringSize, Paint paint) {

		// pentagon
		path = new Path();
		// Vertices go left, top, right, bottom-right, bottom-left, and each is moved ringSize
		// pixels along its spoke toward the centre, so equal inset steps give evenly spaced rings.
		path.moveTo(
				(float) (originX + Math.cos(0.3141592653589793) * ringSize),
				(float) (Math.sin(0.6283185307179586)
						* spokeLength
						+ Math.sin(0.3141592653589793) * ringSize + originY));
		path.lineTo((float) (Math.cos(0.6283185307179586) * spokeLength + originX),
				originY + ringSize);
		path.lineTo((float) (Math.cos(0.6283185307179586) * spokeLength * 2 - Math
				.cos(0.3141592653589793)
				* ringSize + originX),
				(float) (Math.sin(0.6283185307179586) * spokeLength + Math
						.sin(0.3141592653589793)
						* ringSize + originY));
		path.lineTo(
				(float) (Math.cos(0.6283185307179586) * spokeLength + spokeLength
						/ 2 - Math.sin(0.6283185307179586)
						* ringSize + originX),
				(float) (Math.cos(0.3141592653589793)
						* spokeLength
						+ Math.sin(0.6283185307179586)
						* spokeLength
						- Math.cos(0.6283185307179586)
						* ringSize + originY));
		path.lineTo(
				(float) (Math.sin(0.3141592653589793)
						* spokeLength + Math.sin(0.6283185307179586) * ringSize + originX),
				(float) (Math.cos(0.3141592653589793)
						* spokeLength
						+ Math.sin(0.6283185307179586)
						* spokeLength
						- Math.cos(0.6283185307179586)
						* ringSize + originY));
		path.close();

		canvas.drawPath(path, paint);
	}

	private void drawDataShape(Canvas canvas, Paint paint) {

		path = new Path();

		// perLength is the centre-to-vertex distance; spokeLength / 2 is integer division, so an
		// odd side loses half a pixel. Each score is scaled as score / maximum * perLength and
		// laid along its spoke from the centre, e.g. 10 of 20 with perLength 318 gives 159 pixels.
		float perLength = (float) (spokeLength / 2 / Math.sin(0.6283185307179586));
		float nsdqLength = nsdqProgress / nsdq * perLength;
		// Moving from the centre by cos and sin of PI/10, up and left, heads toward the left
		// vertex.
		pointH = new PointF(
				(float) (Math.cos(0.6283185307179586)
						* spokeLength - Math.cos(0.3141592653589793)
						* nsdqLength + originX),
				(float) (spokeLength / 2 / Math.sin(0.6283185307179586)
						- Math.sin(0.3141592653589793)
						* nsdqLength + originY));
		// The top spoke is measured down from the top vertex, hence 1 minus the ratio: a full
		// score gives 0 and sits on the top vertex, a zero score gives perLength and sits on the
		// centre.
		float cswgLength = (1 - cswgProgress / cswg) * perLength;
		pointI = new PointF(
				(float) (Math.cos(0.6283185307179586)
						* spokeLength + originX), cswgLength + originY);
		float fdjcLength = fdjcProgress / fdjc * perLength;
		pointJ = new PointF(
				(float) (Math.cos(0.6283185307179586)
						* spokeLength + Math.cos(0.3141592653589793)
						* fdjcLength + originX),
				(float) (perLength - Math.sin(0.3141592653589793)
						* fdjcLength + originY));

		float dpnsLength = dpnsProgress / dpns * perLength;
		// The two bottom spokes lean PI/5 either side of vertical, so sin gives the horizontal and
		// cos the vertical step.
		pointK = new PointF((float) (Math.cos(0.6283185307179586)
				* spokeLength + Math.sin(0.6283185307179586) * dpnsLength + originX),
				(float) (spokeLength / 2 / Math.sin(0.6283185307179586)
						+ Math.cos(0.6283185307179586)
						* dpnsLength + originY));

		float clxnLength = perLength * (clxnProgress / clxn);
		pointL = new PointF((float) (Math.cos(0.6283185307179586)
				* spokeLength - Math.sin(0.6283185307179586) * clxnLength + originX),
				(float) (spokeLength / 2 / Math.sin(0.6283185307179586)
						+ Math.cos(0.6283185307179586)
						* clxnLength + originY));

		// The polygon follows the spokes around the web in the same order as the rings: left, top,
		// right, bottom-right, bottom-left.
		path.moveTo(pointH.x, pointH.y);
		path.lineTo(pointI.x, pointI.y);
		path.lineTo(pointJ.x, pointJ.y);
		path.lineTo(pointK.x, pointK.y);
		path.lineTo(pointL.x, pointL.y);
		path.close();

		canvas.drawPath(path, paint);
		// Outline edges and 5-pixel dots use the opaque colour; the 3-pixel white dots drawn over
		// them turn each dot into a ring.
		paint.setColor(0xffff6633);
		canvas.drawLine(pointH.x, pointH.y, pointI.x, pointI.y, paint);
		canvas.drawLine(pointI.x, pointI.y, pointJ.x, pointJ.y, paint);
		canvas.drawLine(pointJ.x, pointJ.y, pointK.x, pointK.y, paint);
		canvas.drawLine(pointK.x, pointK.y, pointL.x, pointL.y, paint);
		canvas.drawLine(pointL.x, pointL.y, pointH.x, pointH.y, paint);
		canvas.drawCircle(pointH.x, pointH.y, 5, paint);
		canvas.drawCircle(pointI.x, pointI.y, 5, paint);
		canvas.drawCircle(pointJ.x, pointJ.y, 5, paint);
		canvas.drawCircle(pointK.x, pointK.y, 5, paint);
		canvas.drawCircle(pointL.x, pointL.y, 5, paint);

		paint.setColor(Color.WHITE);
		canvas.drawCircle(pointH.x, pointH.y, 3, paint);
		canvas.drawCircle(pointI.x, pointI.y, 3, paint);
		canvas.drawCircle(pointJ.x, pointJ.y, 3, paint);
		canvas.drawCircle(pointK.x, pointK.y, 3, paint);
		canvas.drawCircle(pointL.x, pointL.y, 3, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Overrides the size from super with screen width minus both margins, and a height
		// reaching the bottom vertices plus the bottom labels' offset, half a text height and 40
		// pixels; the parent's measure specs are not consulted.
		setMeasuredDimension(
				(int) (screenWidth - marginLeft - marginRight),
				(int) (originY
						+ spokeLength
						* Math.cos(0.3141592653589793) + spokeLength
						* Math.sin(0.6283185307179586) + labelOffset
						* Math.sin(0.9424777960769379) + textHeight / 2 + 40.0/* extra bottom margin */));
	}

	/**
	 * These arguments are scores, not maxima; they shadow the maximum fields, which stay
	 * unchanged, and invalidate schedules onDraw to rebuild the data shape.
	 */
	public void setProgress(float cswg, float fdjc, float dpns, float clxn,
			float nsdq) {
		cswgProgress = cswg;
		fdjcProgress = fdjc;
		dpnsProgress = dpns;
		clxnProgress = clxn;
		nsdqProgress = nsdq;
		invalidate();
	}

	public float getCswg() {
		return cswg;
	}

	public void setCswg(float cswg) {
		this.cswg = cswg;
	}

	public float getFdjc() {
		return fdjc;
	}

	public void setFdjc(float fdjc) {
		this.fdjc = fdjc;
	}

	public float getDpns() {
		return dpns;
	}

	public void setDpns(float dpns) {
		this.dpns = dpns;
	}

	public float getClxn() {
		return clxn;
	}

	public void setClxn(float clxn) {
		this.clxn = clxn;
	}

	public float getNsdq() {
		return nsdq;
	}

	public void setNsdq(float nsdq) {
		this.nsdq = nsdq;
	}
}
