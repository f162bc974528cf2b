/*
 * Detects the soft keyboard by comparing the window's visible display frame with the display
 * height on each global layout pass and reports the result to one optional listener. The layout
 * observer is registered only while the view is attached and removed on detach, and the last
 * height measured while the keyboard was up is kept for getKeyboardHeight.
 */
package com.aldalor.netauction.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class KeyboardLayout extends FrameLayout{
	private boolean keyboardShown = false;
	/**
	 * Updated only when the keyboard is judged shown, so after it hides this still holds the last
	 * shown height.
	 */
	private int keyboardHeight = 0;
	private OnKeyboardListener keyboardListener;
	private final GlobalLayoutListener globalLayoutListener = new GlobalLayoutListener();
	
	public KeyboardLayout(Context context) {
		this(context, null);
	}
	
	public KeyboardLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering on attach and removing on detach stops layout callbacks once the view leaves
		// the window.
		getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
		super.onDetachedFromWindow();
	}

	public void setKeyboardListener(OnKeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}
	
	public OnKeyboardListener getKeyboardListener() {
		return keyboardListener;
	}

	public int getKeyboardHeight() {
		return keyboardHeight;
	}

	class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
		int screenHeight = 0;//屏幕高度 
		
		/**
		 * The display height is read once and cached; a value of zero forces another read.
		 */
		private int getScreenHeight() {
			if (screenHeight > 0) {
				return screenHeight;
			}
			screenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			return screenHeight;
		}

		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();

			((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			int screenHeight = getScreenHeight();
			int keyboardHeight = screenHeight - r.bottom;//键盘高度

			boolean currentShown = false;
			// A gap larger than a quarter of the display counts as the keyboard; for example with
			// a 1920-pixel display the threshold is 480, so a visible bottom at 1100 gives 820 and
			// counts as shown.
			if (Math.abs(keyboardHeight) > screenHeight / 4) {
				currentShown = true; // 超过屏幕1/4则表示弹出了输入法
				KeyboardLayout.this.keyboardHeight = keyboardHeight;
			} else {
				currentShown = false;
			}

			keyboardShown = currentShown;
			
			if (keyboardListener != null) {
				// Passes the local gap, not the stored field, so when the keyboard is hidden the
				// listener receives the small remaining gap rather than the last keyboard height.
				keyboardListener.onKeyboardChanged(keyboardShown, keyboardHeight);
			}
		};
	}
	
	public interface OnKeyboardListener{
		void onKeyboardChanged(boolean keyboardShown, int keyboardHeich);
	}
}
