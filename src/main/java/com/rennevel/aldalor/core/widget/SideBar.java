/*
 * Vertical index strip that draws one label per entry of INDEXS, A to Z unless setIndexs replaces
 * them, each in an equal-height row, and turns a drag along it into selection callbacks.
 * dispatchTouchEvent maps the touch's y to a row, highlights it, reports the label to the listener
 * and mirrors it in an optional TextView; lifting the finger clears the highlight and hides that
 * TextView. onDraw, onMeasure and touch mapping all read INDEXS, so its length sets row height
 * and, below 22 entries, the view's height.
 */
package com.rennevel.aldalor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.R;

import unnamed.ScreenUtils;

public class SideBar extends View {
	//触摸事件
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 索引表
	private String[] INDEXS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
										"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
										"T", "U", "V", "W", "X", "Y", "Z"};
	// 当前选中的索引，-1 表示未选中
	private int selectIndex = -1;
	// 画笔
	private Paint paint = new Paint();
	/**
	 * Optional bubble showing the current label; hidden on ACTION_UP.
	 */
	private TextView mTextDialog;

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	// 监听索引的变化
	static public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	private int textColor;
	
	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs,textColorAttrs);
		// Reads android:textColor, defaulting to gray when the attribute is absent.
		textColor = ta.getColor(0, Color.parseColor("#969696"));
		ta.recycle();
	}

	/**
	 * Field initializers run before any constructor body, so this array is ready when the
	 * two-argument constructor reads it, even though it is declared below.
	 */
	private int[] textColorAttrs = { android.R.attr.textColor };
	
	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 重写该方法，在里面轮询索引表，使用默认字体颜色，选中的索引用主题色加粗显示
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: at height 520 with 26 labels each row is 20 pixels; any remainder is
		// left blank at the bottom.
		int singleHeight = height / INDEXS.length;
		
		for (int i = 0; i < INDEXS.length; i++) {
			paint.setColor(textColor);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(ScreenUtils.toPixels(getContext(), 12));
			if (i == selectIndex) {
				paint.setColor(getResources().getColor(com.rennevel.aldalor.R.color.colorPrimary));
				paint.setFakeBoldText(true);
			}
			// Centers the label horizontally with its baseline at the bottom of its row, so label
			// index 2 (C) sits at y = 20 × 3 = 60 in the example above.
			float xPos = width / 2 - paint.measureText(INDEXS[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(INDEXS[i], xPos, yPos, paint);
			// reset clears color, bold and size, so the next label starts unselected and the
			// settings above are applied again.
			paint.reset();
		}
	}

	/**
	 * 重写触摸事件，根据触摸位置更新选中的索引并通知OnTouchingLetterChangedListener
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// 获得触摸的起始值
		final float y = event.getY();

		final int oldSelect = selectIndex;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Same row mapping as drawing: at height 520, y = 130 gives 130 / 520 × 26 = 6.5,
		// truncated to 6 (G); the cast truncates toward zero, so a y up to one row above the top
		// still maps to 0.
		final int c = (int) (y / getHeight() * INDEXS.length);
		
		switch (action) {
		// 手指抬起的时候取消索引高亮
		case MotionEvent.ACTION_UP:
			selectIndex = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// 判断是否在某个索引位置防止OutOfRang越界
			if (oldSelect != c && c >= 0 && c < INDEXS.length) {
				if (listener != null) {
					listener.onTouchingLetterChanged(INDEXS[c]);
				}
				// 把拖动时候的字母显示出来
				if (mTextDialog != null) {
					mTextDialog.setText(INDEXS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				selectIndex = c;
				invalidate();
			}
			break;
		}
		// Returning true consumes every event, so the view keeps receiving the drag's MOVE and UP
		// events.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
	
	/**
	 * Replaces the table used for drawing, measuring and touch mapping.
	 */
	public void setIndexs(String[] indexs){
		INDEXS = indexs;
		setVisibility(View.VISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With 22 or more entries the parent's spec decides the size; with fewer, height is the
		// entry count times ScreenUtils.toPixels(getContext(), 18), so 10 entries give 10 such
		// rows, while width still comes from the spec.
		if(INDEXS.length>=22){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}else{
			int pxSize = ScreenUtils.toPixels(getContext(), 18);
			int totalHeight = INDEXS.length * pxSize;
			int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(measureWidth,totalHeight);
		}
	}
}
