/*
 * Shows a countdown as HH:MM:SS text. startCountdown turns an end timestamp and a server clock
 * offset into whole remaining seconds, then either shows zeros or starts ticking through
 * onAttachedToWindow. That method creates a Handler and a CountViewTicker runnable and runs it
 * once. The static accessors let that runnable read and change this view's fields, and refreshText
 * formats whatever remainingSeconds currently holds.
 */
package com.rennevel.aldalor.netauction.weight;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import unnamed.CountViewTicker;

public class CountView extends TextView {

	private Handler handler;
	private long remainingSeconds;
	private ClockListener clockListener;
	private Runnable ticker;
	private boolean finished = false;
	private long endTime;
	private long serverOffset;
	private Context context;

	public static Context getViewContext(CountView view) {
		return view.context;
	}

	public static Handler getTickHandler(CountView view) {
		return view.handler;
	}

	public static Runnable getTicker(CountView view) {
		return view.ticker;
	}

	public static void setRemainingSeconds(CountView view, long seconds) {
		view.remainingSeconds = seconds;
	}

	public static long getRemainingSeconds(CountView view) {
		return view.remainingSeconds;
	}

	public static long getEndTime(CountView view) {
		return view.endTime;
	}

	public static long getServerOffset(CountView view) {
		return view.serverOffset;
	}

	public CountView(Context context) {
		super(context);
		this.context = context;
	}

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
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

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler = new Handler();
		ticker = new CountViewTicker(this);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching only marks the countdown finished; the handler and ticker fields are kept.
		finished = true;
	}

	public void startCountdown(String endTime, long serverOffset) {
		// The time is parsed in the device's default time zone. If parsing fails, endTime keeps
		// its earlier value (0 at first), so the remaining time comes out negative and the view
		// shows zeros.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			this.endTime = sdf.parse(endTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.serverOffset = serverOffset;
		// The offset converts the local clock to server time. Example: an end of 10:00:00 and a
		// server time of 09:58:30.500 leave 89500 ms, which truncates to 89 seconds.
		long curTime = System.currentTimeMillis() + serverOffset;
		remainingSeconds = this.endTime - curTime;
		remainingSeconds = remainingSeconds / 1000;

		if (remainingSeconds <= 0) {
			finished = true;
			setText("00:00:00");
		} else {
			finished = false;
			// Calls the attach callback directly, so each started countdown creates a fresh
			// handler and ticker and runs the ticker once.
			onAttachedToWindow();
		}
	}

	public void setClockListener(ClockListener clockListener) {
		this.clockListener = clockListener;
	}

	public void refreshText() {
		long remainingDays = remainingSeconds / (60 * 60 * 24);
		// Hours are total hours and are not wrapped at 24. For example, 90061 seconds shows
		// "25:01:01", and the field grows past two digits at 100 hours.
		long remainingHours = remainingSeconds / (60 * 60);
		long remainingMinutes = (((remainingSeconds % (60 * 60 * 24))) % (60 * 60))
				/ 60;
		long remainingSecond = (((remainingSeconds % (60 * 60 * 24)) % (60 * 60)) % 60);

		StringBuilder sb = new StringBuilder();
		// Each field below 10 gets a leading zero so it stays two characters wide.
		if (remainingHours < 10)
			sb.append("0"+String.valueOf(remainingHours)).append(":");
		else
			sb.append(String.valueOf(remainingHours)).append(":");
		if (remainingMinutes < 10)
			sb.append("0"+String.valueOf(remainingMinutes)).append(":");
		else
			sb.append(String.valueOf(remainingMinutes)).append(":");
		if (remainingSecond < 10)
			sb.append("0"+String.valueOf(remainingSecond));
		else
			sb.append(String.valueOf(remainingSecond));
		setText(sb.toString());
	}

	// 倒计时回调接口
	public interface ClockListener {
		void onTick();

		void onFinish();
	}
}
