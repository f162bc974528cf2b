/*
 * Draws a circular gauge: a full ring, an arc over it for the share progress/total, the value
 * total − progress as text in the middle, and a fixed caption below. startAnimation resets the
 * state and, after 600 ms, animationHandler moves progress toward amount in up to 30 steps of 20
 * ms. Each step triggers a redraw, and the finish listener is called once at the end. The static
 * accessors let outside code read and write these fields.
 */
package com.rennevel.aldalor.netauction.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppSettings;

public class CircleProgressBarView extends View {
	private Paint paint;
	private float progress;
	private float total;
	private float amount;
	private RectF arcBounds;
	private int animationStep = 30;
	private int frame = 0;
	private OnFinishListener finishListener;

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		arcBounds = new RectF();
	}

	public void setOnFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}
	
	public interface OnFinishListener {
		public void onFinish();
	}

	public void startAnimation(int amount, int total) {
		// Removing pending messages first lets a restart cut off a running animation, so two never
		// run at once.
		animationHandler.removeMessages(0);
		progress = 0;
		frame = 0;
		this.total = total;
		this.amount = amount;
		invalidate();
		animationHandler.sendEmptyMessageDelayed(0, 600);
	}

	@SuppressLint("HandlerLeak")
	public Handler animationHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Each step adds amount/30, and stepping stops after 30 frames or once progress
			// reaches total. With amount 3000 and total 10000, progress reaches 3000 at frame 30.
			// With amount 12000, it reaches 10000 at frame 25.
			progress += amount / animationStep;
			frame++;
			if (progress < total && frame < animationStep) {
				animationHandler.sendEmptyMessageDelayed(0, 600 / animationStep);
				invalidate();
			} else {
				if (finishListener != null) {
					finishListener.onFinish();
				}
				invalidate();
			}
		};
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = widthMeasureSpec;
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only the width is used, for both axes. For a width of 270, the stroke is 30, the ring
		// radius is 135 − 15 = 120 and the arc box runs from 15 to 255, so the arc sits exactly on
		// the ring.
		int strokeWidth = getWidth() / 9;
		int width = getWidth();

		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#feab72"));
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(width / 2, width / 2, width / 2 - strokeWidth / 2, paint);
		paint.setColor(Color.parseColor("#d5d5d5"));
		arcBounds.set(strokeWidth / 2, strokeWidth / 2,
				width - strokeWidth / 2, width - strokeWidth / 2);
		// A start angle of −90 is twelve o'clock, and the sweep runs clockwise.
		canvas.drawArc(arcBounds, -90, 360 * (progress / total), false, paint);

		paint.reset();
		paint.setStrokeWidth(3);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(width / 8);
		paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
		paint.setColor(Color.parseColor("#fe6902"));
		canvas.drawText(AppSettings.formatAmount((double) (total - progress)) + "", width / 2,
				width / 2, paint);
		paint.setFlags(Paint.DEV_KERN_TEXT_FLAG);
		paint.setTextSize(width / 14);
		paint.setColor(Color.parseColor("#a2a2a2"));
		canvas.drawText("可用额度", width / 2, width / 2 + strokeWidth, paint);
	}

	public static void setProgress(CircleProgressBarView c, float progress) {
		c.progress = progress;
	}

	public static float getProgress(CircleProgressBarView c) {
		return c.progress;
	}

	public static float getTotal(CircleProgressBarView c) {
		return c.total;
	}

	public static float getAmount(CircleProgressBarView c) {
		return c.amount;
	}

	public static int getAnimationStep(CircleProgressBarView c) {
		return c.animationStep;
	}

	public static int getFrame(CircleProgressBarView c) {
		return c.frame;
	}

	public static void setFrame(CircleProgressBarView c, int i) {
		c.frame = i;
	}
	
	public static OnFinishListener getFinishListener(CircleProgressBarView c) {
		return c.finishListener;
	}
}
