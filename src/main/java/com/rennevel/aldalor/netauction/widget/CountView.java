/*
 * Shows a countdown as HH:MM:SS text toward an end time parsed from a string. startCountdown
 * computes the remaining seconds from the device clock plus an offset, then either shows zeros or
 * starts the ticker through onAttachedToWindow, which attaching also triggers. The ticker is a
 * CountViewTicker built with this view, and the static accessors give it the handler, end time,
 * offset, finished flag and listener.
 */
package com.rennevel.aldalor.netauction.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CountViewTicker;

/**
 * 倒计时框
 *
 */
public class CountView extends TextView {

	private Handler uiHandler;

	private Runnable ticker;

	private Context hostContext;

	private long remainingSeconds;

	private long endTime;

	private boolean finished = false;

	private long timeOffset;
	
	private ClockListener clockListener;

	public interface ClockListener {
		public void onTick();
		
		public void onFinish();
	}

	// Accessors used by the ticker
	public static Handler getUiHandler(CountView view) {
		return view.uiHandler;
	}

	public static Runnable getTicker(CountView view) {
		return view.ticker;
	}

	public static void setRemainingSeconds(CountView view, long seconds) {
		view.remainingSeconds = seconds;
	}

	public static long getEndTime(CountView view) {
		return view.endTime;
	}

	public static long getTimeOffset(CountView view) {
		return view.timeOffset;
	}

	public static void setFinished(CountView view, boolean finished) {
		view.finished = finished;
	}

	public static boolean isFinished(CountView view) {
		return view.finished;
	}

	public static ClockListener getClockListener(CountView view) {
		return view.clockListener;
	}

	public CountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.hostContext = context;
		this.uiHandler = new Handler();
	}

	public CountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountView(Context context) {
		this(context, null);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Drops every callback and message already posted to this handler before a new ticker is
		// created, so work queued before a restart is discarded; the new ticker runs at once on
		// the calling thread.
		uiHandler.removeCallbacksAndMessages(null);
		ticker = new CountViewTicker(this);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		finished = true;
	}
	
	public void startCountdown(String endTimeString, long timeOffset){
		// The pattern is read in the default time zone. If parsing fails the trace is printed and
		// endTime keeps its previous value, 0 on first use, so the remaining time is negative and
		// zeros are shown.
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = format.parse(endTimeString);
			endTime = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		this.timeOffset = timeOffset;
		
		long currentTimeMillis = System.currentTimeMillis();
		currentTimeMillis += timeOffset;
		// Milliseconds to the end, divided by 1000 and truncated toward zero: 1500 ms gives 1 s,
		// while 999 ms gives 0 and counts as finished.
		remainingSeconds = (endTime - currentTimeMillis) ;
		remainingSeconds /= 1000;
		if(remainingSeconds <= 0){
			finished = true;
			CountView.this.setText("00:00:00");
		}
		else{
			finished = false;
			// Restarts the ticker by reusing the attach logic, even when the view is already
			// attached.
			onAttachedToWindow();
		}
		
	}
	
	public void setClockListener(ClockListener clockListener) {
		this.clockListener = clockListener;
	}
	
	
	public void refreshDisplay() {
		long remainingDay = remainingSeconds / 86400;
		// At least two digits per field; hours include whole days. 3725 s shows 01:02:05.
		long remainingHour = remainingSeconds / 3600;
		// Minutes and seconds within the current hour; since 86400 is a multiple of 3600, the %
		// 86400 step leaves the result unchanged. Example: 90061 s shows 25:01:01.
		long remainingMinutest = (remainingSeconds % 86400 % 3600 / 60);
		long remainingSecond = (remainingSeconds % 86400 % 3600 % 60);
		StringBuilder sb = new StringBuilder();
		if (remainingHour < 10) {
			sb.append("0" + String.valueOf(remainingHour)).append(":");
		} else {
			sb.append(String.valueOf(remainingHour)).append(":");
		}

		if (remainingMinutest < 10) {
			sb.append("0" + String.valueOf(remainingMinutest)).append(":");
		} else {
			sb.append(String.valueOf(remainingMinutest)).append(":");
		}

		if (remainingSecond < 10) {
			sb.append("0" + String.valueOf(remainingSecond));
		} else {
			sb.append(String.valueOf(remainingSecond));
		}

		CountView.this.setText(sb.toString());
	}
}
