/*
 * Shows short toast messages that use the app's toast background, with the text parsed as HTML.
 * The two static methods build a new toast on each call. An instance instead creates one toast on
 * its first show and reuses it, so repeated calls only swap the text. All paths go through
 * toastView to get a LinearLayout whose first child is the TextView to fill.
 */
package com.rennevel.aldalor.netauction.utils;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

public class Toast {
	private Context context;
	private android.widget.Toast toast;
	private TextView messageView;
	
	public Toast(Context context) {
		this.context = context;
	}

	public static void showToast(String msg, Context context) {
		int duration = android.widget.Toast.LENGTH_SHORT;

		// A null context shows nothing and returns quietly.
		if (context != null) {
			android.widget.Toast toast = android.widget.Toast.makeText(context, msg, duration);
			View toastView = toastView(context, toast);
			TextView v = ((TextView) ((LinearLayout) toastView).getChildAt(0));
			// The text given to makeText is replaced here. msg + "" turns a null message into the
			// string "null" before HTML parsing.
			v.setText(Html.fromHtml(msg + ""));
			toastView.setBackgroundResource(R.drawable.toast_bg);
			toast.show();
		}
	}

	/**
	 * The toast's own view. Text toasts have none since Android 11 (the system draws them), so a
	 * LinearLayout holding one TextView, the layout the helpers below expect, is set on it then.
	 */
	private static View toastView(Context context, android.widget.Toast toast) {
		if (toast.getView() == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.addView(new TextView(context));
			toast.setView(layout);
		}
		return toast.getView();
	}

	public static void showToastWithDuration(String msg, Context context, int duration) {
		if (context != null) {
			android.widget.Toast toast = android.widget.Toast.makeText(context, msg, duration);
			View toastView = toastView(context, toast);
			TextView v = ((TextView) ((LinearLayout) toastView).getChildAt(0));
			v.setText(Html.fromHtml(msg + ""));
			toastView.setBackgroundResource(R.drawable.toast_bg);
			toast.show();
		}
	}
	
	public void show(String string) {
		// Only the first call builds the toast and keeps its TextView; later calls reuse both.
		if(toast == null) {
			int duration = android.widget.Toast.LENGTH_SHORT;
			toast = android.widget.Toast.makeText(context, string, duration);
			View toastView = toastView(context, toast);
			messageView = ((TextView) ((LinearLayout) toastView).getChildAt(0));
			toastView.setBackgroundResource(R.drawable.toast_bg);
		}
		
		messageView.setText(Html.fromHtml(string + ""));
		toast.show();
	}
}
